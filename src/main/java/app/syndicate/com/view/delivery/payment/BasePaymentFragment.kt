/*
 * Shows a payment page either in a Chrome Custom Tab or in the embedded WebView of
 * FragmentPaymentBinding. onViewCreated creates the tab builder, lets subclasses set up back
 * handling and the WebView, and then tries the custom tab. When Chrome is absent or the launch
 * throws, onWebView takes over and clears isChrome, so later calls keep using the WebView.
 * Subclasses supply back handling and cancel or failure behaviour, while the cancel dialog and
 * phone helpers route to cancelPayment and PhoneManager.
 */
package app.syndicate.com.view.delivery.payment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentPaymentBinding
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.repository.analytics.facebook.FacebookAnalyticsLogger
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.usecases.PhoneManager
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.usecases.DomainSwitchHelper
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.utils.extentions.initView
import app.syndicate.com.utils.extentions.isPackageInstalled
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.view.dialog.DialogBuilder
import javax.inject.Inject

abstract class BasePaymentFragment :
    BaseFragment<FragmentPaymentBinding, BaseViewModel>(FragmentPaymentBinding::inflate) {
    @Inject
    lateinit var firebaseAnalyticsLogger: FirebaseAnalyticsLogger

    @Inject
    lateinit var facebookAnalyticsLogger: FacebookAnalyticsLogger

    @Inject
    lateinit var domainSwitchHelper: DomainSwitchHelper

    @Inject
    lateinit var phoneManager: PhoneManager

    /**
     * Evaluated on first read, which must come after injection, or the lateinit domainSwitchHelper
     * throws; getMode() returning true selects the first host.
     */
    protected val baseUrl: String by lazy {
        if (domainSwitchHelper.getMode()) {
            "https://venue.foodhub.example/"
        } else {
            "https://venue.devhost.example/"
        }
    }


    var successUrl = "https://order.foodhub.example/venue?paid=true"
    var successUrl2 = "https://payments.foodhub.example/?paid=true"
    var failureUrl = "https://order.foodhub.example/venue?paid=false"
    var failureUrl2 = "https://payments.foodhub.example/?paid=false"


    /**
     * Ends with the query key, so an order reference is appended directly after it.
     */
    protected val checkOrderUrl = "api/v1/delivery/orders/status/redirect?orderReference="

    /**
     * Both URLs start empty and are read by openCustomTabs and onResume.
     */
    protected var paymentUrl = ""
    protected var customTabsUrl = ""

    protected var customTabsBuilder: CustomTabsIntent.Builder? = null
    /**
     * True only between onResume and onPause.
     */
    protected var isActive = false
    /**
     * Starts true and is set false only by onWebView; nothing here sets it back.
     */
    protected var isChrome = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The window belongs to the activity, so this mode is swapped back to ADJUST_PAN in
        // onDestroyView.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before openCustomTabs, whose let block otherwise does nothing.
        customTabsBuilder = CustomTabsIntent.Builder()
        setBackPressedListener()
        openWebView()
        openCustomTabs()

    }

    protected fun onWebView() {
        binding?.webView?.let {
            it.initView(customTabsUrl)
        }
        isChrome = false
    }

    protected open fun openCustomTabs() {

        // Without Chrome (or once switched away from it) the payment page is shown in the embedded WebView
        if (!activity.isPackageInstalled(Constants.CHROME) || !isChrome) {
            onWebView()
            return
        }
        customTabsBuilder?.let {
            val customTabsIntent = it.build()
            customTabsIntent.intent.setPackage(Constants.CHROME)
            try {
                // When the tab closes, the activityResult callback posts true to the loading
                // state.
                activityResult.launch(customTabsIntent.intent.setData(Uri.parse(customTabsUrl)))
            } catch (e: Exception) {
                // Any launch failure, such as no activity to handle the intent, falls back to the
                // WebView.
                e.printStackTrace()
                onWebView()
            }
        }
    }

    /**
     * Registered as a property initializer because registration is only allowed before the
     * fragment reaches the created state.
     */
    private val activityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { viewModel.isLoading().postValue(true) }

    abstract fun openWebView()

    abstract fun setBackPressedListener()

    abstract fun orderFailed()

    protected fun showCancelPaymentDialog(needBackToMenu: Boolean = false) {
        // Skips showing a second dialog while one with this tag is on screen; hosting in another
        // activity type fails at this cast.
        if ((context as MainActivity).supportFragmentManager.findFragmentByTag(Constants.CALL_DIALOG_TAG) != null)
            return
        val dialog = DialogBuilder(DialogBuilder.DialogType.SMALL)
            .getDialog()
            .animationId(R.raw.order_canceled_icon)
            .title(requireContext().getString(R.string.payment_cancel))
            .description(requireContext().getString(R.string.payment_cancel_message))
            .onOkBtnText(requireContext().getString(R.string.ok))
            .onCloseBtnText(requireContext().getString(R.string.cancel))
            .onOkBtnClickAction {
                // Only the OK button passes needBackToMenu on; closing always uses the default
                // false.
                cancelPayment(needBackToMenu)
            }
            .onCloseBtnClickAction {
                cancelPayment()
            }
            .build()
        dialog.show((context as MainActivity).supportFragmentManager, Constants.CALL_DIALOG_TAG)
    }

    protected fun onPhoneClick(establishment: EstablishmentDeliveryObject) {
        establishment.telephones?.let {
            // Exactly one number dials directly; an empty or longer list goes to the chooser, and
            // null telephones does nothing.
            if (it.isNotEmpty() && it.size < 2)
                phoneManager.showCallActivity(requireContext(), it[0])
            else
                phoneManager.showPhonesToCall(activity, it.toTypedArray())
        }
    }

    abstract fun cancelPayment(needBackToMenu: Boolean = false)


    override fun onResume() {
        super.onResume()
        isActive = true
        // Reloads paymentUrl into the WebView on every resume, but only while still in Chrome
        // mode.
        if (activity.isPackageInstalled(Constants.CHROME) && isChrome)
            binding?.webView?.loadUrl(paymentUrl)
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }


}

package app.syndicate.com.view.delivery.checkout

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.syndicate.com.R
import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.databinding.ToolbarBinding
import app.syndicate.com.models.bankcards.BankCardsResponse
import app.syndicate.com.repository.analytics.facebook.FacebookAnalyticsLogger
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.usecases.setOnOneClickListener
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.view.dialog.TemplateBeautyDialog
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import app.syndicate.com.viewmodel.SharedViewModel
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.google.android.material.internal.ViewUtils
import javax.inject.Inject

@Suppress("DEPRECATION")
class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(FragmentCheckoutBinding::inflate), Toolbar {

    @Inject
    lateinit var firebaseAnalyticsLogger: FirebaseAnalyticsLogger
    @Inject
    lateinit var facebookAnalyticsLogger: FacebookAnalyticsLogger
    @Inject
    lateinit var formatHelper: ViewFormatHelper
    @Inject
    lateinit var generalConfig: GeneralConfig

    lateinit var checkoutAdapter: CheckoutAdapter
    lateinit var deliveryViewModel: DeliveryViewModel
    private lateinit var sharedViewModel: SharedViewModel
    private var timePickerDialog: SingleDateAndTimePickerDialog.Builder? = null

    private var isTransitionInProgress = false

    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun initToolbar(
        binding: ToolbarBinding,
        title: String?,
        firstRightBtnOnClick: (() -> Unit)?,
        secondRightBtnOnClick: (() -> Unit)?,
        btnOffersOnClick: (() -> Unit)?,
        icStartRes: Int?,
        firstRightBtnIconRes: Int?,
        secondRightBtnIconRes: Int?,
        isFirstRightBtnVisible: Boolean,
        isSecondRightBtnVisible: Boolean,
        isOffersBtnVisible: Boolean,
        firstBtnBadgeMenuItemNumber: Int?,
        secondBtnBadgeMenuItemNumber: Int?,
        btnOffersBadgeNumber: Int?,
        firstBtnMenuItemId: Int
    ) {
        super.initToolbar(
            binding = binding,
            title = title,
            firstRightBtnOnClick = firstRightBtnOnClick,
            secondRightBtnOnClick = secondRightBtnOnClick,
            btnOffersOnClick = btnOffersOnClick,
            icStartRes = icStartRes,
            firstRightBtnIconRes = firstRightBtnIconRes,
            secondRightBtnIconRes = secondRightBtnIconRes,
            isFirstRightBtnVisible = isFirstRightBtnVisible,
            isSecondRightBtnVisible = isSecondRightBtnVisible,
            isOffersBtnVisible = isOffersBtnVisible,
            firstBtnBadgeMenuItemNumber = firstBtnBadgeMenuItemNumber,
            secondBtnBadgeMenuItemNumber = secondBtnBadgeMenuItemNumber,
            btnOffersBadgeNumber = btnOffersBadgeNumber,
            firstBtnMenuItemId = firstBtnMenuItemId
        )
    }

    override fun setVisibilityFirstRightBtn(state: Int, binding: ToolbarBinding) {
        super.setVisibilityFirstRightBtn(state, binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These view models are scoped to the activity, so their state is shared with other
        // fragments there and outlives this fragment.
        sharedViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[SharedViewModel::class.java]
        deliveryViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[DeliveryViewModel::class.java]

        // Listeners registered here receive results once this fragment is started again after the
        // other screen returns.
        setFragmentResultListener("request_promo_code_key") { _, bundle ->
            val promoCode: String? = bundle.getString("promo_code_key")

            promoCode?.let {
                // проверяем есть ли промокод в списке того что в ресторане
                val restaurantPromoCodeList = viewModel.validAutoPromoCodesResult.value
                // Codes match case-insensitively, so "SALE10" matches "sale10". Null entries and
                // null codes never match.
                val matchedPromoCode = restaurantPromoCodeList?.find { restaurantPromoCode ->
                    restaurantPromoCode?.code?.lowercase() == it.lowercase()
                }
                // Only a code found in the restaurant's list is applied against that list.
                // Everything else, including any code entered while that list is still null, is
                // applied as a hand-entered code.
                if(matchedPromoCode != null && restaurantPromoCodeList != null) {
                    deliveryViewModel.applyPromoCode(it, viewModel.validAutoPromoCodesResult.value)
                } else {
                    // просим применить ручной промокод
                    deliveryViewModel.applyPromoCode(it, viewModel.handPromoCodes)
                }


            }
        }

        setFragmentResultListener("changeEstablishmentId") { _, bundle ->
            val establishmentId = bundle.getInt("changeEstablishmentId")
            deliveryViewModel.setChangeEstablishmentId(establishmentId)
        }

        setFragmentResultListener("chooseBankCard") { _, bundle ->
            val bankCard = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("chooseBankCard", BankCardsResponse::class.java)
            } else bundle.getParcelable("chooseBankCard") as? BankCardsResponse
            // A null or mistyped result keeps the currently selected card.
            bankCard?.let {
                viewModel.availableBankCard.value = it
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val activityRootView = requireActivity().findViewById<View>(R.id.main_container)
        // Hides the checkout panel while the soft keyboard is open
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            // This is the window root height minus the main container height. It grows when the
            // container shrinks while the window does not.
            val heightDiff = activityRootView.rootView.height - activityRootView.height
            // Binding is null once the view is gone, so a late layout pass changes nothing.
            binding?.clCheckout?.let {
                // Treats a gap of more than 200dp as the keyboard being open. At density 3.0 that
                // is 600px, so a 2000px root over a 1300px container (700px gap) hides the panel.
                it.visibility = if (heightDiff > ViewUtils.dpToPx(requireContext(), 200)){
                    View.GONE
                } else View.VISIBLE
            }
        }
        binding?.checkoutToolbar?.let {
            initToolbar(
                binding = it,
                title = resources.getString(R.string.confirm_nav_title),
                isFirstRightBtnVisible = true
            )
        }
        return binding?.root
    }

    private fun showDialog(context: Context, fragmentDialogTag: String, dialog: TemplateBeautyDialog) {
        // The context must be a MainActivity, otherwise the cast throws.
        val fragmentManager: FragmentManager = (context as MainActivity).supportFragmentManager
        val fragmentDialogFragment: Fragment? = fragmentManager.findFragmentByTag(fragmentDialogTag)
        // A dialog fragment already under this tag means the dialog is showing, so a second copy
        // is not stacked.
        if (fragmentDialogFragment != null &&
            fragmentDialogFragment is DialogFragment
        ) {
            return
        }

        dialog.show(fragmentManager, fragmentDialogTag)
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, so the job restarts each time the screen becomes visible.
        deliveryViewModel.startDeliveryDateJob(viewModel.timeRangeHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isLoading().postValue(true)

        deliveryViewModel.listenEstablishmentChanges()
        deliveryViewModel.validateUserData() // проверяем данные пользователя

        setObservers()

        binding?.btnConfirmCheckout?.setOnOneClickListener {
            lifecycleScope.launchSafe { }
            deliveryViewModel.getFullOrderInfo() // Получаем полную на сервере
            // The button stays disabled after the first tap to block repeated submissions.
            binding?.btnConfirmCheckout?.isEnabled = false
            (deliveryViewModel.orderInfo.value)?.let {
                findNavController().safeNavigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToConfirmOrderFragment(
                        it
                    )
                )
            }
        }

        sendBeginCheckoutAnalyticsEvents()

    }
}

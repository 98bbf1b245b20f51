/*
 * Drives the payment page for the order taken from the navigation arguments, building on the
 * WebView, dialogs and URL fields of BasePaymentFragment. onCreateView sets isChrome, the
 * custom-tab URL and the check URL from the order's payment. It then sets up the toolbar, whose
 * phone button is visible only when the establishment has phone numbers. openWebView installs a
 * client that stops the success and failure addresses from loading and turns them into orderPaid
 * or orderFailed. Both end in a dialog whose action calls cancelPayment(true), which opens the
 * basket.
 */
package app.syndicate.com.view.delivery.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.syndicate.com.Constants
import app.syndicate.com.MainNavigationDirections
import app.syndicate.com.R
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import com.google.android.gms.maps.model.LatLng

/**
 * The payment page of an online order: in a Chrome custom tab when Chrome is there and asked
 * for, else in the WebView. The page's success and failure addresses end the payment; back asks
 * whether to cancel it.
 */
class PaymentFragment : BasePaymentFragment(), Toolbar {

    /**
     * navArgs reads the order (linkKey) and the custom-tab flag from this fragment's arguments.
     */
    private val args: PaymentFragmentArgs by navArgs()

    override fun getViewModelClass() = DeliveryViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super.onCreateView runs first, so binding exists before the toolbar is set up.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        isChrome = args.isOpenCustomChromeTab
        val payment = args.linkKey.payment
        customTabsUrl = payment?.paymentUrl.orEmpty()
        // After the custom tab closes, the WebView asks the backend where the payment ended.
        paymentUrl = Constants.baseUrl + "/" + checkOrderUrl + payment?.paymentRef.orEmpty()
        val establishment = (viewModel as DeliveryViewModel).currentEstablishment
        binding?.paymentToolbar?.let {
            initToolbar(
                it,
                getString(R.string.payment_title),
                firstRightBtnOnClick = { establishment?.let(::onPhoneClick) },
                icStartRes = null,
                firstRightBtnIconRes = R.drawable.ic_phone,
                isFirstRightBtnVisible = establishment?.telephones.isNullOrEmpty().not()
            )
        }
        return view
    }

    override fun openWebView() {
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                return when {
                    // Returning true keeps the WebView from loading the matched address. Each
                    // outcome accepts two prefixes, and any other address loads normally.
                    url.startsWith(successUrl) || url.startsWith(successUrl2) -> true.also { orderPaid() }
                    url.startsWith(failureUrl) || url.startsWith(failureUrl2) -> true.also { orderFailed() }
                    else -> false
                }
            }
        }
    }

    override fun setBackPressedListener() {
        // Because the callback is tied to viewLifecycleOwner, it is removed with the view, so back
        // asks about cancelling only while this page is shown.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { showCancelPaymentDialog(true) }
    }

    private fun orderPaid() {
        // Nothing is logged or shown unless isActive holds.
        if (!isActive) return
        logPurchase()
        templateBeautyDialogHelper.getOrderConfirmDialog(requireActivity()) { cancelPayment(true) }
            .show(childFragmentManager, Constants.PAYMENT_SUCCESS_DIALOG_TAG)
    }

    /** Logs the paid order as the checkout logs a cash one; the basket still holds the order's lines. */
    private fun logPurchase() {
        val delivery = viewModel as DeliveryViewModel
        // An empty or unset basket skips every logger.
        val items = delivery.basketChanged.value?.takeIf { it.isNotEmpty() } ?: return
        val order = args.linkKey
        val establishment = delivery.currentEstablishment
        firebaseAnalyticsLogger.orderComplete(items, delivery.getSum(false), delivery.getDeliveryCost(), order.id)
        facebookAnalyticsLogger.orderComplete(items, delivery.getSum(false))
        // Coordinates missing on the establishment or the address are sent as 0.0, 0.0. The
        // CheckoutViewModel comes from the activity, so the activity-scoped instance records the
        // event.
        ViewModelProvider(requireActivity(), viewModelFactory)[CheckoutViewModel::class.java].orderCompleteAnalytics(
            items, delivery.getSum(), delivery.getDeliveryCost(), establishment, order, delivery.deliveryDate.value,
            delivery.userAddress, delivery.paymentType, delivery.applyPromoCodeResponse,
            delivery.returnEventGeoField(LatLng(establishment?.latitudeUi ?: 0.0, establishment?.longitudeUi ?: 0.0), DeliveryType.PICKUP),
            delivery.returnEventGeoField(LatLng(delivery.userAddress?.lat ?: 0.0, delivery.userAddress?.lng ?: 0.0), DeliveryType.DELIVERY)
        )
    }

    override fun orderFailed() {
        // The same isActive guard as orderPaid: without it, no error dialog appears.
        if (!isActive) return
        templateBeautyDialogHelper.getErrorDialog(requireActivity(), getString(R.string.payment_failed)) { cancelPayment(true) }
            .show(childFragmentManager, Constants.PAYMENT_ERROR_DIALOG_TAG)
    }

    /**
     * Leaves the payment: to the basket, or back to the screen before.
     */
    override fun cancelPayment(needBackToMenu: Boolean) {
        // needBackToMenu true opens the basket with argument true through safeNavigate; false only
        // pops this screen.
        if (needBackToMenu) findNavController().safeNavigate(MainNavigationDirections.toBasketFragment(true))
        else findNavController().navigateUp()
    }
}

package app.syndicate.com.view.delivery.checkout

import android.view.View
import androidx.navigation.fragment.findNavController
import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.models.delivery_system.ClientAddressModel
import app.syndicate.com.models.delivery_system.DeliverySystemForEstimateRequest
import app.syndicate.com.repository.analytics.facebook.FacebookAnalyticsLogger
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import javax.inject.Inject

class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(),
    Toolbar {

    @Inject
    lateinit var formatHelper: ViewFormatHelper


    /**
     * Not injected; it must be assigned before any method here runs.
     */
    lateinit var deliveryViewModel : DeliveryViewModel


    @Inject
    lateinit var firebaseAnalyticsLogger: FirebaseAnalyticsLogger

    @Inject
    lateinit var facebookAnalyticsLogger: FacebookAnalyticsLogger

    private fun getEstimateOfDeliverySystem(estimateTime: Long?) {
        // An estimate is requested only when address, time and delivery id are all present and the
        // delivery zone check fails; every other case skips the request and shows no delivery sum.
        if (deliveryViewModel.userAddress?.streetAndHome != null && estimateTime != null && deliveryViewModel.deliveryId != null && !deliveryViewModel.isDeliveryZoneValid()) {
            val clientAddressModel = ClientAddressModel(deliveryViewModel.userAddress?.streetAndHome)
            
            deliveryViewModel.getDeliverySystemEstimate(
                DeliverySystemForEstimateRequest(
                    clientAddress = clientAddressModel,
                    time = estimateTime,
                    deliveryId = deliveryViewModel.deliveryId,
                    establishmentId = deliveryViewModel.establisgmentId
                )
            )
        } else {
            // Without an estimate the delivery sum shows "-" and only the total is filled in.
            setTotalAndDeliverySum(null , deliveryViewModel.totalSum)
        }
    }

    private fun setTotalAndDeliverySum(deliverySystemEstimate: Double?, sum: Double){
        deliverySystemEstimate?.also {

            val deliverySum = formatHelper.formatPrice(deliveryViewModel.getDeliveryCost(deliverySystemEstimate = it))
            binding?.tvDeliverySum?.text = deliverySum
            // If orderInfo holds null, copy yields null, so nothing is stored until orderInfo is
            // set elsewhere.
            deliveryViewModel.orderInfo.value =
                deliveryViewModel.orderInfo.value?.copy(deliverySum = deliverySum)
        } ?: run {
            binding?.tvDeliverySum?.text = "-"
        }
        val roundedOrderSum =
            formatHelper.roundPrice(sum, generalConfig.pages.viewsConfig.delivery?.orderSumRounding)
        binding?.tvTotalSum?.text = roundedOrderSum
        deliveryViewModel.orderInfo.value =
            deliveryViewModel.orderInfo.value?.copy(orderSum = roundedOrderSum)
        // Rerun after every total update so the minimum order banner follows the latest sum.
        isMinimumOrderSumConfirmed()
    }




    private fun navigateToChangeEstablishment() {
        // Changing establishment is only offered for network delivery.
        if (!generalConfig.deliveryIsNetwork)
            return
        val establishmentId = deliveryViewModel.currentEstablishment?.id
        if (establishmentId != null) {
            val action =
                CheckoutFragmentDirections.actionCheckoutFragmentToChangeEstablishmentFragment(
                    establishmentId
                )
            // Skipped when the current establishment has no id.
            findNavController().safeNavigate(action)
        }
    }

    // Shows the loading animation in place of the delivery sum while it is visible
    private fun isAnimationVisible(isVisible: Boolean){
        binding?.animationView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding?.tvDeliverySum?.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    private fun isMinimumOrderSumConfirmed() {
        // Returns when the fragment has no context, leaving the banner as it was.
        val context = context ?: return

        // The banner applies only to delivery modes; the minimum is cut by toInt, so 149.99 shows
        // as 149.
        if (deliveryViewModel.getSum() < deliveryViewModel.getMinimalOrderSum() && (deliveryViewModel.isDelivery || deliveryViewModel.isGlovo || deliveryViewModel.isDeliverySystem) ) {
            binding?.tvMinimumOrderSum?.apply {
                text = String.format(
                    context.getString(R.string.order_minimal_delivery),
                    deliveryViewModel.getMinimalOrderSum().toInt(),
                    generalConfig.pages.viewsConfig.country?.currencySymbol ?: ""
                )
            }
            binding?.bottomDeliveryContainerMinimumOrderSum?.visibility =
                View.VISIBLE
        } else {
            binding?.bottomDeliveryContainerMinimumOrderSum?.visibility =
                View.GONE
        }
    }

    private fun sendBeginCheckoutAnalyticsEvents() {
        val basketItems = deliveryViewModel.basketChanged.value
        // No analytics are sent for a null or empty basket.
        if (!basketItems.isNullOrEmpty()) {
            firebaseAnalyticsLogger.beginCheckout(basketItems)
            facebookAnalyticsLogger.beginCheckout(basketItems, deliveryViewModel.getSum(false))
            viewModel.beginCheckoutAnalytics(basketItems.toList(),deliveryViewModel.getSum(false), deliveryViewModel.currentEstablishment)
        }
    }
}

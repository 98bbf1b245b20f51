package app.syndicate.com.view.delivery.checkout

import android.view.View
import android.view.ViewTreeObserver
import androidx.navigation.fragment.findNavController
import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.repository.analytics.facebook.FacebookAnalyticsLogger
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.usecases.library.base.util.toBoolean
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer
import app.syndicate.com.view.delivery.checkout.timepicker.offsetMinutes
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import javax.inject.Inject

class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(), Toolbar {

    internal lateinit var deliveryViewModel: DeliveryViewModel

    /**
     * Must be assigned before onResume, or registering it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener
    @Inject
    lateinit var firebaseAnalyticsLogger: FirebaseAnalyticsLogger

    @Inject
    lateinit var facebookAnalyticsLogger: FacebookAnalyticsLogger
    private fun sendPurchaseAnalyticsEvents() {
        // Analytics fire only for a non-empty basket; with no basket or an empty one, nothing is
        // logged.
        deliveryViewModel.basketChanged.value?.takeIf { it.isNotEmpty() }?.let { basketList ->
            firebaseAnalyticsLogger.orderComplete(
                basketList,
                deliveryViewModel.getSum(false),
                deliveryViewModel.getDeliveryCost(),
                deliveryViewModel.orderIsCreated.value?.id
            )
            facebookAnalyticsLogger.orderComplete(basketList, deliveryViewModel.getSum(false))
            viewModel.orderCompleteAnalytics(
                deliveryViewModel.basketChanged.value?.toList(),
                deliveryViewModel.getSum(),
                deliveryViewModel.getDeliveryCost(),
                deliveryViewModel.currentEstablishment,
                deliveryViewModel.orderIsCreated.value, deliveryViewModel.deliveryDate.value,
                deliveryViewModel.userAddress,
                deliveryViewModel.paymentType,
                deliveryViewModel.applyPromoCodeResponse,
                deliveryViewModel.returnEventGeoField(
                    LatLng(
                        deliveryViewModel.currentEstablishmentEvent.value?.latitudeUi ?: 0.0,
                        deliveryViewModel.currentEstablishmentEvent.value?.longitudeUi ?: 0.0
                    ), DeliveryType.PICKUP
                ),
                deliveryViewModel.returnEventGeoField(
                    LatLng(
                        deliveryViewModel.userAddress?.lat ?: 0.0,
                        deliveryViewModel.userAddress?.lng ?: 0.0
                    ), DeliveryType.DELIVERY
                )
            )
        }
    }

    private fun getAutoPromoCodes() {
        viewModel.getAutoPromoCodes(
            listOf(deliveryViewModel.establisgmentId),
            deliveryViewModel.basketChanged.value?.map { it.product.id } ?: listOf()
        )
    }

    private fun getValidPromoCode(deliveryTime: Date? = null, bonusAmount: Double = deliveryViewModel.bonusAmount) {
        // Without an explicit time, use the server time, shifted by the delivery offset when one is set
        val deliveryTimeActualOrDefault = deliveryTime ?: deliveryViewModel.deliveryTimeOffset?.toInt()?.let { offset ->
            createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer")).offsetMinutes(offset)
        } ?: createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer"))

        // Validation runs only once both the auto promo codes and the basket have values;
        // otherwise this call does nothing.
        viewModel.autoPromoCodesResponse.value?.let { autoPromoCodes ->
            deliveryViewModel.basketChanged.value?.let {
                viewModel.getValidAutoPromoCode(
                    deliveryTimeActualOrDefault,
                    deliveryViewModel.deliveryId,
                    autoPromoCodes,
                    it
                )
            }
        }
    }

    private fun selectDatePromoCode(deliveryTime: Date?, bid: Int) {
        // For R.id.percent the time is the parsed server time shifted by the offset; with no
        // offset or an unparsable time, null is passed and the server-time default applies. Any
        // bid matching neither id triggers no check.
        if (isNeedApplyAutoPromoCode(bid, R.id.percent)) {
            getValidPromoCode(
                deliveryViewModel.deliveryTimeOffset?.let { offset ->
                    viewModel.parseDate(deliveryViewModel.sharedPreferencesHelper.getString("timeServer"))
                        ?.offsetMinutes(offset)
                }
            )
        } else if (isNeedApplyAutoPromoCode(bid, R.id.percentTipsFifteenPercent)) {
            getValidPromoCode(deliveryTime)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().findViewById<View>(R.id.main_container).viewTreeObserver.run {
            // Registered here and removed in onPause, so the listener is attached only while the
            // fragment is resumed and is never added twice.
            addOnGlobalLayoutListener(keyboardListener)
        }
    }

    override fun onPause() {
        super.onPause()
        requireActivity().findViewById<View>(R.id.main_container).viewTreeObserver.run {
            removeOnGlobalLayoutListener(keyboardListener)
        }
        // The delivery date job also stops on pause, so it does not keep running behind another
        // screen.
        deliveryViewModel.stopDeliveryDateJob()
    }

    private fun showServiceNotAvailableDialog(workTimeType: WorkTimeType) {
        deliveryViewModel.currentEstablishmentEvent.value?.let {
            findNavController().safeNavigate(
                CheckoutFragmentDirections.actionCheckoutFragmentToServiceNotAvailableDialog(
                    it, workTimeType
                )
            )
        }
    }

    private var timePickerDialog: SingleDateAndTimePickerDialog.Builder? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the picker with the view so it does not stay open without one.
        timePickerDialog?.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Если промокод был, проверяем на автокомплит и удаляем его
        deliveryViewModel.applyPromoCodeResponse?.let { promo ->
            promo.isAutocomplete?.let {
                // A flag that reads false is only cleared; a flag that reads true removes the
                // promo code itself.
                if (!it.toBoolean()) promo.isAutocomplete = null
                else removePromoCode()
            }
        }
        deliveryViewModel.clearAllDataAndStopTimer()
        // The bonus amount is reset only when a checkout section allows manual bonus entry; null
        // sections or options count as not allowing it.
        if (generalConfig.pages.viewsConfig.checkout?.sections
                ?.any { it?.options?.manualBonusEntry == true } == true
        ) {
            deliveryViewModel.bonusAmount = 0.0
        }
    }

    override fun getViewModel(): Class<CheckoutViewModel> {
        return CheckoutViewModel::class.java
    }
}

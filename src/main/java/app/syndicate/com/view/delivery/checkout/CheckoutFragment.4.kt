package app.syndicate.com.view.delivery.checkout

import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.view.delivery.checkout.payment.PaymentEvent
import app.syndicate.com.view.delivery.checkout.timepicker.DeliveryTimePickerBuilder
import app.syndicate.com.view.delivery.checkout.timepicker.calendar
import app.syndicate.com.view.delivery.checkout.timepicker.offsetMinutes
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import java.util.Calendar
import java.util.Date

class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(), Toolbar {

    internal var checkoutAdapter: CheckoutAdapter? = null
    internal lateinit var deliveryViewModel: DeliveryViewModel

    private var timePickerDialog: SingleDateAndTimePickerDialog.Builder? = null

    private fun updateBonusState() {
        deliveryViewModel.bonusAmount = 0.0
        deliveryViewModel.bonusSwitchChecked = false
    }

    /**
     * A fresh ArrayList is submitted because submitList ignores the list the adapter already
     * holds. An empty list is left untouched.
     */
    private fun updateServiceTypes() = checkoutAdapter?.currentList?.let { list ->
        if (list.isNotEmpty()) checkoutAdapter?.submitList(ArrayList(list))
    }

    private fun updateCheckoutList(event: PaymentEvent) {
        val newList = checkoutAdapter?.currentList?.map {
            when (it) {
                is PaymentMethod -> it.copy(
                    paymentId = when (event) {
                        is PaymentEvent.UpdateCheckout -> event.paymentId
                    },
                    deliveryType = deliveryViewModel.deliveryType
                )
                else -> it
            }
        }?.toMutableList()
        checkoutAdapter?.submitList(newList)
    }

    private fun updateCheckoutBonusHolder() {
        val newList = checkoutAdapter?.currentList?.map {
            when (it) {
                is Bonus -> {
                    // A bonus that was not typed in by hand and is non-zero is raised to the
                    // current maximum. A zero bonus stays at zero.
                    if (it.manualBonusEntry == false && deliveryViewModel.bonusAmount != 0.0) {
                        deliveryViewModel.maxBonusAmountLD.value?.let { max ->
                            deliveryViewModel.bonusAmount = max
                        }
                    }
                    fillSum()
                    val deliverySystemEstimate = deliveryViewModel.getDeliveryCost()
                    setTotalAndDeliverySum(deliverySystemEstimate, deliveryViewModel.totalSum)

                    // The item is updated in place and then copied, so the adapter receives a new
                    // instance.
                    it.apply {
                        this.userDataBonuses = deliveryViewModel.userDataBonuses.value
                        this.maxBonusAmount = deliveryViewModel.maxBonusAmountLD.value
                        this.bonusPercent = deliveryViewModel.currentEstablishmentEvent.value?.bonus?.percent
                    }.copy()
                }
                else -> it
            }
        }?.toMutableList()
        checkoutAdapter?.submitList(newList)
    }

    private fun updateTimeRange() {
        deliveryViewModel.currentEstablishmentEvent.value?.let {
            viewModel.timeRangeHolder?.updateTimeRange(getPeriods(it))
        }
        // The step falls back to 5 minutes when the config gives none.
        val deliveryTimeRange = generalConfig.pages.viewsConfig.delivery?.deliveryTimeRange ?: 5
        var date = Calendar.getInstance().time.offsetMinutes(deliveryViewModel.timeOffSet + deliveryTimeRange)

        // Push the date forward when its minute is not a multiple of the range step
        if (date.calendar().get(Calendar.MINUTE) % deliveryTimeRange != 0) {
            // For example, with offset 30 and step 5, a time of 10:02 becomes 10:37. Since 37 is
            // not a multiple of 5, it moves to 10:42.
            date = date.offsetMinutes(deliveryTimeRange)
        }
        timePickerDialog?.apply {
            minDateRange(date)
            defaultDate(date)
        }
    }

    private fun isNeedApplyAutoPromoCode(activeRb: Int, rbId: Int): Boolean {
        // All three must hold: no autocomplete flag has come back yet, the list has a PromoCode
        // row, and the active button is rbId.
        return deliveryViewModel.applyPromoCodeResponse?.isAutocomplete == null &&
                checkoutAdapter?.currentList?.any { it is PromoCode } == true &&
                activeRb == rbId
    }

    private fun updateEnableViewsWhenDeliverySystem(isEnable: Boolean) {
        // Returning true from the touch listener swallows touches on the list
        binding?.checkoutRv?.run {
            setOnTouchListener { _, _ -> isEnable }
        }
        // Passing true both blocks touches and shows the animation.
        isAnimationVisible(isEnable)
    }

    private fun showTimePickerEvent() {
        deliveryViewModel.getCurrentEstab { establishment ->
            val timeRangeHolder = viewModel.timeRangeHolder ?: return@getCurrentEstab
            timeRangeHolder.updateTimeRange(getPeriods(establishment))
            // The dialog is not shown while the time range is not ready.
            if (!viewModel.timeRangeIsReady) return@getCurrentEstab

            val context = binding?.root?.context
            timePickerDialog = context?.let { context ->
                DeliveryTimePickerBuilder(
                    context,
                    timeRangeHolder,
                    generalConfig
                ).apply {
                    deliveryViewModel.deliveryDate.value?.let {
                        defaultDate(it)
                    }
                    listener { date ->
                        selectDeliveryDate(date)
                    }
                    display()
                }
            }
        }
    }

}

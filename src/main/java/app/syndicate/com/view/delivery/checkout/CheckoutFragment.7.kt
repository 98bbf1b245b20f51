package app.syndicate.com.view.delivery.checkout

import androidx.core.view.isVisible
import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.establishment.Period
import app.syndicate.com.models.formatCurrency
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.utils.getKey
import app.syndicate.com.view.delivery.checkout.timepicker.WorkTimeRange
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import java.util.Date
import javax.inject.Inject
import kotlin.math.abs

class CheckoutFragment :
    BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(),
    Toolbar {

    @Inject
    lateinit var formatHelper: ViewFormatHelper

    lateinit var deliveryViewModel: DeliveryViewModel

    var checkoutAdapter: CheckoutAdapter? = null

    private var timePickerDialog: SingleDateAndTimePickerDialog.Builder? = null

    private fun updateConfirmBtnStatus(state: Boolean) {
        when (deliveryViewModel.deliveryType) {
            DeliveryType.DRIVE_IN -> {
                // For DRIVE_IN, the passed state is ignored. The button depends only on whether
                // the stored car number is valid.
                binding?.btnConfirmCheckout?.isEnabled =
                    deliveryViewModel.isValidCarNumber(deliveryViewModel.sharedPreferencesHelper.getString("carNumber"))
            }

            else -> {
                binding?.btnConfirmCheckout?.isEnabled = state
            }
        }
    }

    private fun updateDeliveryTimeView(establishment: EstablishmentDeliveryObject) {
        // DEFAULT delivery has no time selection, so nothing here applies to it.
        if (deliveryViewModel.deliveryType == DeliveryType.DEFAULT) return

        // If no value is set, the offset defaults to 30 and the time range defaults to 5.
        val timeOffset = deliveryViewModel.deliveryTimeOffset ?: 30
        val workTimeType =
            if (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo() || deliveryViewModel.isDeliverySystem()) WorkTimeType.Delivery else WorkTimeType.Pickup

        val periods = getPeriods(establishment)

        viewModel.timeRangeHolder =
            WorkTimeRange(
                periods,
                timeOffset,
                generalConfig.pages.viewsConfig.delivery?.deliveryTimeRange ?: 5,
                workTimeType,
                establishment,
                generalConfig.pages.viewsConfig.delivery?.deliveryTimeNewLogic,
                deliveryViewModel.sharedPreferencesHelper
            )

        val isShowAsapButton =
            deliveryViewModel.isShowAsap(
                viewModel.timeRangeHolder,
                createDateFromServer(
                    deliveryViewModel.sharedPreferencesHelper.getString(
                        "timeServer"
                    )
                )
            )

        val isShowOnTimeButton =
            deliveryViewModel.isShowOnTime(
                viewModel.timeRangeHolder,
                createDateFromServer(
                    deliveryViewModel.sharedPreferencesHelper.getString(
                        "timeServer"
                    )
                )
            )

        // If no valid time range can be built, clear the chosen date and stop the date job. The
        // ASAP and on-time flags are still pushed to the list so the picker rows stay in step.
        if (!viewModel.timeRangeIsReady) {
            deliveryViewModel.deliveryDate.value = null
            // The "not available" dialog waits until loading has finished, and NOVA_POSHTA never
            // shows it.
            if (viewModel.isLoading().value == false) {
                if (deliveryViewModel.deliveryType != DeliveryType.NOVA_POSHTA) showServiceNotAvailableDialog(
                    workTimeType
                )
            }
            setStateTimeElements(
                isShowAsap = isShowAsapButton,
                isShowOnTime = isShowOnTimeButton
            )
            deliveryViewModel.stopDeliveryDateJob()
            return
        }

        setStateTimeElements(
            isShowAsap = isShowAsapButton,
            isShowOnTime = isShowOnTimeButton
        )
        deliveryViewModel.startDeliveryDateJob(viewModel.timeRangeHolder)
    }

    private fun setStateTimeElements(
        isShowAsap: Boolean,
        isShowOnTime: Boolean
    ) {
        // Any open time picker is closed first, so it cannot show flags that are out of date.
        timePickerDialog?.close()
        // The list update runs 200 ms later. Each DeliveryTime row is copied with the new flags,
        // so submitList gets a new list and item instances the adapter can diff. Other rows are
        // passed through unchanged.
        view?.postDelayed({
            val list = checkoutAdapter?.currentList?.map {
                when (it) {
                    is DeliveryTime -> {
                        it.copy(
                            isShowAsap = isShowAsap,
                            isShowOnTime = isShowOnTime
                        )
                    }

                    else -> it
                }
            }?.toMutableList()
            if (list != null) {
                checkoutAdapter?.submitList(list)
            }
        }, 200)
    }

    private fun getPeriods(establishment: EstablishmentDeliveryObject): ArrayList<Period> {
        val workTimeType =
            if (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo() || deliveryViewModel.isDeliverySystem()) WorkTimeType.Delivery else WorkTimeType.Pickup

        return establishment.getWorkTimePeriodsForPicker(workTimeType = workTimeType)
    }

    private fun selectDeliveryDate(date: Date?) {
        date?.let {
            if (deliveryViewModel.deliveryType.name.equals("UKLON", ignoreCase = true)) {
                // Estimate is requested in epoch seconds
                getEstimateOfDeliverySystem(it.time.div(1000))
            }
        }
        date?.let {
            deliveryViewModel.selectedDeliveryDate = it
            getValidPromoCode(it)
        }

        // The builder reference is cleared even when the date is null, so the next picker is
        // created fresh.
        timePickerDialog = null
    }

    private fun loadDeliveryEstimateWithFullSum() {
        if (deliveryViewModel.deliveryType.name.equals("UKLON", ignoreCase = true)) {
            // The date is converted from milliseconds to epoch seconds, for example
            // 1_700_000_000_000 becomes 1_700_000_000. If no date is set, the estimate gets null.
            val timestamp = deliveryViewModel.deliveryDate.value?.time?.div(1000)

            getEstimateOfDeliverySystem(timestamp)
        } else {
            // For types other than UKLON, any running estimate job is stopped and the cost is
            // computed locally.
            deliveryViewModel.stopDeliverySystemEstimateJob()
            val deliveryPrice = deliveryViewModel.getDeliveryCost()

            setTotalAndDeliverySum(
                deliveryPrice,
                deliveryViewModel.totalSum
            )
        }
    }

    private fun fillSum() {
        val binding = binding ?: return
        val orderInfo = deliveryViewModel.orderInfo.value

        // A bonus of exactly 0.0 gives null, which hides the bonus row and leaves bonusSum null in
        // orderInfo.
        val formattedBonus = if (deliveryViewModel.bonusAmount == 0.0) null else {
            formatHelper.getFormattedSpentBonus(
                deliveryViewModel.bonusAmount,
                generalConfig.pages.viewsConfig.delivery?.bonusSumRounding
            ).formatCurrency(binding.root.context, formatHelper.countrySettings.currency.getKey())
                .also {
                    binding.tvBonusCheckout.text = it
                }
        }

        binding.llBonus.isVisible = formattedBonus != null

        val formattedSumBasket = formatHelper
            .formatPrice(deliveryViewModel.getSum(isWithDiscount = true))

        val formattedDiscount = formatHelper
            .formatSpentMoney(deliveryViewModel.discountSum)

        val totalDiscountSum = deliveryViewModel.totalDiscountSum
        val formattedTotalDiscount = formatHelper
            .formatSpentMoney(totalDiscountSum)
            .also {
                binding.tvSumCheckout.text = formattedSumBasket
                binding.tvDiscountSum.text = formattedDiscount
                // The total discount text is written only when the amount is positive. When it
                // isn't, the row is hidden.
                if (totalDiscountSum > 0.0) {
                    binding.tvTotalDiscountSum.text = it
                }
                binding.llTotalDiscountSum.isVisible = totalDiscountSum > 0.0
            }

        val promoCodeSum =
            deliveryViewModel.applyPromoCodeResponse?.absoluteSum?.let { default ->
                String.format(
                    resources.getString(
                        if (default > 0) {
                            R.string.promo_minus
                        } else {
                            R.string.promo_plus
                        }
                    ),
                    formatHelper.formatPrice(abs(default))
                ).also {
                    binding.tvPromoSum.text = it
                }
            } ?: run {
                // With no promo response, the text is reset to "0" and the row is hidden.
                binding.tvPromoSum.text = "0"
                null
            }

        binding.llPromoSum.isVisible = promoCodeSum != null

        // If orderInfo is null, it stays null and no formatted sums are stored.
        deliveryViewModel.orderInfo.value = orderInfo?.copy(
            sum = formattedSumBasket,
            bonusSum = formattedBonus,
            totalDiscountSum = formattedTotalDiscount,
            promoCodeSum = promoCodeSum
        )
    }
}

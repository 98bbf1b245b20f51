package app.syndicate.com.view.delivery.checkout

import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer
import app.syndicate.com.view.delivery.checkout.timepicker.dateFromTimeString
import app.syndicate.com.view.delivery.checkout.timepicker.isInRange
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel

class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(),
    Toolbar {

    private lateinit var deliveryViewModel: DeliveryViewModel

    private var checkoutAdapter: CheckoutAdapter? = null

    private fun initAlertDialog() {
        // The flag is set before the context check, so this alert is offered at most once per
        // DeliveryViewModel, even when the fragment has no context at this moment.
        if (deliveryViewModel.isShowDialogAlert) return
        deliveryViewModel.isShowDialogAlert = true
        val safeContext = context ?: return
        val deliveryDelay = safeContext.resources.getString(R.string.delivery_delay)
        val blackoutWarning = safeContext.resources.getString(R.string.blackout_warning)
        val from = generalConfig.showRushHourAlert?.from
        val to = generalConfig.showRushHourAlert?.to
        // Without a rush hour window only the blackout warning can apply
        if (from == null || to == null) {
            if (generalConfig.isShowBlackoutAlert == true) {
                val couriersRulesDialog =
                    templateBeautyDialogHelper.showCourierRules(safeContext, blackoutWarning)
                showDialog(safeContext, "couriersRulesDialogTag", couriersRulesDialog)
            }
            return
        }

        // Both window bounds are placed on the server's date from "timeServer", so the rush hour
        // check uses server time rather than the device clock.
        val fromDate = dateFromTimeString(
            createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer")),
            from
        )
        val toDate = dateFromTimeString(
            createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer")),
            to
        )

        val serverDate = createDateFromServer(
            deliveryViewModel.sharedPreferencesHelper.getString("timeServer")
        )

        // Inside the rush hour window with blackout enabled, both messages go into one dialog.
        // When isShowBlackoutAlert is null, none of these branches shows anything.
        if (generalConfig.isShowBlackoutAlert == true && serverDate.isInRange(fromDate, toDate)) {
            val alertMessage = String.format(
                safeContext.resources.getString(R.string.alert_checkout_dialog),
                deliveryDelay,
                blackoutWarning
            )
            val couriersRulesDialog =
                templateBeautyDialogHelper.showCourierRules(safeContext, alertMessage)
            showDialog(safeContext, "couriersRulesDialogTag", couriersRulesDialog)
        } else if (generalConfig.isShowBlackoutAlert == false && serverDate.isInRange(
                fromDate,
                toDate
            )
        ) {
            val couriersRulesDialog =
                templateBeautyDialogHelper.showCourierRules(safeContext, deliveryDelay)
            showDialog(safeContext, "couriersRulesDialogTag", couriersRulesDialog)
        } else if (generalConfig.isShowBlackoutAlert == true && !serverDate.isInRange(
                fromDate,
                toDate
            )
        ) {
            val couriersRulesDialog =
                templateBeautyDialogHelper.showCourierRules(safeContext, blackoutWarning)
            showDialog(safeContext, "couriersRulesDialogTag", couriersRulesDialog)
        }
    }

    private fun initData(establishment: EstablishmentDeliveryObject) {
        // Filled only while still null, so a value chosen earlier on the shared view model
        // survives re-entering checkout. A missing delivery config counts as false.
        if (deliveryViewModel.isCallback == null) {
            val isEnabled = generalConfig.pages.viewsConfig.delivery?.callback ?: false
            deliveryViewModel.isCallback = isEnabled
        }
        // Defaults to the establishment's first payment type. With a null or empty list, type, id
        // and system all stay null.
        if (deliveryViewModel.paymentType == null) {
            deliveryViewModel.paymentType = establishment.paymentTypes?.firstOrNull()?.paymentType
            deliveryViewModel.paymentId = establishment.paymentTypes?.firstOrNull()?.id
            deliveryViewModel.paymentSystem = establishment.paymentTypes?.firstOrNull()?.paymentSystem
        }
    }

    fun confirmOrder() {
        if (deliveryViewModel.isDelivery || deliveryViewModel.isGlovo || deliveryViewModel.isDeliverySystem) {
            // Only an explicit false blocks. A null holder lets the order go through.
            if (viewModel.timeRangeHolder?.isTimeRangeReady == false) {
                showServiceNotAvailableDialog(WorkTimeType.Delivery)
                return
            }
        }

        if (deliveryViewModel.isPickup) {
            if (viewModel.timeRangeHolder?.isTimeRangeReady == false) {
                showServiceNotAvailableDialog(WorkTimeType.Pickup)
                return
            }
        }

        // Disabled before onConfirmClicked, so a second tap cannot submit again from this button.
        binding?.btnConfirmCheckout?.isEnabled = false
        val list = this.checkoutAdapter?.currentList
        val times = viewModel.timeRangeHolder?.times

        val changeRequired = (viewModel.isChangeRequired(generalConfig))
        val customComment = context?.resources?.getString(R.string.custom_comment_order_utm_table)
        deliveryViewModel.onConfirmClicked(list, times, changeRequired, customComment)
    }

    private fun changeValidation() {
        if (deliveryViewModel.paymentType == null) {
            if (deliveryViewModel.isDelivery || deliveryViewModel.isGlovo) {
                val type = deliveryViewModel.currentEstablishmentEvent.value?.paymentTypes?.first()?.paymentType
                if (type == PaymentMethodType.CASH) {
                    // A selected payment entry wins. Otherwise the first one is used.
                    deliveryViewModel.paymentType = deliveryViewModel.currentEstablishmentEvent.value?.paymentTypes?.firstOrNull { it.isSelected }?.paymentType ?: deliveryViewModel.currentEstablishmentEvent.value?.paymentTypes?.first()?.paymentType
                }
            }
        }
        validateConfirmBtnStatus()
    }

}

package app.syndicate.com.view.delivery.checkout

import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.customviews.profile.Validator
import app.syndicate.com.utils.isCyrillic
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.ChangeValidationStatus
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import java.util.Date

class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(), Toolbar {

    private var checkoutAdapter: CheckoutAdapter? = null

    private lateinit var deliveryViewModel: DeliveryViewModel

    /**
     * Matches the rows to the current delivery type. NOVA_POSHTA drops the DeliveryTime row. Other
     * types get it back at its own index when it is missing.
     */
    private fun updatePaymentTypes() {
        val newList = checkoutAdapter?.currentList?.map {
            if (it is PaymentMethod) it.copy(deliveryType = deliveryViewModel.deliveryType) else it
        }?.toMutableList()
        // Only the first DeliveryTime row is looked at.
        val deliveryTime = newList?.firstOrNull { it is DeliveryTime }
        if (deliveryViewModel.deliveryType == DeliveryType.NOVA_POSHTA && deliveryTime != null) newList?.remove(
            deliveryTime)
        if (deliveryViewModel.deliveryType != DeliveryType.NOVA_POSHTA && deliveryTime == null) {
            // With no establishment, no created row or a null index, the list is submitted without
            // a DeliveryTime row.
            deliveryViewModel.getCurrentEstablishment()?.also { establishment ->
                viewModel.createDeliveryTime(establishment)?.also { deliveryTimeObject ->
                    deliveryTimeObject.index?.also { index -> newList?.add(index, deliveryTimeObject) }
                }
            }
        }
        checkoutAdapter?.submitList(newList) }

    /**
     * Only PromoCode, Bonus and DeliveryTime rows are rebuilt. All other rows keep the same
     * instances.
     */
    private fun updatePromoStatus(state: PromoState, isBonusAvailable: Boolean) {
        val newList = checkoutAdapter?.currentList?.map {
            when (it) {
                is PromoCode -> it.copy(promoState = state)
                is Bonus -> it.copy(isBonusAvailable = isBonusAvailable)
                is DeliveryTime -> {
                    // With no chosen date, the DeliveryTime row keeps its values.
                    val date = deliveryViewModel.deliveryDate.value as Date?
                    if (date != null) {
                        (if (it.deliveryTime == deliveryViewModel.formatDeliveryDate(date)) {
                            // The formatted date is unchanged, so the ASAP and on-time flags stay
                            // as they were.
                            it.copy()
                        } else {
                            // The flags are recomputed only when the date text changes. They are
                            // checked against the server time saved under "timeServer".
                            val isShowAsap = deliveryViewModel.isShowAsap(viewModel.timeRangeHolder,
                                createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString(
                                    "timeServer")))
                            val isShowOnTime = deliveryViewModel.isShowOnTime(viewModel.timeRangeHolder,
                                createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString(
                                    "timeServer")))
                            it.copy(deliveryTime = deliveryViewModel.formatDeliveryDate(date),
                                isShowAsap = isShowAsap, isShowOnTime = isShowOnTime)
                        }) ?: it.copy()
                    } else it.copy()
                }
                else -> it
            }
        }?.toMutableList()
        checkoutAdapter?.submitList(newList)
    }

    // Enables the confirm button only when the order can be placed with the current delivery settings.
    private fun validateConfirmBtnStatus() {
        // Checks run in order and the first return wins. DEFAULT always disables the button, and
        // the cash change check decides before the UKLON and NOVA_POSHTA checks.
        if (deliveryViewModel.deliveryType == DeliveryType.DEFAULT) {
            updateConfirmBtnStatus(false)
            return
        }
        // A sum below the minimum blocks only courier, Glovo and delivery-system orders. Other
        // types fall through.
        if (deliveryViewModel.getSum() < deliveryViewModel.getMinimalOrderSum()) {
            if (deliveryViewModel.isDelivery()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isGlovo()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isDeliverySystem()) {
                updateConfirmBtnStatus(false)
                return
            }
        }
        if (deliveryViewModel.isDeliveryZoneValid()) if (generalConfig.isGeocodingAvailable()) {
            if (deliveryViewModel.isDelivery()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isGlovo()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isDeliverySystem()) {
                updateConfirmBtnStatus(false)
                return
            }
        }
        // A null or empty street blocks the same three kinds of order.
        if (deliveryViewModel.userAddress?.street.isNullOrEmpty()) {
            if (deliveryViewModel.isDelivery()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isGlovo()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isDeliverySystem()) {
                updateConfirmBtnStatus(false)
                return
            }
        }
        // Cash with courier or Glovo, when change is required: only the change check sets the
        // state.
        if (deliveryViewModel.paymentType == PaymentMethodType.CASH) if (deliveryViewModel.isDelivery() ||
            deliveryViewModel.isGlovo()) if (viewModel.isChangeRequired(generalConfig)) {
            updateConfirmBtnStatus(deliveryViewModel.changeValidation(deliveryViewModel.getChange()) == ChangeValidationStatus.OK)
            return
        }
        if (deliveryViewModel.deliveryType == DeliveryType.UKLON) {
            updateConfirmBtnStatus(true)
            return
        }
        if (deliveryViewModel.deliveryType == DeliveryType.NOVA_POSHTA) {
            // Needs city and warehouse refs, valid Cyrillic first and last names, a phone and a
            // delivery id. A null user fails the first check, so the button is disabled.
            updateConfirmBtnStatus(!(deliveryViewModel.user.value?.city?.ref.isNullOrEmpty() ||
                    deliveryViewModel.user.value?.wareHouses?.ref.isNullOrEmpty() ||
                    !Validator().validateNameNovaPost(deliveryViewModel.user.value?.name) ||
                    !Validator().validateNameNovaPost(deliveryViewModel.user.value?.lastName) ||
                    deliveryViewModel.user.value?.phone.isNullOrEmpty() ||
                    deliveryViewModel.getDeliveryId() == null ||
                    deliveryViewModel.user.value?.name?.isCyrillic() != true ||
                    deliveryViewModel.user.value?.lastName?.isCyrillic() != true))
            return
        } else updateConfirmBtnStatus(true)
    }

}

/*
 * Lists the requests that a checkout row sends through CheckoutAdapter's clickEvent callback.
 * Events with no payload are singleton objects, while data classes carry the value the screen
 * needs and compare by that value.
 */
package app.syndicate.com.view.delivery.checkout

/**
 * What a checkout row asks the checkout screen to do.
 */
sealed class CheckoutEvent {
    object ChangeDeliveryType : CheckoutEvent()
    object ToDeliveryDestinationFragment : CheckoutEvent()

    /** deliverySumState is a View visibility. */
    data class DeliverySumVisibility(val deliverySumState: Int) : CheckoutEvent()
    data class UpdateStateBtnConfirm(val state: Boolean) : CheckoutEvent()
    object ShowTimePicker : CheckoutEvent()
    object NavigateToChangeEstablishment : CheckoutEvent()
    data class AddPromoCode(val code: String) : CheckoutEvent()
    object DeletePromoCode : CheckoutEvent()
    object ToPromoCodeFragment : CheckoutEvent()
    object ContinueTimeGoing : CheckoutEvent()
    object SetDeliveryAddressManually : CheckoutEvent()

    /** rbId is the delivery time button checked: R.id.percent (now) or R.id.percentTipsFifteenPercent (on time). */
    data class AutoPromoCode(val rbId: Int) : CheckoutEvent()
    object NavigateToChangePostOffice : CheckoutEvent()
    object ChooseBankCard : CheckoutEvent()
    object DeleteBankCard : CheckoutEvent()
    /**
     * CheckoutAdapter puts the text here as typed, before getValidBonusFromString checks it.
     */
    data class SetBonusAmount(val bonusAmount: String) : CheckoutEvent()
}

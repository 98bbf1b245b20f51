/*
 * Events the checkout listens to for a redraw; UpdateByPaymentId carries a non-null id, unlike
 * PaymentEvent.UpdateCheckout.
 */
package app.syndicate.com.view.delivery.checkout.payment

/**
 * Asks the checkout to redraw its rows: for a chosen payment type, or after other order data
 * (service type, user, change) changed.
 */
sealed class UpdateCheckoutEvent {
    data class UpdateByPaymentId(val id: Int) : UpdateCheckoutEvent()
    object UpdateServiceTypes : UpdateCheckoutEvent()
}

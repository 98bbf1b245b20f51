/*
 * Carries a payment-type selection from the payment row to the checkout; paymentId may be null.
 */
package app.syndicate.com.view.delivery.checkout.payment

/**
 * A change of the payment row: UpdateCheckout selects the payment type with paymentId.
 */
sealed class PaymentEvent {
    data class UpdateCheckout(val paymentId: Int?) : PaymentEvent()
}

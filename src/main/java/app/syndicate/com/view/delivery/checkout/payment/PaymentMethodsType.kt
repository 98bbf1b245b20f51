/*
 * PaymentMethod.card treats a BankCard set here as overriding the saved card, even when its card
 * is null.
 */
package app.syndicate.com.view.delivery.checkout.payment

import app.syndicate.com.models.bankcards.BankCardsResponse

/**
 * How an online order is paid: BankCard with a saved card, or with a new one when card is null.
 */
sealed class PaymentMethodsType {
    data class BankCard(val card: BankCardsResponse?) : PaymentMethodsType()
}

/*
 * Defines the checkout row models as implementations of the sealed interface CheckoutType, so code
 * that renders or updates rows can match every kind exhaustively. Most rows are immutable data
 * classes that are replaced on change; PaymentMethod and Bonus carry var fields that are changed
 * in place. PaymentMethod keeps two card sources, a saved card and a method set by the user, and
 * card resolves which one applies.
 */
package app.syndicate.com.view.delivery.checkout

import app.syndicate.com.models.DeliveryServiceType
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.PaymentType
import app.syndicate.com.models.bankcards.BankCardsResponse
import app.syndicate.com.view.delivery.checkout.payment.PaymentMethodsType
import app.syndicate.com.view.delivery.checkout.promo.PromoState

/**
 * A row of the checkout list; the config's checkout sections give the rows and their order.
 */
sealed interface CheckoutType

/**
 * The service type switch with what it needs: the delivery address, the Nova Poshta branch or
 * the establishment.
 */
data class DeliveryTypeItem(
    val serviceTypes: List<DeliveryServiceType>,
    val establishmentTitle: String?
) : CheckoutType

/**
 * The delivery time: "now" (R.id.percent) or a picked time (R.id.percentTipsFifteenPercent).
 * index is the row's place in the list, where it goes back after a Nova Poshta order.
 */
data class DeliveryTime(
    val index: Int?,
    val deliveryTime: String? = null,
    val isShowAsap: Boolean = false,
    val isShowOnTime: Boolean = false
) : CheckoutType

/**
 * The establishment's payment types, paymentId the chosen one. bankCard is the saved card offered
 * for online payment; a paymentMethodsType set by the user (a new card) wins over it until a card
 * is chosen again.
 */
data class PaymentMethod(
    val paymentTypes: List<PaymentType>,
    val paymentId: Int?,
    val deliveryType: DeliveryType = DeliveryType.DEFAULT,
    private var savedCard: PaymentMethodsType.BankCard? = null,
    var paymentMethodsType: PaymentMethodsType? = null
) : CheckoutType {
    /**
     * Setting a saved card clears paymentMethodsType, so a card picked from the list replaces an
     * earlier new-card choice.
     */
    var bankCard: PaymentMethodsType.BankCard?
        get() = savedCard
        set(value) {
            savedCard = value
            paymentMethodsType = null
        }

    /**
     * A user-set BankCard wins even when its card is null: BankCard(null) with a saved card
     * present still gives null, meaning a new card. The saved card's card comes back only when no
     * BankCard was set by the user.
     */
    val card: BankCardsResponse?
        get() = ((paymentMethodsType as? PaymentMethodsType.BankCard) ?: bankCard)?.card
}

data class PromoCode(val promoState: PromoState) : CheckoutType

/**
 * Paying with bonuses: userDataBonuses is the user's balance, maxBonusAmount what this order can
 * take, bonusPercent what the order pays back.
 */
data class Bonus(
    val isBonusAvailable: Boolean = true,
    val manualBonusEntry: Boolean? = false,
    var userDataBonuses: Double? = null,
    var maxBonusAmount: Double? = null,
    var bonusPercent: Double? = null
) : CheckoutType

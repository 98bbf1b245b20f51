/*
 * Holds the promo row's state. New is a class, not an object, so two New instances are never equal
 * and each one counts as a fresh state. validAutoPromoCodes defaults to validPromo when it is not
 * given.
 */
package app.syndicate.com.view.delivery.checkout.promo

import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.view.delivery.checkout.PromoCodeErrorType

/**
 * The promo code row: none yet, applyCode applied (validPromo are the codes that hold for the
 * order), or code refused for errorType.
 */
sealed class PromoState {
    class New : PromoState()

    data class Applied(
        val validPromo: List<PromoCodeResponse>,
        val applyCode: String?,
        val validAutoPromoCodes: List<PromoCodeResponse>? = validPromo
    ) : PromoState()

    data class Error(val code: String, val errorType: PromoCodeErrorType) : PromoState()
}

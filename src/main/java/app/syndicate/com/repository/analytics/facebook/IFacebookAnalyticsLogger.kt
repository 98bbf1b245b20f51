/*
 * Contract for the Facebook events the app reports: add to basket, begin checkout, completed order
 * and sign-up.
 */
package app.syndicate.com.repository.analytics.facebook

import app.syndicate.com.models.basket.BasketItem

interface IFacebookAnalyticsLogger {
    fun addProductToBasket(basketItem: BasketItem)
    fun orderComplete(basketItems: List<BasketItem>, sum: Double)
    fun beginCheckout(basketItems: List<BasketItem>, sum: Double)
    fun signUp()

}

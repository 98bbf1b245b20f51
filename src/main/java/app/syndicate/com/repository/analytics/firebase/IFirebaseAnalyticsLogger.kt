/*
 * Contract for the Firebase analytics events covering basket, checkout, wishlist, account,
 * tutorial, SMS and sharing actions; FirebaseAnalyticsLogger implements it.
 */
package app.syndicate.com.repository.analytics.firebase

import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse

interface IFirebaseAnalyticsLogger {
    fun addProductToBasket(basketItem: BasketItem)
    fun removeProductFromBasket(basketItem: BasketItem)
    fun removeAllProductsFromBasket(basketItems: List<BasketItem>)
    fun beginCheckout(basketItems: List<BasketItem>)
    fun viewItem(basketItem: BasketItem)
    /**
     * A null transactionId means the purchase is logged without a transaction id.
     */
    fun orderComplete(basketItems: List<BasketItem>, sum: Double, shipping: Double, transactionId: Long?)
    fun login()
    fun signUp()
    fun addToWishlist(product: ProductResponse)
    fun removeFromWishlist(product: ProductResponse)
    fun viewCart(basketItems: List<BasketItem>, sum:Double)
    fun tutorialBegin()
    fun tutorialComplete()
    fun requestDataRemoval()
    /**
     * isRetry defaults to false for a first send.
     */
    fun sendSms(phone: String, appName:String, isRetry: Boolean = false)
    fun shareProductItem(basketItem: BasketItem, restaurantId: String, tenant: String)
}

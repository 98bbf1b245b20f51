/*
 * Reports catalogue, basket, checkout, wishlist, account, SMS and sharing events to Firebase
 * Analytics through one shared Firebase.analytics instance. Two createParams overloads turn basket
 * items and products into per-item bundles. Events about several items pass those bundles as an
 * array under ITEMS, with one entry per item. The currency code always comes from CountrySettings
 * at the time of the call. setDefaultEventParameters attaches campaign attribution fields to later
 * events, so it must run before the events that should carry them.
 */
package app.syndicate.com.repository.analytics.firebase

import android.os.Bundle
import app.syndicate.com.Constants
import app.syndicate.com.config.CountrySettings
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.usecases.library.base.util.booleanToString
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import javax.inject.Inject

class FirebaseAnalyticsLogger @Inject constructor(
    private val countrySettings: CountrySettings
) : IFirebaseAnalyticsLogger {

    /**
     * Fetched once at construction and used by every method of this class.
     */
    private val firebaseAnalytics = Firebase.analytics

    override fun addProductToBasket(basketItem: BasketItem){
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART){
            param(FirebaseAnalytics.Param.ITEMS, arrayOf(createParams(basketItem)))
        }
    }

    override fun removeProductFromBasket(basketItem: BasketItem){
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART){
            param(FirebaseAnalytics.Param.ITEMS, arrayOf(createParams(basketItem)))
        }
    }

    /**
     * Logs a single REMOVE_FROM_CART event listing every item, not one event per item; an empty
     * list still logs an event with an empty ITEMS array.
     */
    override fun removeAllProductsFromBasket(basketItems: List<BasketItem>){

        val itemsData = basketItems.map {
            createParams(it)
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART){
            param(FirebaseAnalytics.Param.ITEMS, itemsData.toTypedArray())
        }

    }

    override fun beginCheckout(basketItems: List<BasketItem>) {

        val itemsData = basketItems.map {
            createParams(it)
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT){
            param(FirebaseAnalytics.Param.ITEMS, itemsData.toTypedArray())
        }
    }

    override fun viewItem(basketItem: BasketItem) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM){
            param(FirebaseAnalytics.Param.ITEMS, arrayOf(createParams(basketItem)))
        }
    }

    /**
     * VALUE and SHIPPING are sent as the raw doubles passed in, and TRANSACTION_ID is added only
     * when transactionId is non-null, so the purchase event may have no transaction id.
     */
    override fun orderComplete(basketItems: List<BasketItem>, sum: Double, shipping: Double, transactionId: Long?) {

        val itemsData = basketItems.map {
            createParams(it)
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE){
            param(FirebaseAnalytics.Param.ITEMS, itemsData.toTypedArray())
            param(FirebaseAnalytics.Param.VALUE, sum)
            param(FirebaseAnalytics.Param.AFFILIATION, Constants.AFFILIATION)
            param(FirebaseAnalytics.Param.CURRENCY, countrySettings.currency.name)
            param(FirebaseAnalytics.Param.SHIPPING, shipping)
            if (transactionId != null){
                param(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
            }
        }


    }

    override fun login() {
        // A null bundle logs the event with no parameters of its own.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null)
    }

    override fun signUp() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, null)
    }

    /**
     * The product price is used twice, as the item's PRICE and as the event VALUE; the product
     * bundle carries no quantity.
     */
    override fun addToWishlist(product: ProductResponse) {

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST) {
            param(FirebaseAnalytics.Param.ITEMS, arrayOf(createParams(product)))
            param(FirebaseAnalytics.Param.VALUE, product.price)
            param(FirebaseAnalytics.Param.CURRENCY, countrySettings.currency.name)
        }
    }

    /**
     * This custom event sends no ITEMS array, only ITEM_NAME taken from product.title, while the
     * wishlist-add event uses description.title.
     */
    override fun removeFromWishlist(product: ProductResponse) {

        firebaseAnalytics.logEvent("remove_from_wishlist") {
            param(FirebaseAnalytics.Param.ITEM_NAME, product.title)
            param(FirebaseAnalytics.Param.VALUE, product.price)
            param(FirebaseAnalytics.Param.CURRENCY, countrySettings.currency.name)
        }
    }

    override fun viewCart(basketItems: List<BasketItem>, sum: Double) {

        val itemsData = basketItems.map {
            createParams(it)
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_CART){
            param(FirebaseAnalytics.Param.ITEMS, itemsData.toTypedArray())
            param(FirebaseAnalytics.Param.VALUE, sum)
            param(FirebaseAnalytics.Param.CURRENCY, countrySettings.currency.name)
        }
    }

    override fun tutorialBegin() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null)
    }

    override fun tutorialComplete() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null)
    }

    override fun requestDataRemoval() {
        firebaseAnalytics.logEvent("request_data_removal", null)
    }

    /**
     * The phone number is sent under user_id, and isRetry is sent as text through booleanToString
     * rather than as a number.
     */
    override fun sendSms(phone: String, appName: String, isRetry: Boolean) {
        firebaseAnalytics.logEvent("send_sms") {
            param("page_title", appName)
            param("user_id", phone)
            param("retry", booleanToString(isRetry))
        }
    }

    /**
     * The product id is sent as a string, and a missing variant or variant title becomes an empty
     * string.
     */
    override fun shareProductItem(basketItem: BasketItem, restaurantId: String, tenant: String) {
        firebaseAnalytics.logEvent("share_item") {
            param("product_id", basketItem.product.id.toString())
            param(FirebaseAnalytics.Param.ITEM_NAME, basketItem.product.description.title)
            param(FirebaseAnalytics.Param.PRICE, basketItem.getFullPrice())
            param(FirebaseAnalytics.Param.ITEM_VARIANT, basketItem.productVariant?.description?.title ?: "")
            param("restaurant_id", restaurantId)
            param("tenant", tenant)
        }
    }

    /**
     * This method is not part of IFirebaseAnalyticsLogger, so callers need the concrete class to
     * reach it.
     */
    fun setDefaultEventParameters(
        source:String?,
        medium: String?,
        campaign: String?,
        campaignId: String?,
        term: String?,
        content: String?
    ){

        // When every argument is null, the method returns without calling Firebase, so any
        // defaults set before stay in place.
        if (source == null &&
            medium == null &&
            campaign == null &&
            campaignId == null &&
            term == null &&
            content == null){
            return
        }

        // Only non-null arguments become keys. For example, source = "newsletter" with the rest
        // null gives a bundle holding only "source".
        val defaultParameters = Bundle()
        if (source != null) {
            defaultParameters.putString("source", source)
        }
        if (medium != null) {
            defaultParameters.putString("medium", medium)
        }
        if (campaign != null) {
            defaultParameters.putString("campaign", campaign)
        }
        if (campaignId != null) {
            defaultParameters.putString("campaign_id", campaignId)
        }
        if (term != null) {
            defaultParameters.putString("term", term)
        }
        if (content != null) {
            defaultParameters.putString("content", content)
        }

        firebaseAnalytics.setDefaultEventParameters(defaultParameters)
    }

    /**
     * The basket version adds QUANTITY and uses getFullPrice, which the product version below
     * lacks.
     */
    private fun createParams(basketItem: BasketItem): Bundle {
        val itemData = Bundle()

        itemData.putString(FirebaseAnalytics.Param.ITEM_NAME, basketItem.product.description.title)
        itemData.putString(FirebaseAnalytics.Param.CURRENCY, countrySettings.currency.name)
        itemData.putDouble(FirebaseAnalytics.Param.PRICE,basketItem.getFullPrice())
        itemData.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, basketItem.product.categoryName ?: "")
        itemData.putInt(FirebaseAnalytics.Param.QUANTITY, basketItem.quantity)

        return itemData
    }

    /**
     * It has no quantity field, since a catalogue product has no basket count, and a null category
     * becomes an empty string.
     */
    private fun createParams(product: ProductResponse): Bundle {
        val itemData = Bundle()

        itemData.putString(FirebaseAnalytics.Param.ITEM_NAME, product.description.title)
        itemData.putString(FirebaseAnalytics.Param.CURRENCY, countrySettings.currency.name)
        itemData.putDouble(FirebaseAnalytics.Param.PRICE,product.price)
        itemData.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.categoryName ?: "")

        return itemData
    }
}

/*
 * Sends add-to-cart, checkout, purchase and registration events to the Facebook app events SDK.
 * The basket methods turn each item into a map of name, full price, category and quantity, and
 * send that map's text form as the content parameter. The currency code is read from
 * CountrySettings on every call. If no client token is configured, the logger stays null and every
 * method still builds its bundle, but the safe call sends nothing.
 */
package app.syndicate.com.repository.analytics.facebook

import android.content.Context
import android.os.Bundle
import app.syndicate.com.R
import app.syndicate.com.config.CountrySettings
import app.syndicate.com.models.basket.BasketItem
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import javax.inject.Inject

class FacebookAnalyticsLogger @Inject constructor(context: Context, private val countrySettings: CountrySettings) :
    IFacebookAnalyticsLogger{

    /**
     * Stays null unless init creates it; every method reaches it only through a safe call, so
     * events are silently dropped while it is null.
     */
    private var facebookAnalytics: AppEventsLogger? = null

    /**
     * A token made only of whitespace fails the isNotBlank check, so it counts as not configured.
     */
    init {
        // The logger is only created when a client token is configured
        if (context.resources.getString(R.string.facebook_client_token).isNotEmpty() &&
            context.resources.getString(R.string.facebook_client_token).isNotBlank()){
            facebookAnalytics = AppEventsLogger.newLogger(context)
        }
    }

    override fun addProductToBasket(basketItem: BasketItem) {
        val bundle = Bundle()

        val itemData = createParams(basketItem)

        // The content value is the map's toString text, such as {item_name=..., price=...}, with
        // keys in HashMap order, not insertion order.
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, itemData.toString())
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, countrySettings.currency.name)

        facebookAnalytics?.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, bundle)
    }

    override fun orderComplete(basketItems: List<BasketItem>, sum: Double) {

        val itemsData = basketItems.map {
            createParams(it)
        }

        val bundle = Bundle()

        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT,itemsData.toString())
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, countrySettings.currency.name)
        // Currency.getInstance throws IllegalArgumentException when the name is not an ISO 4217
        // code, and BigDecimal(sum) keeps the full binary expansion of the double.
        facebookAnalytics?.logPurchase(BigDecimal(sum), Currency.getInstance(countrySettings.currency.name),bundle)

    }

    override fun beginCheckout(basketItems: List<BasketItem>, sum: Double) {

        val itemsData = basketItems.map {
            createParams(it)
        }

        val bundle = Bundle()


        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, itemsData.toString())
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, countrySettings.currency.name)

        // The sum goes in as the event's value to sum, while the item list travels only as text
        // inside the bundle.
        facebookAnalytics?.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, sum, bundle)
    }

    /**
     * A null category is sent as an empty string, and the price is the item's getFullPrice value,
     * not a unit price.
     */
    private fun createParams(basketItem: BasketItem):HashMap<String,Any>{
        val itemData = hashMapOf<String,Any>()

        itemData["item_name"] = basketItem.product.description.title
        itemData["price"] = basketItem.getFullPrice()
        itemData["item_category"] = basketItem.product.categoryName ?: ""
        itemData["quantity"] = basketItem.quantity

        return itemData
    }

    override fun signUp() {
        facebookAnalytics?.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION)
    }
}

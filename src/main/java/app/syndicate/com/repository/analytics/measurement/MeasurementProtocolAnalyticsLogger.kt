/*
 * Builds analytics events for shopping, account and screen actions and posts each one as JSON over
 * HTTP. Every public method picks an event name and gathers its parameters into a string-keyed
 * map, mostly through createMeasurementEvent, with createParamItems turning each basket item or
 * product into an item map. It then hands the map to createRequestBody, which wraps it as the
 * single event of a MeasurementRequestBody together with identifiers read from
 * SharedPreferencesHelper. sendAnalyticsEvent serializes that body with Gson and posts it on the
 * calling thread with OkHttp, through the Firebase Performance wrapper. No state is kept between
 * calls; currency, preferences and string resources are read again for each event.
 */
package app.syndicate.com.repository.analytics.measurement

import android.content.Context
import android.location.Location
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.config.CountrySettings
import app.syndicate.com.models.AddressObject
import app.syndicate.com.models.OrderResponseObject
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.measuremenetprotocol.MeasurementEvent
import app.syndicate.com.models.measuremenetprotocol.MeasurementRequestBody
import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.view.delivery.checkout.timepicker.getSimpleDateFormatFromServer
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import java.util.Date
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Collaborators: countrySettings supplies the currency name attached to most events,
 * sharedPreferencesHelper supplies the instance id, phone and bonus card number, and context
 * resolves the string resources used for the page title, the geo and affiliation formatting and
 * the endpoint URL.
 */
class MeasurementProtocolAnalyticsLogger @Inject constructor(
    private val countrySettings: CountrySettings,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val context: Context
) : IMeasurementProtocolAnalyticsLogger {
    /**
     * No value or currency is set, so view_item carries only page_title, user_geo when the
     * location passes getLocation, the item's restaurant_id and a one-element items list.
     */
    override fun viewItem(basketItem: BasketItem, location: Location) {
        sendAnalyticsEvent(
            createRequestBody(
                "view_item",
                createMeasurementEvent(
                    basketElement = basketItem,
                    locationElement = location,
                )
            )
        )
    }

    override fun orderComplete(
        basketItems: MutableList<BasketItem>?,
        sum: Double?,
        shipping: Double?,
        establishment: EstablishmentDeliveryObject?,
        orderResponseObject: OrderResponseObject?,
        date: Date?,
        deliveryAddress: AddressObject?,
        paymentType: PaymentMethodType?,
        appliedPromoCode: PromoCodeResponse?,
        userLocation: Location,
        pickUpGeo: LatLng?,
        deliveryGeo: LatLng?
    ) {
        // Each item map gets its zero-based basket position under "index", so the first item has
        // index 0. When basketItems is null, paramsBasketItems is null and the purchase event has
        // no "items" key.
        val paramsBasketItems = basketItems?.mapIndexed { index, basketItem ->
            val itemParams = createParamItems(basketItem)
            itemParams["index"] = index
            itemParams
        }
        // Tax is always sent as 0 for purchases. transaction_id and service_type come from the
        // order response, and the bonus card number is read from preferences at the moment of the
        // call.
        sendAnalyticsEvent(
            createRequestBody(
                "purchase",
                createMeasurementEvent(
                    basketItemsElements = paramsBasketItems,
                    locationElement = userLocation,
                    sumElement = sum,
                    tax = 0,
                    shippingElement = shipping,
                    currencyNameElement = countrySettings.currency.name,
                    bonusCardElement = sharedPreferencesHelper.getString("cardNumber"),
                    establishmentElement = establishment,
                    orderResponseObjectElement = orderResponseObject,
                    dateElement = date,
                    deliveryAddressElement = deliveryAddress,
                    paymentTypeElement = paymentType,
                    appliedPromoCodeElement = appliedPromoCode,
                    pickUpGeo = pickUpGeo,
                    deliveryGeo = deliveryGeo
                )
            )
        )
    }


    /**
     * "value" is the sum the caller passes, not recomputed from the item. The establishment sets
     * restaurant_id, but createMeasurementEvent applies basketElement later, so the basket item's
     * restaurant id ends up in that key.
     */
    override fun addProductToBasket(basketItem: BasketItem, establishment: EstablishmentDeliveryObject?,sum: Double, location: Location) {
        sendAnalyticsEvent(
            createRequestBody(
                "add_to_cart",
                createMeasurementEvent(
                    basketElement = basketItem,
                    locationElement = location,
                    sumElement = sum,
                    currencyNameElement = countrySettings.currency.name,
                    establishmentElement = establishment
                )
            )
        )
    }

    /**
     * Same payload shape as addProductToBasket; only the event name differs.
     */
    override fun removeProductFromBasket(basketItem: BasketItem, establishment: EstablishmentDeliveryObject?,sum: Double, location: Location) {
        sendAnalyticsEvent(
            createRequestBody(
                "remove_from_cart",
                createMeasurementEvent(
                    basketElement = basketItem,
                    locationElement = location,
                    sumElement = sum,
                    currencyNameElement = countrySettings.currency.name,
                    establishmentElement = establishment
                )
            )
        )
    }

    /**
     * Every basket item becomes one item map, in list order, without the "index" field that
     * orderComplete adds.
     */
    override fun beginCheckout(basketItems: List<BasketItem>, sum: Double, establishment: EstablishmentDeliveryObject?, location: Location) {
        val paramsBasketItems = mutableListOf<HashMap<String, Any>>().apply {
            basketItems.forEach { basketItem ->
                add(createParamItems(basketItem))
            }
        }
        sendAnalyticsEvent(
            createRequestBody(
                "begin_checkout",
                createMeasurementEvent(
                    basketItemsElements = paramsBasketItems,
                    locationElement = location,
                    sumElement = sum,
                    currencyNameElement = countrySettings.currency.name,
                    establishmentElement = establishment
                )
            )
        )
    }

    /**
     * Uses the same remove_from_cart name as a single removal, but with the whole basket as items
     * and no "value".
     */
    override fun removeAllProductsFromBasket(basketItems: List<BasketItem>, establishment: EstablishmentDeliveryObject?, location: Location) {
        val paramsBasketItems = mutableListOf<HashMap<String, Any>>().apply {
            basketItems.forEach { basketItem ->
                add(createParamItems(basketItem))
            }
        }.toList()
        sendAnalyticsEvent(
            createRequestBody(
                "remove_from_cart",
                createMeasurementEvent(
                    basketItemsElements = paramsBasketItems,
                   locationElement = location,
                    currencyNameElement = countrySettings.currency.name,
                    establishmentElement = establishment
                )
            )
        )
    }

    /**
     * login, signUp, the two tutorial events and requestDataRemoval pass no arguments, so their
     * parameters hold only page_title.
     */
    override fun login() {
        sendAnalyticsEvent(
            createRequestBody(
                "login",
                createMeasurementEvent(
                )
            )
        )
    }

    override fun signUp() {
        sendAnalyticsEvent(
            createRequestBody(
                "sign_up",
                createMeasurementEvent(
                )
            )
        )
    }

    /**
     * The product's price becomes "value", and items is a one-element array built by the product
     * overload of createParamItems, which also repeats the currency inside the item.
     */
    override fun addToWishlist(product: ProductResponse) {
        sendAnalyticsEvent(
            createRequestBody(
                "add_to_wishlist",
                createMeasurementEvent(
                    currencyNameElement = countrySettings.currency.name,
                    productElement = product
                )
            )
        )
    }

    /**
     * No establishment is passed, so view_cart has no affiliation or restaurant_id.
     */
    override fun viewCart(basketItems: List<BasketItem>, sum: Double, location: Location) {
        val paramsBasketItems = mutableListOf<HashMap<String, Any>>().apply {
            basketItems.forEach { basketItem ->
                add(createParamItems(basketItem))
            }
        }
        sendAnalyticsEvent(
            createRequestBody(
                "view_cart",
                createMeasurementEvent(
                    basketItemsElements = paramsBasketItems,
                    locationElement = location,
                    sumElement = sum,
                    currencyNameElement = countrySettings.currency.name
                )
            )
        )
    }

    override fun tutorialBegin() {
        sendAnalyticsEvent(
            createRequestBody(
                "tutorial_begin",
                createMeasurementEvent(
                )
            )
        )
    }

    override fun tutorialComplete() {
        sendAnalyticsEvent(
            createRequestBody(
                "tutorial_complete",
                createMeasurementEvent(
                )
            )
        )
    }

    override fun requestDataRemoval() {
        sendAnalyticsEvent(
            createRequestBody(
                "request_data_removal",
                createMeasurementEvent()
            )
        )
    }

    /**
     * Mirrors addToWishlist apart from the event name.
     */
    override fun removeFromWishlist(product: ProductResponse) {
        sendAnalyticsEvent(
            createRequestBody(
                "remove_from_wishlist",
                createMeasurementEvent(
                    currencyNameElement = countrySettings.currency.name,
                    productElement = product
                )
            )
        )
    }

    /**
     * Carries page_title, currency, screen_name and user_geo when usable, but no items or value.
     */
    override fun screenView(screenName: String,location: Location) {
        sendAnalyticsEvent(
            createRequestBody(
                "screen_view",
                createMeasurementEvent(
                   locationElement = location,
                    currencyNameElement = countrySettings.currency.name,
                    screenNameElement = screenName
                )
            )
        )
    }

    /**
     * Built by createShareProductItemEvent instead of createMeasurementEvent, so share_item has no
     * page_title, currency or location.
     */
    override fun shareProductItem(basketItem: BasketItem, restaurantId: String, tenant: String) {
        sendAnalyticsEvent(
            createRequestBody(
                "share_item",
                createShareProductItemEvent(
                    basketItem, tenant
                )
            )
        )
    }

    /**
     * Each key is added only when its source is non-null; with a null basketItem the map holds at
     * most "tenant". Here "price" is the product's own price, while basket item maps use
     * getFullPrice().
     */
    private fun createShareProductItemEvent(
        basketItem: BasketItem?,
        tenant: String? = null
    ): HashMap<String, Any> {
        val result = hashMapOf<String, Any>()
        if (tenant != null) result["tenant"] = tenant
        if (basketItem != null) basketItem.product.let { result["product_id"] = it.id }
        if (basketItem != null) basketItem.product.price.let { result.put("price", it) }
        if (basketItem != null) basketItem.productVariant?.description?.title?.let {
            result.put(
                "item_variant",
                it
            )
        }
        if (basketItem != null) basketItem.product.slugProductName?.let {
            result.put(
                "item_name",
                it
            )
        }
        // The restaurant id is stored as a string, the same form the basket-based events use.
        if (basketItem != null) result["restaurant_id"] = basketItem.restaurantId.toString()
        return result
    }


    /**
     * The params map becomes the only entry of the event list. The app instance id stored under
     * "firebaseAppInstanceId" and the logged-in phone are passed positionally to
     * MeasurementRequestBody.
     */
    private fun createRequestBody(
        eventName: String,
        params: Map<String, Any>
    ): MeasurementRequestBody {
        return MeasurementRequestBody(
            sharedPreferencesHelper.getString("firebaseAppInstanceId"),
            sharedPreferencesHelper.loginPrefs.phone,
            listOf(
                MeasurementEvent(
                    eventName,
                    params
                )
            )
        )
    }

    /**
     * Every argument defaults to null, and only non-null ones produce keys. The blocks run top to
     * bottom, so a later block overwrites a key set earlier, for example "value", "restaurant_id"
     * and "items".
     */
    private fun createMeasurementEvent(
        basketElement: BasketItem? = null,
        basketItemsElements: List<HashMap<String, Any>>? = null,
        locationElement: Location? = null,
        sumElement: Double? = null,
        tax: Int? = null,
        shippingElement: Double? = null,
        currencyNameElement: String? = null,
        bonusCardElement: String? = null,
        screenNameElement: String? = null,
        establishmentId: String? = null,
        establishmentElement: EstablishmentDeliveryObject? = null,
        orderResponseObjectElement: OrderResponseObject? = null,
        dateElement: Date? = null,
        deliveryAddressElement: AddressObject? = null,
        paymentTypeElement: PaymentMethodType? = null,
        appliedPromoCodeElement: PromoCodeResponse? = null,
        productElement: ProductResponse? = null,
        pickUpGeo: LatLng? = null,
        deliveryGeo: LatLng? = null

    ): HashMap<String, Any> {
        val result = hashMapOf<String, Any>()
        // page_title is the only key present in every event this method builds.
        result["page_title"] = context.getString(R.string.constructor_app_title)
        screenNameElement?.let {
            result["screen_name"] = it
        }

        // Each geo key is written only when getLocation returns a string, so a missing or empty
        // location leaves the key out instead of sending a blank value.
        getLocation(locationElement?.latitude, locationElement?.longitude)?.let {
            result["user_geo"] = it
        }
        getLocation(pickUpGeo?.latitude, pickUpGeo?.longitude)?.let {
            result["pickup_geo"] = it
        }

        getLocation(
            deliveryGeo?.latitude,
            deliveryGeo?.longitude
        )?.let {
            result["delivery_geo"] = it
        }

        // A productElement processed further down replaces this value with the product price.
        sumElement?.let {
            result["value"] = it
        }

        tax?.let {
            result["tax"] = it
        }

        shippingElement?.let {
            result["shipping"] = it
        }

        currencyNameElement?.let {
            result["currency"] = it
        }

        // The date is rendered with the same formatter the checkout time picker uses for server
        // dates, and sent under "on_time".
        dateElement?.let {
            result["on_time"] = getSimpleDateFormatFromServer().format(it)
        }

        deliveryAddressElement?.let {
            result["delivery_to"] = it.secondaryAddress
        }

        bonusCardElement?.let {
            result["bonus_card"] = it
        }

        // The enum constant's name is lowercased, so a constant named CARD would be sent as
        // "card".
        paymentTypeElement?.let {
            result["payment_type"] = it.name.lowercase()
        }

        // A promo code without a description title adds no coupon key.
        appliedPromoCodeElement?.let {
            it.description?.title?.let { description ->
                result["coupon"] = description
            }
        }

        productElement?.let {
            result["value"] = it.price
            result["items"] = arrayOf(createParamItems(it))
        }

        // The affiliation reuses the user_geo string pattern, filled with the establishment's
        // title and address instead of coordinates.
        establishmentElement?.let {
            result["affiliation"] = String.format(
                context.getString(R.string.user_geo),
                it.description.title,
                it.description.address
            )
            result["restaurant_id"] = it.id
        }

        // Applied after establishmentElement, so an explicit id replaces the establishment's id,
        // and basketElement below can replace it again.
        establishmentId?.let {
            result["restaurant_id"] = it
        }

        orderResponseObjectElement?.let {
            result["transaction_id"] = it.id
            result["service_type"] = it.deliveryType
        }

        // Here items is a List, while the product and multi-item branches use arrays; Gson writes
        // both as JSON arrays.
        basketElement?.let {
            result["restaurant_id"] = it.restaurantId.toString()
            result["items"] = listOf(createParamItems(it))
        }

        // Applied last, so a list of item maps replaces any items set from a product or a single
        // basket item.
        basketItemsElements?.let {
            result["items"] = it.toTypedArray()
        }


        return result
    }

    /**
     * Item map for one basket line. Optional names, categories and variant are left out when null,
     * while item_id, price and quantity are always present.
     */
    private fun createParamItems(basketItem: BasketItem): HashMap<String, Any> {
        val result = hashMapOf<String, Any>()
        result["item_id"] = basketItem.product.id
        basketItem.product.slugProductName?.let {
            result["item_name"] = it
        }
        basketItem.product.oldPrice?.let {
            // Discount is the old price minus the current price; with an old price of 120 and a
            // price of 100, both "discount" and "discount_sum" become 20.
            val discount = it - basketItem.product.price
            result["discount"] = discount
            result["discount_sum"] = discount
        }
        basketItem.product.slugCategoryName?.let {
            result["item_category"] = it
        }
        basketItem.product.slugSuperCategoryName?.let {
            result["item_category2"] = it
        }
        basketItem.productVariant?.description?.title?.let {
            result["item_variant"] = it
        }
        // Uses getFullPrice() rather than product.price, so any variant or extras pricing inside
        // BasketItem reaches the item's price.
        result["price"] = basketItem.getFullPrice()
        result["quantity"] = basketItem.quantity

        return result

    }

    /**
     * Item map for a product with no basket line. Missing names become empty strings instead of
     * being left out, and there is no item_id or quantity.
     */
    private fun createParamItems(productResponse: ProductResponse): HashMap<String, Any> {
        val result = hashMapOf<String, Any>()
        result["item_name"] = productResponse.slugProductName ?: ""
        result["currency"] = countrySettings.currency.name
        result["price"] = productResponse.price
        result["item_category"] = productResponse.slugCategoryName ?: ""

        return result
    }

    // Returns null when a coordinate is missing or both coordinates are zero
    private fun getLocation(lat: Double?, lng: Double?): String? {
        // Returns null if either coordinate is null. Otherwise a formatted string is returned
        // unless both equal EMPTY_LOCATION, so a location whose latitude alone differs from it is
        // still sent.
        return lat?.let { latitude ->
            lng?.let { longitude ->
                if (latitude != Constants.EMPTY_LOCATION || longitude != Constants.EMPTY_LOCATION)
                    String.format(
                        context.getString(R.string.user_geo),
                        latitude.toString(),
                        longitude.toString()
                    )
                else null
            }
        }

    }

    /**
     * Fills the two format slots of the measurement_protocol_analytic_url resource, in order, with
     * the two strings below.
     */
    private fun getRequestUrl(): String {
        val baseUrl = context.getString(R.string.measurement_protocol_analytic_url)
        return String.format(
            baseUrl,
            "YOUR_FIREBASE_APP_ID",
            "YOUR_API_SECRET"
        )
    }

    private fun sendAnalyticsEvent(
        requestBody: MeasurementRequestBody
    ) {
        // The same content type is set on the request body and again as an explicit header.
        val body = Gson().toJson(requestBody)
        val jsonBody = body.toRequestBody(Constants.CONTENT_TYPE_NAME.toMediaType())
        val request = Request.Builder()
            .url(getRequestUrl())
            .post(jsonBody)
            .addHeader(Constants.CONTENT_TYPE_TAG, Constants.CONTENT_TYPE_NAME)
            .build()
        try {
            // execute waits for the response on the caller's thread, and the response is closed at
            // once without reading its body. Any exception from building or running the call is
            // caught here, so the caller never sees a failed send.
            FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(request)).close()
        } catch (e: Exception) {

        }
    }


}

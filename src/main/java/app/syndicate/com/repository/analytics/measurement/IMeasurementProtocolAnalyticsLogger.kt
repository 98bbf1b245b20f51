/*
 * Declares the analytics events the app can report: account and tutorial events, a data-removal
 * request, screen and product views, shares, wishlist changes, and the path from basket to
 * checkout to order. Most basket and view events require a non-null Location. Sharing, wishlist
 * and account events carry no location.
 */
package app.syndicate.com.repository.analytics.measurement

import android.location.Location

import app.syndicate.com.models.AddressObject
import app.syndicate.com.models.OrderResponseObject
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.promocode.response.PromoCodeResponse

import com.google.android.gms.maps.model.LatLng

import java.util.Date

interface IMeasurementProtocolAnalyticsLogger {
    fun login()
    /**
     * Only userLocation may not be null; a caller without a Location cannot report a completed
     * order.
     */
    fun orderComplete(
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
        deliveryGeo: LatLng?,

        )

    /**
     * Reports one BasketItem per call, so adding several products takes one call each.
     * Establishment may be null, but sum may not.
     */
    fun addProductToBasket(
        basketItem: BasketItem,
        establishment: EstablishmentDeliveryObject?,
        sum: Double,
        location: Location
    )

    fun removeProductFromBasket(
        basketItem: BasketItem,
        establishment: EstablishmentDeliveryObject?,
        sum: Double,
        location: Location
    )

    fun viewCart(
        basketItems: List<BasketItem>,
        sum: Double,
        location: Location
    )

    fun beginCheckout(
        basketItems: List<BasketItem>,
        sum: Double,
        establishment: EstablishmentDeliveryObject?,
        location: Location

    )

    fun viewItem(
        basketItem: BasketItem,
        location: Location
    )

    /**
     * Identifies the restaurant and tenant by plain strings rather than an
     * EstablishmentDeliveryObject, and takes no Location.
     */
    fun shareProductItem(basketItem: BasketItem, restaurantId: String, tenant: String)
    /**
     * Unlike removeProductFromBasket, this takes the whole list and no sum.
     */
    fun removeAllProductsFromBasket(
        basketItems: List<BasketItem>,
        establishment: EstablishmentDeliveryObject?,
        location: Location
    )

    fun screenView(screenName: String, location: Location)

    /**
     * Like login, signUp and the tutorial events, this takes no arguments, so any user details it
     * reports must come from the implementation itself.
     */
    fun requestDataRemoval()

    /**
     * Wishlist events take a ProductResponse, not a BasketItem.
     */
    fun addToWishlist(product: ProductResponse)

    fun removeFromWishlist(product: ProductResponse)

    fun signUp()

    fun tutorialComplete()

    fun tutorialBegin()

}

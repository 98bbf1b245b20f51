/*
 * Declares the suspend Retrofit calls behind the basket, promo code, delivery estimate, saved bank
 * cards and order screens. The paths are relative, so they resolve against the base URL of the
 * Retrofit instance that builds this interface. Every call returns a Response, so a non-2xx status
 * arrives as an unsuccessful Response instead of an exception. DeliveryRemoteInteractor then wraps
 * each one in a DataSourceResponse.
 */
package app.syndicate.com.network.api_services

import app.syndicate.com.models.OrderDelivery
import app.syndicate.com.models.OrderResponseObject
import app.syndicate.com.models.bankcards.BankCardsResponse
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.basket.BasketItemRequest
import app.syndicate.com.models.basket.CreateOrderRequest
import app.syndicate.com.models.basket.DeleteItemBasketObject
import app.syndicate.com.models.delivery_system.DeliverySystemForEstimateRequest
import app.syndicate.com.models.delivery_system.response.DeliverySystemEstimateResponse
import app.syndicate.com.models.promocode.response.PromoCodeResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The user's basket, orders and what the checkout asks for. Every basket change answers with the
 * whole basket.
 */
interface ApiDeliveryService {

    @GET("api/v1/delivery/basket")
    suspend fun getBasket(): Response<ArrayList<BasketItem>>

    @POST("api/v1/delivery/basket")
    suspend fun addBasketItem(@Body item: BasketItemRequest): Response<ArrayList<BasketItem>>

    /**
     * The path id picks the basket line to change, and the body carries its new contents.
     */
    @PUT("api/v1/delivery/basket/{id}")
    suspend fun updateBasketItem(@Path("id") id: Int, @Body item: BasketItemRequest): Response<ArrayList<BasketItem>>

    /**
     * Removes one line by sending it in a POST body, not with DELETE.
     */
    @POST("api/v1/delivery/basket/delete")
    suspend fun deleteBasketItem(@Body item: DeleteItemBasketObject): Response<ArrayList<BasketItem>>

    /**
     * Clears the whole basket and answers with no body, unlike the other basket calls, so the new
     * basket state has to come from getBasket.
     */
    @DELETE("api/v1/delivery/basket")
    suspend fun deleteBasketItems(): Response<Unit>

    /**
     * JvmSuppressWildcards keeps the Kotlin Map from becoming Map<String, ? extends Object>, a
     * wildcard type that Retrofit rejects as a parameter type.
     */
    @POST("api/v1/delivery/promo-codes/apply")
    suspend fun applyPromoCode(@Body code: Map<String, @JvmSuppressWildcards Any>): Response<PromoCodeResponse>

    @POST("api/v1/delivery/delivery-system/estimate")
    suspend fun getDeliverySystemEstimate(
        @Body request: DeliverySystemForEstimateRequest
    ): Response<DeliverySystemEstimateResponse>

    @GET("api/v1/bank-cards")
    suspend fun getBankCards(): Response<List<BankCardsResponse>>

    @POST("api/v1/delivery/orders")
    suspend fun createOrder(@Body order: CreateOrderRequest): Response<OrderResponseObject>

    @GET("api/v1/delivery/orders")
    suspend fun getOrders(): Response<List<OrderDelivery>>
}

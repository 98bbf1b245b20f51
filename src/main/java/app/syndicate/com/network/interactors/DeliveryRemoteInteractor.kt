/*
 * Wraps each ApiDeliveryService call in DataSourceResponse.of, so callers get a DataSourceResponse
 * instead of a raw Retrofit Response. The call is passed as a lambda, so of runs the request
 * itself. Every method except applyPromoCode passes its arguments through unchanged.
 */
package app.syndicate.com.network.interactors

import app.syndicate.com.models.basket.BasketItemRequest
import app.syndicate.com.models.basket.CreateOrderRequest
import app.syndicate.com.models.basket.DeleteItemBasketObject
import app.syndicate.com.models.delivery_system.DeliverySystemForEstimateRequest
import app.syndicate.com.network.api_services.ApiDeliveryService
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse
import javax.inject.Inject

/**
 * The delivery calls, each answered as a DataSourceResponse.
 */
class DeliveryRemoteInteractor @Inject constructor(private val api: ApiDeliveryService) {

    suspend fun getBasket() = DataSourceResponse.of { api.getBasket() }

    suspend fun addBasketItem(item: BasketItemRequest) = DataSourceResponse.of { api.addBasketItem(item) }

    suspend fun updateBasketItem(id: Int, item: BasketItemRequest) =
        DataSourceResponse.of { api.updateBasketItem(id, item) }

    suspend fun deleteBasketItem(item: DeleteItemBasketObject) = DataSourceResponse.of { api.deleteBasketItem(item) }

    suspend fun deleteBasketItems() = DataSourceResponse.of { api.deleteBasketItems() }

    /**
     * Builds the promo code body by hand. A null restaurantId is sent as 0, so code "A1" with no
     * establishment becomes {"code": "A1", "restaurant_id": 0}.
     */
    suspend fun applyPromoCode(code: String, restaurantId: Int?) =
        DataSourceResponse.of { api.applyPromoCode(mapOf("code" to code, "restaurant_id" to (restaurantId ?: 0))) }

    suspend fun getDeliverySystemEstimate(request: DeliverySystemForEstimateRequest) =
        DataSourceResponse.of { api.getDeliverySystemEstimate(request) }

    suspend fun getBankCards() = DataSourceResponse.of { api.getBankCards() }

    suspend fun createOrder(order: CreateOrderRequest) = DataSourceResponse.of { api.createOrder(order) }

    suspend fun getOrders() = DataSourceResponse.of { api.getOrders() }
}

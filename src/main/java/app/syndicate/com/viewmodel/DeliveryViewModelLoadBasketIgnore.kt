/*
 * Singleton basket-load result handler that discards the response, whether it succeeded or failed,
 * and leaves all view model state untouched.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse

object DeliveryViewModelLoadBasketIgnore : (DataSourceResponse<ArrayList<BasketItem>>) -> Unit {
    override fun invoke(response: DataSourceResponse<ArrayList<BasketItem>>) {
    }
}

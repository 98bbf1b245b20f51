/*
 * Success handler for basket loading: it publishes the loaded list to basketLoaded, then calls
 * basketChanged once the new list is set.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.models.basket.BasketItem

class DeliveryViewModelLoadBasketSuccess(
    private val model: DeliveryViewModel
) : (ArrayList<BasketItem>) -> Unit {
    override fun invoke(list: ArrayList<BasketItem>) {
        model.basketLoaded.value = list
        model.basketChanged()
    }
}

/*
 * Holds the basket as a singleton, so every screen reads the same items and restaurantId.
 * setBasket replaces the items with a copy and takes restaurantId from the first item that has
 * one. When no item has one, the previous id is kept.
 */
package app.syndicate.com.view.delivery.managers

import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The local copy of the basket as the backend last returned it, and the establishment it belongs
 * to.
 */
@Singleton
class BasketManager @Inject constructor() {

    /**
     * Only setBasket and onClear replace this list.
     */
    var basketItems: List<BasketItem> = emptyList()
        private set

    var restaurantId: Int? = null

    fun setBasket(items: List<BasketItem>) {
        basketItems = items.toList()
        items.firstNotNullOfOrNull { it.restaurantId }?.let { restaurantId = it }
    }

    /**
     * The basket sum charged (current prices), or, with isWithDiscount, with the products' own
     * discounts still in it: at the old prices of the products that have one.
     */
    fun getSum(isWithDiscount: Boolean = false): Double = basketItems.sumOf { item ->
        val oldPrice = item.product.oldPrice
        // For example, price 80, oldPrice 100 and quantity 2 give getFullPrice() plus 20 × 2 = 40.
        // An oldPrice at or below the price adds nothing.
        if (!isWithDiscount || oldPrice == null || oldPrice <= item.product.price) item.getFullPrice()
        else item.getFullPrice() + (oldPrice - item.product.price) * item.quantity
    }

    /**
     * How many of the product the basket holds over all its lines, or null if none.
     */
    fun getQuantityForProduct(product: ProductResponse): Int? =
        basketItems.filter { it.product.id == product.id }.sumOf { it.quantity }.takeIf { it > 0 }

    /**
     * Empties the basket; with isClearRestaurant it also forgets the establishment.
     */
    fun onClear(isClearRestaurant: Boolean) {
        basketItems = emptyList()
        if (isClearRestaurant) restaurantId = null
    }
}

/*
 * Callbacks sent from basket rows: a row tap, a quantity of 1 or more, a stepper dropped below 1
 * with its view, and a swipe-area or icon delete.
 */
package app.syndicate.com.view.delivery.basket

import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.usecases.library.customviews.incrdecrview.IIncrDecrView

interface BasketItemListener {
    fun onBasketItemClicked(position : Int, basketItem : BasketItem)
    fun onQuantityChanged(quantity : Int, basketItem: BasketItem)
    fun onBasketItemDelete(basketItem : BasketItem,incrDecr: IIncrDecrView)
    fun onSwipeDeleteBasketItem(basketItem: BasketItem)
}

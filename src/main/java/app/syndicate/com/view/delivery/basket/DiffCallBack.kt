/*
 * Matches basket items by id and counts them as changed only when quantity or full price differs,
 * so title or warning changes alone do not trigger a rebind. For such a change it returns the
 * payload string that BasketAdapter turns into a quantity-and-price-only update.
 */
package app.syndicate.com.view.delivery.basket

import androidx.recyclerview.widget.DiffUtil
import app.syndicate.com.Constants
import app.syndicate.com.models.basket.BasketItem

class DiffCallBack : DiffUtil.ItemCallback<BasketItem>() {
    override fun areItemsTheSame(oldItem: BasketItem, newItem: BasketItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: BasketItem, newItem: BasketItem): Boolean {
        return oldItem.quantity == newItem.quantity
                && oldItem.getFullPrice() == newItem.getFullPrice()
    }

    override fun getChangePayload(oldItem: BasketItem, newItem: BasketItem): Any? {
        val isQuantitySame = oldItem.quantity == newItem.quantity
        val isFullPriceSame = oldItem.getFullPrice() == newItem.getFullPrice()

        return when {
            isQuantitySame && isFullPriceSame -> {
                null
            }

            else -> {
                Constants.CHANGE_BASKET_ITEM_PAYLOAD
            }
        }
    }
}

/*
 * Shows basket items as swipeable rows, each with a product title, either a warning or
 * modification text, the full price, a quantity stepper and a delete area revealed by swiping.
 * DiffCallBack decides whether a changed item gets a full bind or only the payload path, which
 * refreshes just quantity and price. ViewBinderHelper tracks each row's swipe state, keyed by the
 * item id string. Row actions go out through BasketItemListener, and closeSwipeView lets the
 * caller close a row by that same key.
 */
package app.syndicate.com.view.delivery.basket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.databinding.ItemBasketBinding
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.usecases.library.base.usecases.setOnOneClickListener
import app.syndicate.com.usecases.library.customviews.incrdecrview.OnNumberChangedListener
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.swipe.ViewBinderHelper

class BasketAdapter(
    val formatHelper: ViewFormatHelper,
    val listener: BasketItemListener
) :
    ListAdapter<BasketItem, BasketAdapter.BasketAdapterVH>(DiffCallBack()) {
    /**
     * Holds swipe state per row key, so bind and closeLayout must both use the same id string for
     * closeSwipeView to reach a row.
     */
    val viewBinderHelper = ViewBinderHelper()

    init {
        // Passes false to setOpenOnlyOne, so the helper is not asked to keep just one row open.
        viewBinderHelper.setOpenOnlyOne(false)
    }

    /**
     * Keys by the item id, which matches the key given to viewBinderHelper.bind in each row.
     */
    fun closeSwipeView(basketItem: BasketItem) {
        viewBinderHelper.closeLayout(basketItem.id.toString())
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasketAdapterVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_basket, parent, false)
        return BasketAdapterVH(
            view
        )
    }

    override fun onBindViewHolder(holder: BasketAdapterVH, position: Int) {
        // Reads from currentList, the list last submitted to this ListAdapter.
        val item = currentList[position]
        holder.bind(item, formatHelper, listener)
    }


    /**
     * Payloads come from DiffCallBack.getChangePayload, and an empty list means a full bind is
     * needed.
     */
    override fun onBindViewHolder(holder: BasketAdapterVH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read, and a string that matches no branch leaves the row
            // unchanged.
            when (payloads[0] as String) {
                Constants.CHANGE_BASKET_ITEM_PAYLOAD -> {
                    // Updates only quantity and price, so the swipe binding and listeners set in
                    // bind stay in place.
                    holder.binding.itemCatalogContentBlockQuantity.setCurrentNumber(getItem(position).quantity)
                    holder.binding.itemBasketContentBlockPrice.text =
                        formatHelper.formatPrice(getItem(position).getFullPrice())
                }

            }
        }
    }


    /**
     * Declared inner so the holder can reach the adapter's viewBinderHelper.
     */
    inner class BasketAdapterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemBasketBinding.bind(itemView)
        fun bind(
            basketItem: BasketItem,
            formatHelper: ViewFormatHelper,
            listener: BasketItemListener
        ) {

            // The delete container matches the row height once laid out, then the swipe layout is bound
            val listenerViewTreeObserver = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself first so it runs once per bind, even though changing the
                    // height causes another layout pass.
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val height = binding.root.height
                    binding.deleteBasketItemContainer.layoutParams.height = height
                    binding.deleteBasketItemContainer.requestLayout()
                    // Binds the swipe layout only after the delete container has been given the
                    // row height.
                    viewBinderHelper.bind(binding.srlContent, basketItem.id.toString())
                }

            }
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(listenerViewTreeObserver)


            //product
            binding.itemBasketContentBlockTitle.text = basketItem.product.title

            // Copied to a local val so the null check smart-casts it to String.
            val warning = basketItem.warning

            // A warning replaces the modification text and is shown in the error color. Otherwise
            // the modification text uses the disabled color and is hidden when empty.
            if (warning != null) {
                showWarning(warning)
                binding.itemBasketContentBlockDescription.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.colorError
                    )
                )
            } else {
                binding.apply {
                    val text = basketItem.modificationText
                    itemBasketContentBlockDescription.isVisible = text.isNotEmpty()
                    itemBasketContentBlockDescription.text = text
                    itemBasketContentBlockDescription.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.disabled
                        )
                    )
                }
            }

            binding.itemBasketContentBlockPrice.text =
                formatHelper.formatPrice(basketItem.getFullPrice())

            // Passes the position this row had when it was bound, along with the item.
            binding.basketContainer.setOnClickListener {
                listener.onBasketItemClicked(position, basketItem)
            }

            // A no-op listener keeps setCurrentNumber from reporting a change
            binding.itemCatalogContentBlockQuantity.setOnNumberChangedListener(object :
                OnNumberChangedListener {
                override fun onChanged(currentNumber: Int) {
                }

            })

            // The real listener is attached only after the starting count is set, so
            // BasketItemListener hears the user's steps and not this bind.
            binding.itemCatalogContentBlockQuantity.setCurrentNumber(basketItem.quantity)
            binding.itemCatalogContentBlockQuantity.setOnNumberChangedListener(object :
                OnNumberChangedListener {
                override fun onChanged(currentNumber: Int) {
                    // Stepping below 1, for example from 1 to 0, asks for deletion and hands over
                    // the stepper view. Any count of 1 or more is reported as the new quantity.
                    if (currentNumber < 1) {
                        listener.onBasketItemDelete(
                            basketItem,
                            binding.itemCatalogContentBlockQuantity
                        )
                    } else {
                        listener.onQuantityChanged(currentNumber, basketItem)
                    }
                }

            })

            // The revealed delete area and the delete icon both lead to the same swipe-delete
            // callback.
            binding.deleteBasketItemContainer.setOnOneClickListener {
                listener.onSwipeDeleteBasketItem(basketItem)
            }
            binding.ivDelete.setOnOneClickListener {
                listener.onSwipeDeleteBasketItem(basketItem)
            }

            // Clips the row's children to the outline of its background.
            binding.root.clipToOutline = true

        }

        /**
         * Sets only visibility and text, and the caller applies the error color.
         */
        private fun showWarning(warning: String) {
            binding.itemBasketContentBlockDescription.isVisible = true
            binding.itemBasketContentBlockDescription.text = warning
        }


    }
}

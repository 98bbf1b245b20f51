/*
 * Shows the recommended products through ListAdapter, which diffs each submitted list off the main
 * thread and matches rows by product id. A row's quantity label comes from the product itself, or
 * from the quantity lambda when the product has none. Its add button hands the product to onAdd.
 * The adapter keeps no state of its own beyond the submitted list.
 */
package app.syndicate.com.view.delivery.card

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.databinding.ItemRecommendedProductBinding
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.utils.ViewFormatHelper

/**
 * The recommended products of the card, each with how many the basket holds and an add button.
 */
class RecommendedProductsAdapter(
    private val formatHelper: ViewFormatHelper,
    private val quantity: (ProductResponse) -> Int?,
    private val onAdd: (ProductResponse) -> Unit
) : ListAdapter<ProductResponse, RecommendedProductsAdapter.RecommendedHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RecommendedHolder(ItemRecommendedProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecommendedHolder, position: Int) {
        val product = getItem(position)
        holder.binding.tvRecommendedTitle.text = product.title
        holder.binding.tvRecommendedPrice.text = formatHelper.formatPrice(product.price)
        // A quantity on the product wins, and the lambda is asked only when that is null. A count
        // of 3 shows x3, and null from both leaves the label empty.
        val count = product.quantity ?: quantity(product)
        holder.binding.tvRecommendedQuantity.text = count?.let { "x$it" }.orEmpty()
        holder.binding.btnRecommendedAdd.setOnClickListener { onAdd(product) }
    }

    class RecommendedHolder(val binding: ItemRecommendedProductBinding) : RecyclerView.ViewHolder(binding.root)

    class DiffCallback : DiffUtil.ItemCallback<ProductResponse>() {
        override fun areItemsTheSame(oldItem: ProductResponse, newItem: ProductResponse) = oldItem.id == newItem.id
        /**
         * Contents are compared with ProductResponse's equals. A count that the lambda reports
         * differently, while the product stays equal, does not cause a redraw by itself.
         */
        override fun areContentsTheSame(oldItem: ProductResponse, newItem: ProductResponse) = oldItem == newItem
    }
}

/*
 * Single callback for a tap on a recommended product, with its position.
 */
package app.syndicate.com.view.delivery.basket

import app.syndicate.com.models.catalog.product.ProductResponse

interface RecommendedItemClickListener {
    fun onItemClicked(position : Int, product: ProductResponse)
}

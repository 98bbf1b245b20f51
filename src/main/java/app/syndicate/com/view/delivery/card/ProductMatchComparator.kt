package app.syndicate.com.view.delivery.card

import app.syndicate.com.models.catalog.product.ProductResponse

import kotlin.comparisons.compareValues

/**
 * Two matching or two non-matching products compare equal, so a stable sort keeps their order.
 */
class ProductMatchComparator(private val product: ProductResponse) : Comparator<ProductResponse> {
    // Descending order: the product matching the selected one comes first.
    override fun compare(first: ProductResponse, second: ProductResponse): Int = compareValues(
        product.id == second.id, product.id == first.id
    )
}

package app.syndicate.com.models

import app.syndicate.com.models.catalog.product.ProductDescription
import com.google.gson.annotations.SerializedName

/**
 * Products offered as one choice on the product card.
 */
data class ProductGroup(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("description") val description: ProductDescription = ProductDescription(),
    @SerializedName("products_ids") val productsIds: List<Int> = emptyList()
)

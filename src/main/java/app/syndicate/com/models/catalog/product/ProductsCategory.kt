/*
 * Gson model of a menu category: its id and its display description.
 */
package app.syndicate.com.models.catalog.product

import com.google.gson.annotations.SerializedName

data class ProductsCategory(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("description") val description: ProductDescription = ProductDescription()
)

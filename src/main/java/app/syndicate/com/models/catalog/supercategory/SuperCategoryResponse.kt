/*
 * Gson models of the menu's top-level sections. Subclassing ArrayList gives Gson a concrete list
 * type to read the array into.
 */
package app.syndicate.com.models.catalog.supercategory

import app.syndicate.com.models.catalog.product.ProductDescription
import com.google.gson.annotations.SerializedName

/**
 * The menu's top-level sections; the server sends a plain JSON array.
 */
class SuperCategoryResponse : ArrayList<SuperCategory>()

data class SuperCategory(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("description") val description: ProductDescription = ProductDescription()
)

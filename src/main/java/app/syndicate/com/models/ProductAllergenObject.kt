/*
 * Gson model of an allergen shown for a product, with its id, title and image.
 */
package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

data class ProductAllergenObject(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("image") val image: String? = null
)

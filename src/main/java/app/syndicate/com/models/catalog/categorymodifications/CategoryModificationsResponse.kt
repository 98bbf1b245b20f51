package app.syndicate.com.models.catalog.categorymodifications

import app.syndicate.com.models.catalog.product.Modification
import app.syndicate.com.models.catalog.product.ProductDescription
import com.google.gson.annotations.SerializedName

/**
 * Modification groups of the requested products; the server sends a plain JSON array.
 */
class CategoryModificationsResponse : ArrayList<CategoryModification>()

/**
 * A group the user picks from: min 1 makes a choice required, max 1 makes it a single choice.
 */
data class CategoryModification(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("description") val description: ProductDescription = ProductDescription(),
    @SerializedName("min") val min: Int = 0,
    @SerializedName("max") val max: Int = 0,
    @SerializedName("modifications") val modifications: List<Modification> = emptyList()
)

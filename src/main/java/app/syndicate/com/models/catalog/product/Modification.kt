package app.syndicate.com.models.catalog.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An add-on for a product, priced per piece. isSelected is local state of the product card.
 */
@Parcelize
data class Modification(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("description") val description: ProductDescription? = null,
    @SerializedName("price") val price: Double = 0.0,
    var isSelected: Boolean = false
) : Parcelable

package app.syndicate.com.models.catalog.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A size or kind of a product; a null price means the product's own price.
 */
@Parcelize
data class ProductVariant(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("description") val description: ProductDescription? = null,
    @SerializedName("price") val price: Double? = null
) : Parcelable

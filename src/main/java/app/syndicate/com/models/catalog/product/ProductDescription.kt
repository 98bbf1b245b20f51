package app.syndicate.com.models.catalog.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The display text of a menu entity (product, variant, modification, category).
 */
@Parcelize
data class ProductDescription(
    @SerializedName("title") val title: String = ""
) : Parcelable

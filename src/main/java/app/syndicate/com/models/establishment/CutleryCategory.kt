/*
 * Parcelable Gson model of a cutlery category, as listed in
 * EstablishmentDeliveryObject.cutleryCategories.
 */
package app.syndicate.com.models.establishment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CutleryCategory(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null
) : Parcelable

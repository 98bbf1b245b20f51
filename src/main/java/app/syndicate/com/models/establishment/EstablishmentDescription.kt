/*
 * Parcelable Gson model of an establishment's display title and address; both are null when not
 * sent.
 */
package app.syndicate.com.models.establishment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class EstablishmentDescription(
    @SerializedName("title") val title: String? = null,
    @SerializedName("address") val address: String? = null
) : Parcelable

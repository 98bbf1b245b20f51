package app.syndicate.com.models.basket

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A delivery address. home is the building number.
 */
@Parcelize
data class UserAddress(
    @SerializedName("street") val street: String? = null,
    @SerializedName("home") val home: String? = null,
    @SerializedName("entrance") val entrance: String? = null,
    @SerializedName("floor") val floor: String? = null,
    @SerializedName("apartments") val apartments: String? = null,
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("lng") val lng: Double? = null
) : Parcelable {

    /**
     * "Street, home" (or just the street), or null without a street.
     */
    val streetAndHome: String?
        get() = street?.trim()?.takeIf { it.isNotEmpty() }?.let { s ->
            home?.trim()?.takeIf { it.isNotEmpty() }?.let { "$s, $it" } ?: s
        }
}

package app.syndicate.com.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An order in the user's order list.
 */
@Parcelize
data class OrderDelivery(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("status") val status: String? = null
) : Parcelable

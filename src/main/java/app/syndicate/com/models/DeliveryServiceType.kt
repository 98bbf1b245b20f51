package app.syndicate.com.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A service an establishment offers. deliveryType is null for a type this app does not know.
 * isSelected is local state and is not sent by the server.
 */
@Parcelize
data class DeliveryServiceType(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val deliveryType: DeliveryType? = null,
    @SerializedName("min_order_sum") val minOrderSum: Double? = null,
    @SerializedName("delivery_price") val deliveryPrice: Double? = null,
    @SerializedName("time_offset") val timeOffset: Int? = null,
    var isSelected: Boolean = false
) : Parcelable

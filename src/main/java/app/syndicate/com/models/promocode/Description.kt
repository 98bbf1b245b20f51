package app.syndicate.com.models.promocode

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The promo code's display text; title is shown as the coupon name.
 */
@Parcelize
data class Description(
    @SerializedName("title") val title: String? = null
) : Parcelable

package app.syndicate.com.models.establishment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * percent of an order's sum that is paid back as bonuses, e.g. 5.0.
 */
@Parcelize
data class EstablishmentBonus(
    @SerializedName("percent") val percent: Double? = null
) : Parcelable

package app.syndicate.com.models.promocode.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Working hours for one weekday: dayOfWeek is 1 = Monday ... 7 = Sunday, start and end are
 * "HH:mm". Used by promo codes and establishments.
 */
@Parcelize
data class WorkTimeResponse(
    @SerializedName("is_work") val isWork: Boolean? = null,
    @SerializedName("day_of_week") val dayOfWeek: Int? = null,
    @SerializedName("start") val start: String? = null,
    @SerializedName("end") val end: String? = null
) : Parcelable

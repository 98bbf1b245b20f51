package app.syndicate.com.models.loyalty

import com.google.gson.annotations.SerializedName

/**
 * A loyalty level: reached from minSum spent, pays back percent as bonuses.
 */
data class LevelsLoyaltyResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("percent") val percent: Double? = null,
    @SerializedName("min_sum") val minSum: Double? = null
)

/*
 * Gson models of a moneybox's progress and description. Every field has a default, so a missing
 * key gives 0, null or an empty description.
 */
package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * One moneybox: progress counts purchases towards the next gift (out of totalProgress), and
 * bonusAmount is the number of gifts ready to take.
 */
data class MoneyboxSavingsResponse(
    @SerializedName("description") val description: MoneyboxDescription = MoneyboxDescription(),
    @SerializedName("bonus_amount") val bonusAmount: Int = 0,
    @SerializedName("progress") val progress: Int = 0,
    @SerializedName("total_progress") val totalProgress: Int = 0,
    @SerializedName("image") val image: String? = null
)

/**
 * Carries only the moneybox title.
 */
data class MoneyboxDescription(
    @SerializedName("title") val title: String? = null
)

package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * One entry of the moneybox "how it works" information.
 */
data class MoneyboxInfoObject(
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null
)

package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's bonus transactions.
 */
data class Transactions(
    @SerializedName("data") val data: List<Transaction> = emptyList(),
    @SerializedName("total") val total: Int = 0
)

/**
 * date is the server's "yyyy-MM-dd HH:mm:ss" text.
 */
data class Transaction(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("date") val date: String? = null,
    @SerializedName("sum") val sum: Double? = null,
    @SerializedName("accrued_bonuses") val accruedBonuses: Double? = null,
    @SerializedName("spent_bonuses") val spentBonuses: Double? = null
)

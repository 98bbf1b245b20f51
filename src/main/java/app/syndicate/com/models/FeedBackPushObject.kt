package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * Review of a delivered order, sent from the push that asks for it.
 */
data class FeedBackPushObject(
    @SerializedName("order_id") val orderId: Long = 0,
    @SerializedName("rating") val rating: Int = 0,
    @SerializedName("comment") val comment: String? = null
)

package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * Body of the call-waiter request.
 */
data class AskBillObjectWrapper(
    @SerializedName("table_number") val tableNumber: String? = null,
    @SerializedName("comment") val comment: String? = null
)

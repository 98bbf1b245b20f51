/*
 * Enum of payment methods, which Gson reads from the lower-case names in the annotations.
 */
package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * How an order is paid. ONLINE goes through the payment page; TERMINAL means a card terminal
 * on receipt.
 */
enum class PaymentMethodType {
    @SerializedName("cash") CASH,
    @SerializedName("online") ONLINE,
    @SerializedName("terminal") TERMINAL
}

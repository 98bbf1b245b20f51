/*
 * Gson models of a delivery system's price quote. Both levels are nullable, so a missing part
 * leaves fareId or prices null.
 */
package app.syndicate.com.models.delivery_system.response

import com.google.gson.annotations.SerializedName

/**
 * fareId identifies the quoted fare for the order; prices.firstPrice is the delivery price.
 */
data class DeliverySystemEstimateResponse(
    @SerializedName("fare_id") val fareId: String? = null,
    @SerializedName("prices") val prices: DeliverySystemEstimatePrices? = null
)

/**
 * Carries only the first price of the quote.
 */
data class DeliverySystemEstimatePrices(
    @SerializedName("first_price") val firstPrice: Double? = null
)

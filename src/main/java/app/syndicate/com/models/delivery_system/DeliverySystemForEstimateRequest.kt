package app.syndicate.com.models.delivery_system

import com.google.gson.annotations.SerializedName

/**
 * Asks a delivery system (e.g. Uklon) for a price. time is the delivery time in epoch seconds;
 * deliveryId is the service type id.
 */
data class DeliverySystemForEstimateRequest(
    @SerializedName("client_address") val clientAddress: ClientAddressModel = ClientAddressModel(),
    @SerializedName("time") val time: Long = 0,
    @SerializedName("delivery_id") val deliveryId: Int? = null,
    @SerializedName("restaurant_id") val establishmentId: Int? = null
)

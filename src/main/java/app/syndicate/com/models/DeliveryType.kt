/*
 * Enum of order service kinds that Gson reads and writes as the lower-case names in the
 * annotations.
 */
package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * The kind of service an order uses. DEFAULT means none is chosen yet; UKLON and GLOVO are
 * third-party couriers. Serialized as snake_case, e.g. "nova_poshta".
 */
enum class DeliveryType {
    /**
     * OrderResponseObject.deliveryType falls back to this value when no service type is set.
     */
    @SerializedName("default") DEFAULT,
    @SerializedName("delivery") DELIVERY,
    @SerializedName("pickup") PICKUP,
    @SerializedName("uklon") UKLON,
    @SerializedName("glovo") GLOVO,
    /**
     * The one name with an underscore; the JSON text must match it exactly.
     */
    @SerializedName("nova_poshta") NOVA_POSHTA,
    @SerializedName("truck") TRUCK,
    @SerializedName("drive_in") DRIVE_IN
}

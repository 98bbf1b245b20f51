package app.syndicate.com.models.delivery_system

import com.google.gson.annotations.SerializedName

/**
 * The client's address for a delivery system estimate, as "street, home".
 */
data class ClientAddressModel(
    @SerializedName("address") val address: String? = null
)

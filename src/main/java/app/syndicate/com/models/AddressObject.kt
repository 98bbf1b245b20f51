package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * A delivery address as reported to analytics ("delivery_to").
 */
data class AddressObject(
    @SerializedName("secondary_address") val secondaryAddress: String = ""
)

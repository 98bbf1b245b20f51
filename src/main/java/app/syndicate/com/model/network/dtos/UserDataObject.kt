package app.syndicate.com.model.network.dtos

import com.google.gson.annotations.SerializedName

/**
 * The user's editable data, sent to api/v1/user/update; Gson leaves null fields out. city and
 * wareHouses are the Nova Poshta city and branch.
 */
data class UserDataObject(
    @SerializedName("name") val name: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("city") val city: NovaPoshtaRef? = null,
    @SerializedName("ware_houses") val wareHouses: NovaPoshtaRef? = null
)

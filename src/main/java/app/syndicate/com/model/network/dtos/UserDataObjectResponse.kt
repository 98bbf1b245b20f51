/*
 * Gson models of the signed-in user as the server returns it. They hold the profile fields, the
 * Nova Poshta city and branch as NovaPoshtaRef ids, the client groups with their rule keys, the
 * bonus balance and the saved UserAddress. Every field is nullable with a null default, so a key
 * the server leaves out reads as null.
 */
package app.syndicate.com.model.network.dtos

import app.syndicate.com.models.basket.UserAddress
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the server returns it. city and wareHouses are the chosen Nova Poshta
 * city and branch; bonuses is the bonus balance; address is the saved delivery address.
 */
data class UserDataObjectResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("city") val city: NovaPoshtaRef? = null,
    @SerializedName("ware_houses") val wareHouses: NovaPoshtaRef? = null,
    @SerializedName("client_groups") val clientGroups: List<ClientGroup>? = null,
    @SerializedName("bonuses") val bonuses: Double? = null,
    @SerializedName("address") val address: UserAddress? = null
)

/**
 * ref is Nova Poshta's own id of the city or branch.
 */
data class NovaPoshtaRef(
    @SerializedName("ref") val ref: String? = null
)

/**
 * Carries only the group's rules, each named by a ClientGroupRule key.
 */
data class ClientGroup(
    @SerializedName("rules") val rules: List<ClientGroupRule>? = null
)

/**
 * key names the rule, e.g. "only_online_payment".
 */
data class ClientGroupRule(
    @SerializedName("key") val key: String? = null
)

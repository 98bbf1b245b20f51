/*
 * Body that carries the id of the chosen establishment.
 */
package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

data class PickEstablishment(
    @SerializedName("restaurant_id") val restaurantId: Int = 0
)

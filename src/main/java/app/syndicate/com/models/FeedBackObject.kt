/*
 * Body of a rating with an optional comment for an establishment.
 */
package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

data class FeedBackObject(
    @SerializedName("restaurant_id") val restaurantId: Int? = null,
    @SerializedName("rating") val rating: Int = 0,
    @SerializedName("comment") val comment: String? = null
)

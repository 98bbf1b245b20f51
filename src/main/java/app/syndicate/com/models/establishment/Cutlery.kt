/*
 * Gson model of a cutlery item, linked to its CutleryCategory by cutleryCategoryId.
 */
package app.syndicate.com.models.establishment

import com.google.gson.annotations.SerializedName

data class Cutlery(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("cutlery_category_id") val cutleryCategoryId: Int? = null,
    @SerializedName("title") val title: String? = null
)

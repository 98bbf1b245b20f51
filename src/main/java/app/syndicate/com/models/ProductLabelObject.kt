package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * A product label such as "new"; color is a hex string like "#FF0000".
 */
data class ProductLabelObject(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("color") val color: String? = null
)

package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * A news item; createdAt is "yyyy-MM-dd HH:mm:ss", phone the number to call about it, if any.
 */
data class NewsObject(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("phone") val phone: String? = null
)

package app.syndicate.com.model.network.dtos

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A notification addressed to this user only.
 */
@Parcelize
data class PrivateNotificationsObject(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null
) : Parcelable

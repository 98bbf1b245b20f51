/*
 * Wraps one basket item id, which Gson writes under the key "id"; the object is Parcelable.
 */
package app.syndicate.com.models.basket

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeleteItemBasketObject(
    @Expose
    @SerializedName("id")
    var id: Int
) : Parcelable

/*
 * Carries a list of product ids with their restaurant id, which Gson names "products_ids" and
 * "restaurant_id".
 */
package app.syndicate.com.models.basket

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductsIds(
    @Expose
    @SerializedName("products_ids")
    var ids: MutableList<Int>,
    @Expose
    @SerializedName("restaurant_id")
    var restaurantId: Int
) : Parcelable

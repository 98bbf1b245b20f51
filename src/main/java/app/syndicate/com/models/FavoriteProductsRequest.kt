package app.syndicate.com.models

import com.google.gson.annotations.SerializedName

/**
 * The whole list of the user's favourite products; it replaces the stored one.
 */
data class FavoriteProductsRequest(
    @SerializedName("products_ids") val productsIds: List<Int> = emptyList()
)

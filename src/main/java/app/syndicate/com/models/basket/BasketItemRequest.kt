package app.syndicate.com.models.basket

import com.google.gson.annotations.SerializedName

/**
 * Body of adding or changing a basket line: the product as chosen on the product card.
 */
data class BasketItemRequest(
    @SerializedName("product_id") val productId: Int,
    @SerializedName("product_variant_id") val productVariantId: Int?,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("restaurant_id") val restaurantId: Int?,
    @SerializedName("modification_options") val modificationOptions: List<ModificationOption>
)

/*
 * A Parcelable basket line as the server returns it, plus a local warning. modificationText and
 * getFullPrice both walk the chosen modifications and take each one's count from
 * modificationQuantity. Because of that shared helper, the text and the price use the same count
 * for every add-on.
 */
package app.syndicate.com.models.basket

import android.os.Parcelable
import app.syndicate.com.models.catalog.product.Modification
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.catalog.product.ProductVariant
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One basket line. modifications holds the chosen modifications only; modificationOptions gives
 * their quantities (a modification without an option counts once). warning is local and shown
 * instead of the modification text.
 */
@Parcelize
data class BasketItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("product") val product: ProductResponse = ProductResponse(),
    @SerializedName("product_variant") var productVariant: ProductVariant? = null,
    @SerializedName("product_variant_id") var productVariantId: Int? = null,
    @SerializedName("modification_options") var modificationOptions: List<ModificationOption>? = null,
    @SerializedName("modifications") var modifications: List<Modification>? = null,
    @SerializedName("quantity") var quantity: Int = 1,
    @SerializedName("restaurant_id") var restaurantId: Int? = null,
    var warning: String? = null
) : Parcelable {

    /**
     * Chosen modification titles joined by ", ", with "x2" after one taken twice; empty if none.
     */
    val modificationText: String
        get() = modifications.orEmpty()
            .mapNotNull { modification ->
                val title = modification.description?.title?.takeIf { it.isNotBlank() }
                // A modification with no matching option counts as 1, so "x1" is never shown.
                val count = modificationQuantity(modification)
                // A modification without a title is left out of the text, but its price still
                // counts in getFullPrice.
                title?.let { if (count > 1) "$it x$count" else it }
            }
            .joinToString(", ")

    /**
     * (variant price, or product price without a variant, + chosen modification prices) *
     * quantity. E.g. price 100, one sauce at 20 taken twice, quantity 3: (100 + 40) * 3 = 420.
     */
    fun getFullPrice(): Double {
        // A variant with a null price falls back to the product price, the same as a line with no
        // variant. E.g. a null variant price with a product price of 80 gives 80.
        val unitPrice = productVariant?.price ?: product.price
        // Each add-on's price is multiplied by its count, so an add-on of 15 taken 3 times adds 45
        // to the unit price.
        val modificationsPrice = modifications.orEmpty().sumOf { it.price * modificationQuantity(it) }
        // Quantity multiplies the whole unit, add-ons included; a quantity of 0 gives 0.
        return (unitPrice + modificationsPrice) * quantity
    }

    /**
     * The first option with a matching id wins; null options or no match give 1.
     */
    private fun modificationQuantity(modification: Modification): Int =
        modificationOptions?.firstOrNull { it.id == modification.id }?.quantity ?: 1
}

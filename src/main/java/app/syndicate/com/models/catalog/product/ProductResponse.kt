/*
 * A Parcelable menu product that Gson fills from the catalogue. Its price, or a chosen
 * ProductVariant's price, is the unit price in BasketItem.getFullPrice. modificationsIds and
 * categoryModificationsIds name what is loaded into the mutable modifications list.
 * recommendedProductsIds and productsGroupId refer to other products and groups by id. The slug
 * names stay untranslated, unlike the description.
 */
package app.syndicate.com.models.catalog.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A menu product. The slug names are the untranslated names sent to analytics. modifications is
 * empty until they are loaded for modificationsIds / categoryModificationsIds. quantity is local:
 * how many of the product the basket holds, for recommended-product cards. productsGroupId names
 * the group of products the card offers as one choice.
 */
@Parcelize
data class ProductResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("description") val description: ProductDescription = ProductDescription(),
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("old_price") val oldPrice: Double? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("share_link") val shareLink: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("slug_product_name") val slugProductName: String? = null,
    @SerializedName("slug_category_name") val slugCategoryName: String? = null,
    @SerializedName("slug_super_category_name") val slugSuperCategoryName: String? = null,
    @SerializedName("variants") val variants: List<ProductVariant>? = null,
    @SerializedName("modifications_ids") val modificationsIds: List<Int>? = null,
    @SerializedName("category_modifications_ids") val categoryModificationsIds: List<Int>? = null,
    @SerializedName("modifications") var modifications: List<Modification> = emptyList(),
    @SerializedName("recommended_products_ids") val recommendedProductsIds: List<Int>? = null,
    @SerializedName("products_group_id") val productsGroupId: Int? = null,
    val quantity: Int? = null
) : Parcelable {

    /**
     * Shortcut for description.title.
     */
    val title: String
        get() = description.title
}

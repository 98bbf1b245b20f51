/*
 * Drives a product card built from a ProductResponse and an optional basket line being edited.
 * onCreate must run first: it stores the card's context, keeps the edited line's original
 * modifications for restoreModificationsForBasketProduct, and works on a copy of the line.
 * showProduct then publishes the product and loads its modifications, group products and
 * recommended products into LiveData. changeProduct runs the same path with a fresh line, and
 * setting selectedMod writes the choices and their quantities into the working basketItem. Failed
 * requests are swallowed by orNull and show up as empty lists.
 */
package app.syndicate.com.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.basket.ModificationOption
import app.syndicate.com.models.catalog.categorymodifications.CategoryModification
import app.syndicate.com.models.catalog.product.Modification
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.catalog.product.ProductVariant
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.usecases.library.base.usecases.SingleLiveEvent
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse
import javax.inject.Inject

/**
 * The product card: the product, the basket line it becomes (a new one, or a copy of the basket
 * line being edited), its modification groups, the products of its group and the recommended
 * products that can be ordered.
 * The edited line's modifications that no list shows are kept and go with the line again.
 */
class ProductViewModel @Inject constructor(
    private val remoteInteractor: RestaurantRemoteInteractor,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : BaseViewModel() {

    val product = MutableLiveData<ProductResponse>()
    val modificationAddOns = MutableLiveData<List<Modification>>()
    val modificationGroups = MutableLiveData<List<CategoryModification>>()
    val groupProducts = MutableLiveData<List<ProductResponse>>()
    val recommendedProducts = MutableLiveData<List<ProductResponse>>()
    /**
     * Fires for a recommended product once its modifications have loaded, carrying a copy of that
     * product with them attached.
     */
    val recommendedCategoriesModificationsResult = SingleLiveEvent<ProductResponse>()

    var basketItem: BasketItem? = null
    var position = -1
    var recommended = false
    var isFavorite = false
    /**
     * Example: if the line has modifications 3 and 9 and the loaded lists show only 3, this
     * becomes the list holding 9.
     */
    var invisibleModifications: List<Modification> = emptyList()

    /**
     * Whether the card adds a new basket line rather than changing the edited one.
     */
    var isNewItem = true
        private set

    /**
     * -1 means no establishment yet; createBasketItem falls back to this value only when it is
     * positive.
     */
    private var establishmentId = -1
    /**
     * The edited line's originals, kept apart from the working copy so that
     * restoreModificationsForBasketProduct can undo selection changes; both stay null for a new
     * item.
     */
    private var basketModifications: List<Modification>? = null
    private var basketModificationOptions: List<ModificationOption>? = null
    /**
     * Modification groups keyed by product id, filled for both the card's product and recommended
     * products, and read by isRequiredModifications.
     */
    private val groupsByProduct = HashMap<Int, List<CategoryModification>>()

    /**
     * The chosen modifications; setting them puts them on the basket line (see optionsFor).
     */
    var selectedMod: ArrayList<Modification> = arrayListOf()
        set(value) {
            field = value
            // optionsFor reads the options still on the line, so a modification already taken
            // twice keeps quantity 2 while newly chosen ones start at 1.
            basketItem?.modificationOptions = optionsFor(value)
            basketItem?.modifications = value
        }

    val isGuest: Boolean
        get() = sharedPreferencesHelper.loginPrefs.isGuest

    fun onCreate(
        product: ProductResponse,
        basketItem: BasketItem?,
        position: Int,
        recommended: Boolean,
        establishmentId: Int,
        isFavorite: Boolean
    ) {
        this.position = position
        this.recommended = recommended
        this.establishmentId = establishmentId
        this.isFavorite = isFavorite
        isNewItem = basketItem == null
        basketModifications = basketItem?.modifications
        basketModificationOptions = basketItem?.modificationOptions
        // The card changes a copy and leaves the caller's basket line as it was; with no edited
        // line, a new one is made from the product.
        this.basketItem = basketItem?.copy() ?: createBasketItem(product, establishmentId, recommended, null)
        showProduct(product)
    }

    private fun showProduct(product: ProductResponse) {
        this.product.value = product
        getCategoriesModification(product, false, establishmentId)
        viewModelScope.launchSafe {
            // Group products load only when the product has a group id; otherwise groupProducts
            // keeps its previous value, including after changeProduct.
            product.productsGroupId?.let { groupId ->
                val ids = remoteInteractor.getGroups(listOf(groupId)).orNull()?.firstOrNull()?.productsIds.orEmpty()
                groupProducts.value = if (ids.isEmpty()) emptyList()
                else remoteInteractor.getProductsByIds(listOf(establishmentId), ids).orNull().orEmpty()
            }
            // Runs only for a non-empty id list; a missing or empty list leaves
            // recommendedProducts as it was.
            product.recommendedProductsIds?.takeIf { it.isNotEmpty() }?.let { ids ->
                recommendedProducts.value = remoteInteractor.getProductsByIds(listOf(establishmentId), ids, 0).orNull().orEmpty()
            }
        }
    }

    /**
     * Loads the product's add-ons and modification groups. For a recommended product the product
     * with its modifications goes to recommendedCategoriesModificationsResult; for the card's own
     * product they are shown, with the basket line's choices selected, and the line's other
     * modifications become the invisible ones.
     */
    fun getCategoriesModification(product: ProductResponse, isRecommended: Boolean, restaurantId: Int) {
        viewModelScope.launchSafe {
            // Each request runs only for a non-empty id list; a missing list, an empty list or a
            // failed request all give an empty result.
            val addOns = product.modificationsIds?.takeIf { it.isNotEmpty() }?.let {
                remoteInteractor.getModifications(listOf(product.id), restaurantId).orNull()
            }.orEmpty()
            val groups = product.categoryModificationsIds?.takeIf { it.isNotEmpty() }?.let {
                remoteInteractor.getCategoryModifications(it, listOf(product.id)).orNull()
            }.orEmpty()
            // Stored before the branch so that isRequiredModifications also works for recommended
            // products.
            groupsByProduct[product.id] = groups
            val shown = addOns + groups.flatMap { it.modifications }
            if (isRecommended) {
                recommendedCategoriesModificationsResult.value = product.copy(modifications = shown)
            } else {
                val chosen = basketItem?.modifications.orEmpty()
                // Matching is by id, so the freshly loaded objects take on the line's choices.
                // Example: the line chose 3 and 9 and the shown list holds 3 and 5, so 3 is
                // selected, 5 is not, and 9 becomes invisible.
                shown.forEach { modification -> modification.isSelected = chosen.any { it.id == modification.id } }
                invisibleModifications = chosen.filter { modification -> shown.none { it.id == modification.id } }
                modificationAddOns.value = addOns
                modificationGroups.value = groups
            }
        }
    }

    /**
     * False until that product's groups have loaded, then true if any group requires at least one
     * choice.
     */
    fun isRequiredModifications(product: ProductResponse): Boolean =
        groupsByProduct[product.id]?.any { it.min >= 1 } == true

    /**
     * A new basket line of one piece of the product, in its first variant, without modifications.
     */
    fun createBasketItem(product: ProductResponse, establishmentId: Int?, recommended: Boolean, warning: String?) =
        BasketItem(
            product = product,
            productVariant = product.variants?.firstOrNull(),
            productVariantId = product.variants?.firstOrNull()?.id,
            restaurantId = establishmentId ?: this.establishmentId.takeIf { it > 0 },
            warning = warning
        )

    /**
     * One of each modification, or as many as the basket line already takes of it.
     */
    fun optionsFor(modifications: List<Modification>) = modifications.map { modification ->
        ModificationOption(modification.id, basketItem?.modificationOptions?.firstOrNull { it.id == modification.id }?.quantity ?: 1)
    }

    /**
     * Hands on whether the card adds a new basket line (true) or changes the edited one.
     */
    fun onAddClicked(callback: (Boolean) -> Unit) = callback(isNewItem)

    /**
     * The variant and its id are set together, keeping them matched on the line.
     */
    fun changeVariant(variant: ProductVariant) {
        basketItem?.productVariant = variant
        basketItem?.productVariantId = variant.id
    }

    /**
     * Shows another product of the group in the card, as a new basket line of it.
     */
    fun changeProduct(newProduct: ProductResponse) {
        // Choosing the product already shown does nothing, so the line and its choices stay.
        if (newProduct.id == product.value?.id) return
        basketItem = createBasketItem(newProduct, establishmentId, recommended, null).also {
            // Only the quantity carries over; the variant and the modifications start anew.
            it.quantity = basketItem?.quantity ?: 1
        }
        // The edited line is given up, so from now on the card adds a new line and
        // restoreModificationsForBasketProduct does nothing.
        isNewItem = true
        showProduct(newProduct)
    }

    /**
     * Puts the edited basket line's modifications back, as they were when the card opened.
     */
    fun restoreModificationsForBasketProduct() {
        // A new line has no originals to restore.
        if (isNewItem) return
        basketItem?.modifications = basketModifications
        basketItem?.modificationOptions = basketModificationOptions
    }

    private fun <T> DataSourceResponse<T>.orNull(): T? {
        var result: T? = null
        // The error callback does nothing, so a failure leaves result null, which callers turn
        // into an empty list.
        getResultSafe({ result = it }, {})
        return result
    }
}

/*
 * Shows one product in a bottom sheet and adds it, or the edited copy of it, to the delivery
 * basket. In onCreate the activity-scoped DeliveryViewModel is fetched and the product view model
 * is seeded from the navigation args; the views and observers are set up afterwards. The add
 * button collects the chosen modifications into the product view model, then either adds a new
 * basket line or merges the edited line into an equal one found by sameItem. Recommended products
 * go through addRecommendProduct, which may first load category modifications and finish through
 * the observer.
 */
package app.syndicate.com.view.delivery.card

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs

import app.syndicate.com.R
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.Modification
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.usecases.library.base.usecases.guestDependentFun
import app.syndicate.com.viewmodel.DeliveryViewModel

/**
 * Модальное окно с кратким описанием товара плюс его модификаторы
 * */
class ProductBottomDialog : BaseProductBottomDialog() {
    /**
     * Scoped to the activity, so basket state and position signals are shared with the screens
     * behind the dialog; null until onCreate runs.
     */
    var deliveryViewModel:DeliveryViewModel? = null
    private val args: ProductBottomDialogArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        deliveryViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(DeliveryViewModel::class.java)
        // Must run before onViewCreated, because setVisibilityViews and the click handlers read
        // basketItem and position from the product view model.
        productViewModel.onCreate(args.product, args.basketItem, args.position, args.recommended, args.establishmentId,args.isFavorite)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setVisibilityViews()
        setObservers()
    }

    override fun getQuantityProduct(product: ProductResponse) = basketManager.getQuantityForProduct(product)

    private fun setObservers() {
        // Fires after getCategoriesModification, which addRecommendProduct calls for a product
        // whose modifications are not loaded yet, and finishes that add.
        productViewModel.recommendedCategoriesModificationsResult.observe(viewLifecycleOwner) {
          addRecommendProductToBasket(it)
        }
    }

    override fun setClickListeners() {
        binding?.dialogCardBottomsheetContainerBtnTv?.setOnClickListener {
            // Guests get the auth dialog instead of any basket change.
            guestDependentFun(productViewModel.isGuest,
                {showAuthDialog(templateBeautyDialogHelper)},
                {
                    productViewModel.onAddClicked { newItem ->
                        val mods = arrayListOf<Modification>()
                        // Only selected Single and Multiply entries from every adapter are kept,
                        // and the invisible modifications are appended after them.
                        modificationsAdapters.forEach { adapter ->
                            adapter.fetchItems().forEach { type ->
                                if (type is ModificationListType.Single) {
                                    if (type.modification.isSelected) {
                                        mods.add(type.modification)
                                    }
                                } else if (type is ModificationListType.Multiply) {
                                    if (type.modification.isSelected) {
                                        mods.add(type.modification)
                                    }
                                }
                            }
                        }
                        if (productViewModel.invisibleModifications.isNotEmpty()) {
                            mods.addAll(productViewModel.invisibleModifications)
                        }
                        productViewModel.selectedMod = mods
                        // Falls back to 0 when the quantity block is not bound.
                        productViewModel.basketItem?.quantity = binding?.blockQuantity?.currentNumber ?: 0
                        if (newItem) {
                            deliveryViewModel?.itemUpdated?.value = productViewModel.position
                            productViewModel.basketItem?.let {
                                deliveryViewModel?.onAddProductClicked(it)
                                deliveryViewModel?.addProductToBasketAnalytics(
                                    it,
                                    deliveryViewModel?.currentEstablishment,
                                    it.getFullPrice()
                                )
                            }
                        } else {
                            // An edited line drops its old warning before it is merged or updated.
                            productViewModel.basketItem?.let { it.warning = null }
                            addProduct(sameItem(productViewModel.basketItem), productViewModel.basketItem)
                        }
                    }
                    dismiss()
                }
            )

        }

        binding?.shareProductBtn?.setOnClickListener {
            shareProduct()
        }
    }

    private fun shareProduct() {
        productViewModel.basketItem?.product.let { product ->
            val link = product?.shareLink
            // A missing image URL is passed as an empty string.
            getBitmapFromUrl(product?.imageUrl ?: "") {
                shareBitmap(it,
                    link,
                    product?.title ?: ""
                )
            }
        }
    }

    /**
     * Returns the first basket line with the same product and variant id but a different id, so an
     * edited line never matches itself. Options must match both ways, ignoring order, or be null
     * or empty on both sides. Example: [a, b] matches [b, a], but [a] does not match [a, b].
     */
    fun sameItem(item: BasketItem?): BasketItem? {
        deliveryViewModel?.basketChanged?.value?.let { deliveryItems ->
            deliveryItems.forEach { deliveryItem ->
                if (item != null && deliveryItem.product == item.product) {
                    // Requires item's options to be non-null; lines without options are handled by
                    // the check below.
                    val isSame =
                        item.modificationOptions != null && deliveryItem.modificationOptions?.containsAll(
                            item.modificationOptions!!
                        ) == true && deliveryItem.modificationOptions?.let {
                            item.modificationOptions?.containsAll(
                                it
                            )
                        } == true
                    // Items without options on either side are compared by variant only
                    if (isSame || (item.modificationOptions?.isNotEmpty() != true && deliveryItem.modificationOptions?.isNotEmpty() != true)) {
                        if (deliveryItem.id != item.id && item.productVariant?.id == deliveryItem.productVariantId) {
                            return deliveryItem
                        }
                    }

                }
            }
        }
        return null
    }

    fun addProduct(
        sameItem: BasketItem?,
        item: BasketItem?
    ) {
        // With no duplicate, the edited line is updated in place at its list position.
        if (sameItem == null) {
            deliveryViewModel?.itemUpdated?.value = productViewModel.position
            deliveryViewModel?.onUpdateClicked(item)
        } else {
            // The edited line's position is marked deleted and the duplicate's index is marked
            // updated, so the list can refresh both rows.
            deliveryViewModel?.itemDeleted?.value = productViewModel.position
            deliveryViewModel?.basketChanged?.value?.let { deliveryItems ->
                deliveryViewModel?.itemUpdated?.value = deliveryItems.indexOf(sameItem)
            }
            item?.let {
                deliveryViewModel?.onDeleteClicked(item)
                deliveryViewModel?.removeProductFromBasketAnalytics(
                    it,
                    deliveryViewModel?.currentEstablishment,
                    it.getFullPrice()
                )
                deliveryViewModel?.let { viewModel ->
                    sameItem.quantity += item.quantity
                    viewModel.onUpdateClicked(sameItem)
                }
            }
        }
    }

    private fun setVisibilityViews() {
        // View-only mode hides both the add button container and the quantity block.
        if (deliveryViewModel?.isViewOnly() == true) {
            binding?.dialogCardBottomsheetContainer?.visibility = View.GONE
            binding?.blockQuantity?.visibility = View.GONE
        } else {
            binding?.dialogCardBottomsheetContainer?.visibility = View.VISIBLE
            binding?.blockQuantity?.visibility = View.VISIBLE
        }
        binding?.shareProductBtn?.run {
            // The share button appears only when the product has a non-empty share link.
            visibility = if (productViewModel.basketItem?.product?.shareLink.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun addRecommendProduct(product: ProductResponse) {
        when {
            // Without modification ids of either kind, the product is added at once.
            product.modificationsIds.isNullOrEmpty() && product.categoryModificationsIds.isNullOrEmpty() -> {
                addRecommendProductToBasket(product)
            }

            product.modifications.isEmpty() -> {
                // Ids exist but no modifications are loaded, so they are fetched first, with -1
                // when no restaurant id is known; the result reaches the basket through the
                // observer.
                val restaurantId = productViewModel.basketItem?.restaurantId?:-1
                product.let { productViewModel.getCategoriesModification(it, true, restaurantId) }
            }

            else -> addRecommendProductToBasket(product)
        }
    }

    private fun addRecommendProductToBasket(product: ProductResponse) {

        val establishmentId = deliveryViewModel?.changeEstablishmentId
        // Products with required modifications are added with a warning text telling the user to
        // choose them.
        val warning = if (productViewModel.isRequiredModifications(product)) {
            context?.getString(R.string.warning_choose_mods)
        } else null

        val item = productViewModel.createBasketItem(product,establishmentId, recommended = true, warning)
        val sameItem = sameItem(item)
        // A duplicate absorbs the new quantity instead of adding a second line.
        if (sameItem != null) {
            sameItem.quantity += item.quantity
            deliveryViewModel?.onUpdateClicked(sameItem)
        } else {
            deliveryViewModel?.onAddProductClicked(item)
        }
        // Looks the line up again, so the recommended list shows the merged quantity when a
        // duplicate exists and the new item's quantity otherwise.
        updateRecommendedProducts(product.copy(quantity = sameItem(item)?.quantity ?: item.quantity))
    }

}

/*
 * Drives the basket screen from two view models. DeliveryViewModel's basketChanged updates the
 * lines, the sum, the checkout button and the recommended counts, and it starts promo validation.
 * BasketViewModel, scoped to this fragment, loads the recommended products and auto promo codes
 * and validates the codes. Callbacks from the adapters open the product card, or change and delete
 * lines through DeliveryViewModel, whose new basket comes back through basketChanged. The
 * ConcatAdapter holds the lines and, while there are recommended products, a titled block of them.
 */
package app.syndicate.com.view.delivery.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import app.syndicate.com.Constants
import app.syndicate.com.MainNavigationDirections
import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentBasketBinding
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.usecases.guestDependentFun
import app.syndicate.com.usecases.library.base.usecases.setOnOneClickListener
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.usecases.library.customviews.incrdecrview.IIncrDecrView
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.delivery.card.RecommendedProductsAdapter
import app.syndicate.com.view.dialog.DialogBuilder
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.BasketViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import javax.inject.Inject

/**
 * The basket: its lines from the backend, with quantity steppers, delete by stepper, swipe or
 * icon, a tap that opens the line in the product card, the lines' recommended products, the valid
 * auto promo codes, the sum and the way to the checkout.
 */
class BasketFragment : BaseFragment<FragmentBasketBinding, DeliveryViewModel>(FragmentBasketBinding::inflate),
    BasketItemListener, RecommendedItemClickListener, Toolbar {

    @Inject
    lateinit var formatHelper: ViewFormatHelper

    private var basketAdapter: BasketAdapter? = null
    private var recommendedAdapter: RecommendedProductsAdapter? = null

    /**
     * Created on first use and scoped to this fragment.
     */
    val basketViewModel by lazy { ViewModelProvider(this, viewModelFactory)[BasketViewModel::class.java] }

    override fun getViewModelClass() = DeliveryViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The toolbar gets the screen title and no start icon.
        binding?.basketToolbar?.let { initToolbar(it, getString(R.string.basket), icStartRes = null) }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        basketAdapter = BasketAdapter(formatHelper, this)
        // The adapter reads each product's count from basketManager. A tap passes the product's
        // index in the shown list, or -1 when the product is not there.
        recommendedAdapter = RecommendedProductsAdapter(formatHelper, viewModel.basketManager::getQuantityForProduct) { product ->
            onItemClicked(recommendedAdapter?.currentList?.indexOf(product) ?: -1, product)
        }
        val recommendedContainer = ContainerAdapter(recommendedAdapter!!, getString(R.string.recommended))
        // Holds only the basket lines at first; the recommended block is added once products
        // arrive.
        val adapter = ConcatAdapter(basketAdapter)
        binding?.rvBasket?.adapter = adapter

        viewModel.basketChanged.observe(viewLifecycleOwner) { items ->
            val shown = basketAdapter?.currentList.orEmpty()
            // DiffCallBack looks at quantity and price only: a line changed otherwise is bound anew.
            basketAdapter?.submitList(items) {
                // shown is taken before submitList, and the callback runs once the new list is
                // applied. So each line that equals no earlier line is redrawn at its new
                // position.
                items.forEachIndexed { position, item -> if (item !in shown) basketAdapter?.notifyItemChanged(position) }
            }
            binding?.apply {
                tvEmptyBasket.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                // The sum comes from basketManager, not from the emitted items.
                tvBasketSum.text = getString(R.string.basket_sum, formatHelper.formatPrice(viewModel.basketManager.getSum()))
                btnCheckout.isEnabled = items.isNotEmpty()
            }
            // The recommended row shows each product's count in this basket.
            recommendedAdapter?.run { notifyItemRangeChanged(0, itemCount) }
            // The establishment is refreshed only for a basket that has lines.
            if (items.isNotEmpty()) viewModel.getCurrentEstab()
            // With no establishment, nothing is loaded. Otherwise the recommended ids of all lines
            // are merged without repeats, e.g. [3, 5] and [5, 7] give [3, 5, 7].
            viewModel.establishmentId?.let { establishmentId ->
                basketViewModel.getRecommendedProducts(establishmentId, items.flatMap { it.product.recommendedProductsIds.orEmpty() }.distinct())
                // Promo codes are fetched only while none have arrived; later basket changes just
                // validate again.
                if (basketViewModel.autoPromoCodesAll.value == null) basketViewModel.getAutoPromoCodes(listOf(establishmentId))
            }
            validateAutoPromoCodes()
        }
        basketViewModel.recommendedProducts.observe(viewLifecycleOwner) { products ->
            recommendedAdapter?.submitList(products)
            // The titled block shows only while there are products.
            if (products.isEmpty()) adapter.removeAdapter(recommendedContainer) else adapter.addAdapter(recommendedContainer)
        }
        // Whichever of the basket and the codes arrives last triggers the validation that counts,
        // because validateAutoPromoCodes returns early while either is missing.
        basketViewModel.autoPromoCodesAll.observe(viewLifecycleOwner) { validateAutoPromoCodes() }
        basketViewModel.validPromoCodes.observe(viewLifecycleOwner) { codes ->
            // The code the basket gets now, else the first one it can reach.
            val promoCode = codes.firstOrNull { it.isPromoCodeCurrent } ?: codes.firstOrNull()
            binding?.autoPromoCodeInformation?.apply {
                // The panel is hidden when the list size equals BasketViewModel.EMPTY_PROMO_LIST.
                root.isVisible = codes.size != BasketViewModel.EMPTY_PROMO_LIST
                // Missing parts are dropped, so a title with no info shows the title alone.
                tvInformationAutoPromoCode.text = listOfNotNull(promoCode?.description?.title, promoCode?.info).joinToString(" · ")
            }
        }
        // contentIfNotHandled lets each load error reach the handler only once.
        viewModel.basketLoadError.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { errorHandler.handleAllServerErrors(it, activity) }
        }

        // One-click filtering keeps a double tap from opening two dialogs or navigating twice.
        binding?.btnCheckout?.setOnOneClickListener {
            guestDependentFun(viewModel.sharedPreferencesHelper.loginPrefs.isGuest,
                { templateBeautyDialogHelper.getAuthDialog(requireActivity()).show(childFragmentManager, Constants.AUTH_DIALOG_TAG) },
                { findNavController().navigate(R.id.action_basketFragment_to_checkoutFragment) }
            )
        }

        // Loads from the backend unless the argument is present and false, and also loads when
        // there are no arguments at all. Otherwise basketChanged() is called without a request.
        if (arguments?.getBoolean(Constants.NEED_LOAD_BASKET_KEY, true) != false) viewModel.loadBasket()
        else viewModel.basketChanged()
    }

    override fun onBasketItemClicked(position: Int, basketItem: BasketItem) {
        // The line's restaurant comes first, then the current establishment, then -1.
        val establishmentId = basketItem.restaurantId ?: viewModel.currentEstablishment?.id ?: -1
        // Unlike onItemClicked, this passes the basket line and false as the first flag.
        findNavController().safeNavigate(
            MainNavigationDirections.toProductBottomDialog(establishmentId, basketItem.product, basketItem, position, false, false)
        )
    }

    /**
     * The position may be -1 from the recommended adapter's lookup.
     */
    override fun onItemClicked(position: Int, product: ProductResponse) {
        findNavController().safeNavigate(
            MainNavigationDirections.toProductBottomDialog(viewModel.establishmentId ?: -1, product, null, position, true, false)
        )
    }

    /**
     * Validates the loaded auto promo codes for the basket at the server's time.
     */
    private fun validateAutoPromoCodes() {
        val items = viewModel.basketChanged.value ?: return
        // Arguments are evaluated in order. So the date is parsed and the promo sum is computed
        // before a missing code list returns without a request.
        basketViewModel.getValidAutoPromoCode(
            basketViewModel.parseDate(viewModel.sharedPreferencesHelper.getString("timeServer")),
            viewModel.deliveryId,
            basketViewModel.calculateSumPromoCodes(items),
            basketViewModel.autoPromoCodesAll.value ?: return,
            items.map { it.product.id }
        )
    }

    override fun onQuantityChanged(quantity: Int, basketItem: BasketItem) {
        // Sends a copy with the new quantity; the list updates when basketChanged emits.
        viewModel.onUpdateClicked(basketItem.copy(quantity = quantity))
    }

    /**
     * The stepper went below 1: asks before removing the line; any dismissal but Delete (cancel,
     * Back, a tap outside) shows the line's quantity again.
     */
    override fun onBasketItemDelete(basketItem: BasketItem, incrDecr: IIncrDecrView) {
        // Shared by both lambdas: it is set on Delete before the line is removed, and read when
        // the dialog is destroyed.
        var deleted = false
        DialogBuilder(DialogBuilder.DialogType.SMALL).getDialog()
            .title(getString(R.string.basket_item_delete_title))
            .description(getString(R.string.basket_item_delete_message, basketItem.product.title))
            .onOkBtnText(getString(R.string.delete))
            .onCloseBtnText(getString(R.string.cancel))
            .onOkBtnClickAction { deleted = true; deleteItem(basketItem) }
            .build()
            .apply {
                // ON_DESTROY comes after every dismissal. Without Delete, the stepper goes back,
                // e.g. from 0 to the line's 1.
                lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY && !deleted) incrDecr.setCurrentNumber(basketItem.quantity)
                })
            }
            .show(childFragmentManager, Constants.BASKET_ITEM_DELETE_DIALOG_TAG)
    }

    override fun onSwipeDeleteBasketItem(basketItem: BasketItem) {
        // Closes the open swipe view, then deletes the line without asking.
        basketAdapter?.closeSwipeView(basketItem)
        deleteItem(basketItem)
    }

    private fun deleteItem(basketItem: BasketItem) {
        viewModel.onDeleteClicked(basketItem)
        // Both delete paths end here, logging the line's full price for analytics.
        viewModel.removeProductFromBasketAnalytics(basketItem, viewModel.currentEstablishment, basketItem.getFullPrice())
    }
}

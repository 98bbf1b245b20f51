package app.syndicate.com.view.delivery.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.syndicate.com.Constants
import app.syndicate.com.MainNavigationDirections
import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentBasketBinding
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.usecases.guestDependentFun
import app.syndicate.com.usecases.library.base.usecases.setOnOneClickListener
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.usecases.library.customviews.incrdecrview.IIncrDecrView
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.dialog.DialogBuilder
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.DeliveryViewModel
import javax.inject.Inject

/**
 * The basket: its lines from the backend, with quantity steppers, delete by stepper, swipe or
 * icon, a tap that opens the line in the product card, the sum and the way to the checkout.
 */
class BasketFragment : BaseFragment<FragmentBasketBinding, DeliveryViewModel>(FragmentBasketBinding::inflate),
    BasketItemListener, Toolbar {

    @Inject
    lateinit var formatHelper: ViewFormatHelper

    private var basketAdapter: BasketAdapter? = null

    override fun getViewModelClass() = DeliveryViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding?.basketToolbar?.let { initToolbar(it, getString(R.string.basket), icStartRes = null) }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        basketAdapter = BasketAdapter(formatHelper, this)
        binding?.rvBasket?.adapter = basketAdapter

        viewModel.basketChanged.observe(viewLifecycleOwner) { items ->
            basketAdapter?.submitList(items)
            binding?.apply {
                tvEmptyBasket.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                tvBasketSum.text = getString(R.string.basket_sum, formatHelper.formatPrice(viewModel.basketManager.getSum()))
                btnCheckout.isEnabled = items.isNotEmpty()
            }
            if (items.isNotEmpty()) viewModel.getCurrentEstab()
        }
        viewModel.basketLoadError.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { errorHandler.handleAllServerErrors(it, activity) }
        }

        binding?.btnCheckout?.setOnOneClickListener {
            guestDependentFun(viewModel.sharedPreferencesHelper.loginPrefs.isGuest,
                { templateBeautyDialogHelper.getAuthDialog(requireActivity()).show(childFragmentManager, Constants.AUTH_DIALOG_TAG) },
                { findNavController().navigate(R.id.action_basketFragment_to_checkoutFragment) }
            )
        }

        if (arguments?.getBoolean(IS_NEED_LOAD_BASKET, true) != false) viewModel.loadBasket()
        else viewModel.basketChanged()
    }

    override fun onBasketItemClicked(position: Int, basketItem: BasketItem) {
        val establishmentId = basketItem.restaurantId ?: viewModel.currentEstablishment?.id ?: -1
        findNavController().safeNavigate(
            MainNavigationDirections.toProductBottomDialog(establishmentId, basketItem.product, basketItem, position, false, false)
        )
    }

    override fun onQuantityChanged(quantity: Int, basketItem: BasketItem) {
        viewModel.onUpdateClicked(basketItem.copy(quantity = quantity))
    }

    /**
     * The stepper went below 1: asks before removing the line; on cancel the stepper shows the
     * line's quantity again.
     */
    override fun onBasketItemDelete(basketItem: BasketItem, incrDecr: IIncrDecrView) {
        DialogBuilder(DialogBuilder.DialogType.SMALL).getDialog()
            .title(getString(R.string.basket_item_delete_title))
            .description(getString(R.string.basket_item_delete_message, basketItem.product.title))
            .onOkBtnText(getString(R.string.delete))
            .onCloseBtnText(getString(R.string.cancel))
            .onOkBtnClickAction { deleteItem(basketItem) }
            .onCloseBtnClickAction { incrDecr.setCurrentNumber(basketItem.quantity) }
            .build()
            .show(childFragmentManager, Constants.BASKET_ITEM_DELETE_DIALOG_TAG)
    }

    override fun onSwipeDeleteBasketItem(basketItem: BasketItem) {
        basketAdapter?.closeSwipeView(basketItem)
        deleteItem(basketItem)
    }

    private fun deleteItem(basketItem: BasketItem) {
        viewModel.onDeleteClicked(basketItem)
        viewModel.removeProductFromBasketAnalytics(basketItem, viewModel.currentEstablishment, basketItem.getFullPrice())
    }

    companion object {
        const val IS_NEED_LOAD_BASKET = "isNeedLoadBasket"
    }
}

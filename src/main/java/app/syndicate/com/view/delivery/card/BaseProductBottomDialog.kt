/*
 * Shared product card. On view creation it expands the sheet and wires the recommended list and
 * the quantity stepper. It then observes ProductViewModel's product, modification groups, group
 * products and recommended products, and each of these rebuilds its part of the view. Each
 * modification list built is kept in modificationsAdapters, which setStateAddProductBtn reads
 * together with the stepper and the view model's basket line to enable and price the button.
 * Subclasses supply the quantities, the click handlers and the recommended add, and call the
 * helpers here for variant and product changes, the auth dialog and sharing.
 */
package app.syndicate.com.view.delivery.card

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.App
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.databinding.DialogCardBottomsheetBinding
import app.syndicate.com.models.catalog.categorymodifications.CategoryModification
import app.syndicate.com.models.catalog.product.Modification
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.catalog.product.ProductVariant
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.repository.product.ProductAllergenRepository
import app.syndicate.com.repository.product.ProductLabelRepository
import app.syndicate.com.usecases.library.customviews.incrdecrview.OnNumberChangedListener
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.delivery.managers.BasketManager
import app.syndicate.com.view.dialog.TemplateBeautyDialogHelper
import app.syndicate.com.viewmodel.ProductViewModel
import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import javax.inject.Inject

/**
 * The product card bottom sheet: the product, its variants, the products of its group, its
 * modification groups, the quantity, the recommended products and the add button. What the add
 * button and a recommended product's add do is up to the subclass.
 */
abstract class BaseProductBottomDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var basketManager: BasketManager

    @Inject
    lateinit var templateBeautyDialogHelper: TemplateBeautyDialogHelper

    @Inject
    lateinit var productLabelRepository: ProductLabelRepository

    @Inject
    lateinit var productAllergenRepository: ProductAllergenRepository

    @Inject
    lateinit var formatHelper: ViewFormatHelper

    @Inject
    lateinit var firebaseAnalyticsLogger: FirebaseAnalyticsLogger

    var binding: DialogCardBottomsheetBinding? = null
        private set

    /**
     * A lazy owner that is this dialog, used for both the store and the factory provider, so the
     * view model is scoped to this dialog.
     */
    private val ownerDelegate = lazy<ViewModelStoreOwner> { this }

    val productViewModel: ProductViewModel by createViewModelLazy(
        ProductViewModel::class,
        { ownerDelegate.value.viewModelStore },
        factoryProducer = BaseProductBottomDialogFactoryProvider(this, ownerDelegate)
    )

    /**
     * The lists of the modification groups shown, in order.
     */
    val modificationsAdapters = arrayListOf<ModificationsAdapter>()

    private var recommendedAdapter: RecommendedProductsAdapter? = null

    /**
     * Returns the injected factory, so it may only be read after onAttach has injected the fields.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    abstract fun getQuantityProduct(product: ProductResponse): Int?

    abstract fun setClickListeners()

    abstract fun addRecommendProduct(product: ProductResponse)

    override fun onAttach(context: Context) {
        // Fields are injected before super.onAttach, ahead of every later lifecycle step.
        App.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here; the dialog places the returned root.
        binding = DialogCardBottomsheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Opens fully expanded rather than at peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(BottomSheetStateCallback(this@BaseProductBottomDialog))
        }
        recommendedAdapter = RecommendedProductsAdapter(formatHelper, ProductQuantityFunction(this), ::addRecommendProduct)
        binding?.rvRecommended?.adapter = recommendedAdapter
        // Starts at the basket line's quantity when there is a line, otherwise at 1.
        binding?.blockQuantity?.setCurrentNumber(productViewModel.basketItem?.quantity ?: 1)
        binding?.blockQuantity?.setOnNumberChangedListener(object : OnNumberChangedListener {
            override fun onChanged(currentNumber: Int) {
                // Below 1, the number is put back to 1. setCurrentNumber only redraws, so this
                // does not call the listener again.
                if (currentNumber < 1) binding?.blockQuantity?.setCurrentNumber(1)
                // ModificationViewStateAction then runs on this dialog for every step, including
                // one that was reset.
                ModificationViewStateAction(this@BaseProductBottomDialog)()
            }
        })

        productViewModel.product.observe(viewLifecycleOwner, FunctionObserver { bindProduct(it as ProductResponse) })
        productViewModel.modificationGroups.observe(viewLifecycleOwner) { showModificationGroups(it) }
        productViewModel.groupProducts.observe(viewLifecycleOwner) { showGroupProducts(it) }
        // The list and its title show or hide together.
        productViewModel.recommendedProducts.observe(viewLifecycleOwner) { products ->
            recommendedAdapter?.submitList(products)
            binding?.rvRecommended?.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
            binding?.tvRecommendedTitle?.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
        }

        // Runs in the view's scope, so it stops with the view. The loads run in order in one
        // coroutine, so an exception in the first ends the block before the second; the exception
        // is printed, not thrown.
        viewLifecycleOwner.lifecycleScope.launchSafe {
            ProductLabelsLoader(this@BaseProductBottomDialog).load()
            ProductAllergensLoader(this@BaseProductBottomDialog).load()
        }
        // A view-item analytics event is logged only when there is a basket line.
        productViewModel.basketItem?.let { firebaseAnalyticsLogger.viewItem(it) }
        // Click listeners are set last, once the view and the observers are ready.
        setClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are gone after this; every method reaches binding through a null check.
        binding = null
    }

    private fun bindProduct(product: ProductResponse) {
        // A late observer call after onDestroyView stops here.
        val binding = binding ?: return
        binding.tvProductTitle.text = product.title
        binding.ivProduct.load(product.imageUrl) {
            placeholder(R.drawable.logo)
            error(R.drawable.logo)
        }
        // Old buttons are removed first. The variant choice is shown only for two or more
        // variants.
        binding.rgVariants.removeAllViews()
        val variants = product.variants.orEmpty()
        if (variants.size > 1) variants.forEach { variant ->
            binding.rgVariants.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = variant.description?.title
                // isChecked is set before the listener is attached, so pre-checking the line's
                // variant does not trigger a variant change.
                isChecked = variant.id == productViewModel.basketItem?.productVariant?.id
                // Only the button being checked acts; the one the group unchecks is ignored.
                setOnCheckedChangeListener { _, isChecked -> if (isChecked) ProductVariantChangeAction(this@BaseProductBottomDialog)(variant) }
            })
        }
        setStateAddProductBtn()
    }

    /**
     * The add-ons as one optional multiple choice, then each modification group.
     */
    private fun showModificationGroups(groups: List<CategoryModification>) {
        val binding = binding ?: return
        binding.llModifications.removeAllViews()
        // The list is rebuilt along with the views, so validity and price cover only the lists now
        // shown.
        modificationsAdapters.clear()
        // Add-ons form an optional multiple-choice list that is placed first, and only when there
        // are any.
        productViewModel.modificationAddOns.value?.takeIf { it.isNotEmpty() }?.let { addOns ->
            val adapter = ModificationsAdapter(addOns.map { ModificationListType.Multiply(it) }, formatHelper,
                stateAction = ModificationsAdapterStateAction(this))
            modificationsAdapters.add(adapter)
            addList(binding.llModifications, getString(R.string.card_add_ons), adapter)
        }
        groups.forEach { group ->
            val items = group.modifications.map {
                // A max of 1 gives a single choice and anything else a multiple choice. For
                // example, min 1 and max 1 is a required single choice with the required title.
                if (group.max == 1) ModificationListType.Single(it) else ModificationListType.Multiply(it)
            }
            val title = if (group.min >= 1) getString(R.string.card_modifications_required, group.description.title)
            else group.description.title
            val adapter = ModificationsAdapter(items, formatHelper, group.min >= 1, group.max, null, ModificationsAdapterStateAction(this))
            modificationsAdapters.add(adapter)
            addList(binding.llModifications, title, adapter)
        }
        setStateAddProductBtn()
    }

    /**
     * The products of the product's group as one single choice; choosing one shows it in the card.
     */
    private fun showGroupProducts(products: List<ProductResponse>) {
        val binding = binding ?: return
        binding.llGroupProducts.removeAllViews()
        // With no products, the section stays empty.
        if (products.isEmpty()) return
        val currentId = productViewModel.product.value?.id
        val items = products.map {
            // Each product becomes a Modification with its id, description and price, selected
            // when it is the product shown.
            ModificationListType.Single(Modification(it.id, it.description, it.price, it.id == currentId))
        }
        // This list is not added to modificationsAdapters, so it never affects the add button's
        // state or price.
        addList(binding.llGroupProducts, null, ModificationsAdapter(items, formatHelper, true, 1, ModificationCheckListener(products, this)) {})
    }

    private fun addList(container: ViewGroup, title: String?, adapter: ModificationsAdapter) {
        title?.let { container.addView(AppCompatTextView(requireContext()).apply { text = it }) }
        container.addView(RecyclerView(requireContext()).apply {
            // Each list is a vertical list placed below its optional title.
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            this.adapter = adapter
        })
    }

    /**
     * The header shows the chosen variant's price. The add button is enabled once every required
     * group has a choice and shows the line's price with the chosen modifications and quantity.
     */
    fun setStateAddProductBtn() {
        val binding = binding ?: return
        // Without a basket line, neither the price nor the button is updated.
        val item = productViewModel.basketItem ?: return
        binding.tvProductPrice.text = formatHelper.formatPrice(item.productVariant?.price ?: item.product.price)
        // The selected modifications from every list, plus the view model's invisible ones.
        val chosen = modificationsAdapters.flatMap { adapter ->
            adapter.fetchItems().map { it.modification }.filter { it.isSelected }
        } + productViewModel.invisibleModifications
        // The price comes from a copy of the line with these choices and the stepper's quantity,
        // so the line itself is left unchanged.
        val price = item.copy(modifications = chosen, modificationOptions = productViewModel.optionsFor(chosen), quantity = binding.blockQuantity.currentNumber)
            .getFullPrice()
        // all is true for an empty list, so with no modification lists the button is enabled.
        binding.dialogCardBottomsheetContainerBtnTv.isEnabled = modificationsAdapters.all { it.isValid() }
        // The label says add for a new line and update otherwise, with the price filled in.
        binding.dialogCardBottomsheetContainerBtnTv.text = getString(
            if (productViewModel.isNewItem) R.string.card_add else R.string.card_update,
            formatHelper.formatPrice(price)
        )
    }

    fun changeGroupProduct(product: ProductResponse) = productViewModel.changeProduct(product)

    fun changeProductVariantRequest(variant: ProductVariant) {
        productViewModel.changeVariant(variant)
        // The header price and the button follow the new variant at once.
        setStateAddProductBtn()
    }

    /**
     * Shows the product's new basket quantity in the recommended list, the product first.
     */
    fun updateRecommendedProducts(product: ProductResponse) {
        recommendedAdapter?.apply {
            // The product replaces the entry that has its id, and a new sorted list is submitted,
            // so the adapter diffs and redraws.
            submitList(currentList.map { if (it.id == product.id) product else it }.sortedWith(ProductMatchComparator(product)))
        }
    }

    fun showAuthDialog(helper: TemplateBeautyDialogHelper) {
        helper.getAuthDialog(requireActivity()).show(childFragmentManager, Constants.AUTH_DIALOG_TAG)
    }

    /**
     * Loads the image as a bitmap (null when it fails) for callback.
     */
    fun getBitmapFromUrl(url: String, callback: (Bitmap?) -> Unit) {
        val context = requireContext().applicationContext
        // Runs in the fragment's scope, not the view's, so it ends only when the fragment is
        // destroyed.
        lifecycleScope.launchSafe {
            // allowHardware(false) asks for a software bitmap, whose pixels can be read when
            // shareBitmap compresses it.
            BitmapFetcher(context.imageLoader, ImageRequest.Builder(context).data(url).allowHardware(false).build(), callback).load()
        }
    }

    /**
     * Shares the product's title and link, with its image when there is one.
     */
    fun shareBitmap(bitmap: Bitmap?, link: String?, title: String) {
        // Nothing is shared once the fragment has no context.
        val context = context ?: return
        // The text is the title, followed by the link on its own line when there is one.
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, link).joinToString("\n"))
            .setType(Constants.INTENT_TYPE_PLAIN)
        bitmap?.let {
            // Every share writes the same cache file, replacing the last image; its folder is
            // created if it is missing.
            val file = File(context.cacheDir, "shared/product.png").apply { parentFile?.mkdirs() }
            // PNG is lossless, so the quality value 100 has no effect.
            file.outputStream().use { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) }
            // The authority is the package name plus ".fileprovider", which must match a provider
            // declared in the manifest. The type becomes image/png, and the target app gets read
            // access.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
                .setType("image/png")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The chooser is titled with the product's title.
        startActivity(Intent.createChooser(intent, title))
    }
}

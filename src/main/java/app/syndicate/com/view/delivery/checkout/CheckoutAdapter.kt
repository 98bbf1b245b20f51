/*
 * Builds the checkout screen's rows, one layout for each CheckoutType, and binds every row fresh
 * from its item and from the shared DeliveryViewModel. Values held in the ViewModel, such as
 * deliveryId, paymentId and bonusAmount, win over the item's defaults. Radio buttons are rebuilt
 * on every bind. A tap writes to the ViewModel and rebinds its own row at once, so the row does
 * not wait for a new list. Navigation and changes that affect the whole screen go out through
 * clickEvent. The bonus row also follows maxBonusAmountLD once the adapter is attached to a
 * RecyclerView that has a lifecycle owner.
 */
package app.syndicate.com.view.delivery.checkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.R
import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.databinding.ItemBonusBinding
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel

/**
 * The checkout rows. A row is drawn again whenever the list holds a new instance of it; what the
 * user changes goes to deliveryViewModel or, for the screen, to clickEvent. The list shown is kept
 * in deliveryViewModel.currentList.
 */
class CheckoutAdapter(
    private val clickEvent: (CheckoutEvent) -> Unit,
    private val deliveryViewModel: DeliveryViewModel,
    private val generalConfig: GeneralConfig,
    private val formatHelper: ViewFormatHelper
) : ListAdapter<CheckoutType, CheckoutAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The layout id serves as the view type, so onCreateViewHolder can inflate it directly. The
     * when covers every CheckoutType with no else branch, so a new row type must be added here and
     * in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DeliveryTypeItem -> R.layout.item_checkout_delivery_type
        is DeliveryTime -> R.layout.item_checkout_delivery_time
        is PaymentMethod -> R.layout.item_checkout_payment
        is PromoCode -> R.layout.item_checkout_promo_code
        is Bonus -> R.layout.item_bonus
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        when (val item = getItem(position)) {
            is DeliveryTypeItem -> bindDeliveryType(view, item)
            is DeliveryTime -> bindDeliveryTime(view, item)
            is PaymentMethod -> bindPayment(view, item)
            is PromoCode -> bindPromoCode(view, item)
            is Bonus -> bindBonus(view, item)
        }
    }

    /** The bonus row follows the user's bonuses, which load after the rows are built. */
    private val bonusObserver = Observer<Double> {
        // Only the Bonus row is redrawn; when the list has none, indexOfFirst gives -1 and nothing
        // happens.
        currentList.indexOfFirst { it is Bonus }.takeIf { it >= 0 }?.let(::notifyItemChanged)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // With no lifecycle owner in the view tree, nothing is observed, and the bonus row changes
        // only when it is rebound; otherwise the observation ends with that owner's lifecycle.
        recyclerView.findViewTreeLifecycleOwner()?.let { deliveryViewModel.maxBonusAmountLD.observe(it, bonusObserver) }
    }

    override fun onCurrentListChanged(previousList: MutableList<CheckoutType>, currentList: MutableList<CheckoutType>) {
        // ListAdapter calls this after a submitted list has been applied, so the ViewModel holds
        // the list that is actually on screen.
        deliveryViewModel.currentList.value = currentList
    }

    private fun bindDeliveryType(view: View, item: DeliveryTypeItem) {
        val context = view.context
        val group = view.find<RadioGroup>(R.id.rgServiceTypes)
        // The buttons are rebuilt from serviceTypes on each bind, so a recycled row never keeps
        // old buttons or their listeners.
        group.removeAllViews()
        item.serviceTypes.forEach { type ->
            group.addView(RadioButton(context).apply {
                text = context.getString(serviceTypeTitle(type.deliveryType))
                isChecked = type.id == deliveryViewModel.deliveryId
                setOnClickListener {
                    // Tapping the type that is already selected does nothing, so
                    // ChangeDeliveryType is sent only for a real change.
                    if (type.id == deliveryViewModel.deliveryId) return@setOnClickListener
                    deliveryViewModel.selectServiceType(type)
                    // The row is rebound at once, so the checked button, the address, the post
                    // office and the delivery sum follow the new type.
                    bindDeliveryType(view, item)
                    clickEvent(CheckoutEvent.ChangeDeliveryType)
                }
            })
        }
        val establishment = deliveryViewModel.currentEstablishment
        view.find<TextView>(R.id.tvEstablishment).apply {
            text = context.getString(R.string.checkout_establishment, item.establishmentTitle.orEmpty(),
                establishment?.description?.address.orEmpty())
            setOnClickListener { clickEvent(CheckoutEvent.NavigateToChangeEstablishment) }
        }
        // Delivery, Glovo and the delivery system count as courier types, and only they show the
        // address field.
        val isCourier = deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo() || deliveryViewModel.isDeliverySystem()
        view.find<TextView>(R.id.tvAddress).apply {
            isVisible = isCourier
            text = deliveryViewModel.userAddress?.streetAndHome ?: context.getString(R.string.checkout_add_address)
            setOnClickListener { clickEvent(CheckoutEvent.ToDeliveryDestinationFragment) }
        }
        view.find<TextView>(R.id.tvPostOffice).apply {
            val user = deliveryViewModel.user.value
            isVisible = deliveryViewModel.deliveryType == DeliveryType.NOVA_POSHTA
            // Until the user has a warehouse ref, the prompt to choose a post office is shown;
            // after that, the city ref and the warehouse ref are shown.
            text = if (user?.wareHouses?.ref.isNullOrEmpty()) context.getString(R.string.checkout_choose_post_office)
            else context.getString(R.string.checkout_post_office, user?.city?.ref.orEmpty(), user?.wareHouses?.ref.orEmpty())
            setOnClickListener { clickEvent(CheckoutEvent.NavigateToChangePostOffice) }
        }
        // The delivery sum shows for every courier type, and for any other type whose cost is
        // above 0. For example, a pickup costing 0.0 gives false for both checks and sends GONE.
        // The event is sent on every bind.
        val isCharged = isCourier || deliveryViewModel.getDeliveryCost() > 0.0
        clickEvent(CheckoutEvent.DeliverySumVisibility(if (isCharged) View.VISIBLE else View.GONE))
    }

    private fun bindDeliveryTime(view: View, item: DeliveryTime) {
        view.find<TextView>(R.id.tvDeliveryTimeTitle)
            .setText(if (deliveryViewModel.isPickup()) R.string.pickup_time else R.string.delivery_time)
        view.find<RadioButton>(R.id.percent).apply {
            isVisible = item.isShowAsap
            // Each time button sends two events: first what to do about the time, then
            // AutoPromoCode with the button's id.
            setOnClickListener {
                clickEvent(CheckoutEvent.ContinueTimeGoing)
                clickEvent(CheckoutEvent.AutoPromoCode(R.id.percent))
            }
        }
        view.find<RadioButton>(R.id.percentTipsFifteenPercent).apply {
            isVisible = item.isShowOnTime
            setOnClickListener {
                clickEvent(CheckoutEvent.ShowTimePicker)
                clickEvent(CheckoutEvent.AutoPromoCode(R.id.percentTipsFifteenPercent))
            }
        }
        // Now is checked only while no date has been picked and the now button is shown; otherwise
        // on time is checked, even when isShowOnTime hides it.
        val isAsap = deliveryViewModel.selectedDeliveryDate == null && item.isShowAsap
        view.find<RadioGroup>(R.id.rgDeliveryTime).check(if (isAsap) R.id.percent else R.id.percentTipsFifteenPercent)
        view.find<TextView>(R.id.tvDeliveryTime).apply {
            text = item.deliveryTime
            setOnClickListener { clickEvent(CheckoutEvent.ShowTimePicker) }
        }
    }

    private fun bindPayment(view: View, item: PaymentMethod) {
        val context = view.context
        val group = view.find<RadioGroup>(R.id.rgPaymentTypes)
        group.removeAllViews()
        // The ViewModel's paymentId, once set, wins over the default that the item carries.
        val selectedId = deliveryViewModel.paymentId ?: item.paymentId
        item.paymentTypes.forEach { type ->
            group.addView(RadioButton(context).apply {
                text = context.getString(paymentTitle(type.paymentType))
                isChecked = type.id == selectedId
                setOnClickListener {
                    deliveryViewModel.selectPaymentType(type)
                    // Shown at once: a list update still on its way may leave this row as it is.
                    bindPayment(view, item)
                }
            })
        }
        // This is null when no type matches selectedId, which hides both the bank card block and
        // the change field.
        val paymentType = item.paymentTypes.firstOrNull { it.id == selectedId }?.paymentType
        view.find<View>(R.id.llBankCard).isVisible = paymentType == PaymentMethodType.ONLINE
        view.find<TextView>(R.id.tvBankCard).apply {
            text = item.card?.cardMask?.let { context.getString(R.string.checkout_bank_card, it) }
                ?: context.getString(R.string.checkout_choose_bank_card)
            setOnClickListener { clickEvent(CheckoutEvent.ChooseBankCard) }
        }
        view.find<View>(R.id.ivDeleteBankCard).apply {
            isVisible = item.card != null
            setOnClickListener { clickEvent(CheckoutEvent.DeleteBankCard) }
        }
        val isChangeRequired = generalConfig.pages.viewsConfig.checkout?.sections
            ?.any { it?.type == CheckoutViewModel.SECTION_PAYMENT_METHOD && it.options?.changeRequired == true } == true
        view.find<EditText>(R.id.etChange).apply {
            isVisible = isChangeRequired && paymentType == PaymentMethodType.CASH &&
                    (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo())
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) deliveryViewModel.setChange(text.toString())
                false
            }
        }
    }

    private fun bindPromoCode(view: View, item: PromoCode) {
        val context = view.context
        val state = item.promoState
        view.find<TextView>(R.id.tvPromoCode).apply {
            // An applied code shows its applyCode, an error shows the code that was entered, and
            // any other state shows the prompt to add a code.
            text = when (state) {
                is PromoState.Applied -> context.getString(R.string.checkout_promo_code_applied, state.applyCode.orEmpty())
                is PromoState.Error -> context.getString(R.string.checkout_promo_code_error, state.code)
                else -> context.getString(R.string.checkout_add_promo_code)
            }
            setOnClickListener { clickEvent(CheckoutEvent.ToPromoCodeFragment) }
        }
        view.find<View>(R.id.ivDeletePromoCode).apply {
            isVisible = state is PromoState.Applied
            setOnClickListener { clickEvent(CheckoutEvent.DeletePromoCode) }
        }
    }

    private fun bindBonus(view: View, item: Bonus) {
        val binding = ItemBonusBinding.bind(view)
        val context = view.context
        // The item's own max wins, then the LiveData value, then 0.0. With 0.0, the switch below
        // is disabled.
        val max = item.maxBonusAmount ?: deliveryViewModel.maxBonusAmountLD.value ?: 0.0
        // The info text view is recreated on each bind, so a recycled row does not stack copies of
        // it.
        binding.bonusInfoContainer.removeAllViews()
        binding.bonusInfoContainer.addView(AppCompatTextView(context).apply {
            text = context.getString(R.string.checkout_bonus_info, formatHelper.formatPrice(item.userDataBonuses ?: deliveryViewModel.userDataBonuses.value ?: 0.0),
                (item.bonusPercent ?: 0.0).toString())
        })
        binding.containerBonusSwitch.switchBonus.apply {
            // The listener is cleared before isChecked is restored from the ViewModel, so
            // restoring the state does not call applyBonus.
            setOnCheckedChangeListener(null)
            isEnabled = item.isBonusAvailable && max > 0.0
            isChecked = deliveryViewModel.bonusSwitchChecked
            // Turning the switch on applies the whole max, for example 150.0, and turning it off
            // applies 0.0.
            setOnCheckedChangeListener { _, isChecked -> deliveryViewModel.applyBonus(if (isChecked) max else 0.0) }
        }
        // The manual entry block needs manualBonusEntry to be true, with null counting as false,
        // and bonuses to be available.
        binding.containerBonusMaxButton.root.isVisible = item.manualBonusEntry == true && item.isBonusAvailable
        val amount = binding.containerBonusMaxButton.etBonusAmount
        // The field shows the bonus applied: a typed amount is capped, a recycled row holds an old one.
        fun showApplied() = amount.setText(deliveryViewModel.bonusAmount.takeIf { it > 0.0 }?.toString())
        // A bonusAmount of 0.0 or less sets null, which leaves the field empty.
        showApplied()
        amount.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The typed text passes through getValidBonusFromString before it is applied. The
                // event below still carries the raw text, and showApplied then replaces that text
                // with what was applied.
                deliveryViewModel.applyBonus(deliveryViewModel.getValidBonusFromString(amount.text.toString()))
                clickEvent(CheckoutEvent.SetBonusAmount(amount.text.toString()))
                showApplied()
            }
            false
        }
        binding.containerBonusMaxButton.btnBonusMax.setOnClickListener {
            // The max button fills the field and applies the max directly, without the string
            // check.
            amount.setText(max.toString())
            deliveryViewModel.applyBonus(max)
        }
    }

    /**
     * This throws if the id is missing from the row's layout, rather than returning null.
     */
    private fun <T : View> View.find(id: Int): T = ViewCompat.requireViewById(this, id)

    /**
     * Any delivery type not listed here, null included, gets the plain delivery title.
     */
    private fun serviceTypeTitle(type: DeliveryType?): Int = when (type) {
        DeliveryType.PICKUP -> R.string.service_type_pickup
        DeliveryType.UKLON -> R.string.service_type_uklon
        DeliveryType.GLOVO -> R.string.service_type_glovo
        DeliveryType.NOVA_POSHTA -> R.string.service_type_nova_poshta
        DeliveryType.TRUCK -> R.string.service_type_truck
        DeliveryType.DRIVE_IN -> R.string.service_type_drive_in
        else -> R.string.delivery
    }

    /**
     * Any type other than online or terminal, null included, gets the cash title.
     */
    private fun paymentTitle(type: PaymentMethodType?): Int = when (type) {
        PaymentMethodType.ONLINE -> R.string.confirm_payment_title
        PaymentMethodType.TERMINAL -> R.string.confirm_terminal
        else -> R.string.confirm_cash
    }

    /** One row of each type; a row is redrawn when the list holds a new instance of it. */
    private object Diff : DiffUtil.ItemCallback<CheckoutType>() {
        override fun areItemsTheSame(oldItem: CheckoutType, newItem: CheckoutType) = oldItem.javaClass == newItem.javaClass
        /**
         * An equal but newly built item is still rebound, because === compares instances rather
         * than values.
         */
        override fun areContentsTheSame(oldItem: CheckoutType, newItem: CheckoutType) = oldItem === newItem
    }
}

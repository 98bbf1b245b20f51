/*
 * Binds one group of modification rows to check boxes and keeps each Modification's isSelected
 * flag in step with the user's taps. onBindViewHolder draws a row from isSelected, and the row's
 * listener calls onChecked. onChecked changes the flags, redraws the whole group, tells
 * checkListener, and then calls stateAction so the card can ask isValid again. The list and its
 * Modification objects are the caller's own, and the caller reads them back through fetchItems.
 */
package app.syndicate.com.view.delivery.card

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.databinding.ItemModificationBinding
import app.syndicate.com.utils.ViewFormatHelper

/**
 * One modification group of the product card. Checking a Single row unchecks the others; Multiply
 * rows are checked up to max (0: no limit). A required group is valid once a row is checked.
 */
class ModificationsAdapter(
    private val items: List<ModificationListType>,
    private val formatHelper: ViewFormatHelper,
    private val isRequired: Boolean = false,
    private val max: Int = 0,
    private val checkListener: OnIngredientCheckListener? = null,
    private val stateAction: () -> Unit
) : RecyclerView.Adapter<ModificationsAdapter.ModificationHolder>() {

    fun fetchItems(): List<ModificationListType> = items

    fun isValid(): Boolean = !isRequired || items.any { it.modification.isSelected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ModificationHolder(ItemModificationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ModificationHolder, position: Int) {
        val modification = items[position].modification
        // The old listener is cleared before isChecked is set; otherwise setting it on a recycled
        // holder would fire the previous row's listener and change a selection.
        holder.binding.cbModification.setOnCheckedChangeListener(null)
        holder.binding.cbModification.text = modification.description?.title
        holder.binding.cbModification.isChecked = modification.isSelected
        holder.binding.tvModificationPrice.text =
            if (modification.price > 0) "+" + formatHelper.formatPrice(modification.price) else ""
        holder.binding.cbModification.setOnCheckedChangeListener { _, isChecked -> onChecked(position, isChecked) }
    }

    private fun onChecked(position: Int, isChecked: Boolean) {
        val item = items[position]
        when {
            // A Single row always ends up selected, even when the tap unchecks its box, and every
            // other row is cleared, compared by identity.
            item is ModificationListType.Single -> items.forEach { it.modification.isSelected = it === item }
            // With max 2 and two rows already selected, a third check is dropped, and the redraw
            // below shows that box unchecked again; an uncheck always passes.
            isChecked && max > 0 && items.count { it.modification.isSelected } >= max -> Unit
            else -> item.modification.isSelected = isChecked
        }
        // The whole group is redrawn, because a Single choice changes other rows and a refused
        // check must revert its box.
        notifyDataSetChanged()
        // The listener and stateAction run after every tap, including a check that was refused.
        checkListener?.onCheckChanged(item.modification)
        stateAction()
    }

    class ModificationHolder(val binding: ItemModificationBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Shows a moneybox list that mixes one kind of header row with savings progress rows.
 * getItemViewType maps each entry's class to a view type. onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder casts the entry back to Header or Item. These three must stay in
 * step. Header clicks pass the info list to an optional callback, and clicks on rows with a bonus
 * call clickItemRequest.
 */
package app.syndicate.com.view.moneybox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.R
import app.syndicate.com.databinding.MoneyboxHeaderBinding
import app.syndicate.com.databinding.MoneyboxListItemBinding
import app.syndicate.com.models.MoneyboxInfoObject
import app.syndicate.com.models.MoneyboxSavingsResponse
import coil.load

/**
 * The adapter reads this list directly and never calls notify methods, so any caller that changes
 * it must notify.
 */
class MoneyBoxAdapter(
    private val items: ArrayList<MoneyBoxType>,
    private val clickHeaderRequest: ((ArrayList<MoneyboxInfoObject>?) -> Unit)? = null,
    private val clickItemRequest: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val HEADER = 0
        private const val LIST_ITEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return if (viewType == HEADER) {
            val binding = MoneyboxHeaderBinding.inflate(layoutInflater, parent, false)
            MoneyBoxHeaderHolder(binding)
        } else {
            val binding = MoneyboxListItemBinding.inflate(layoutInflater, parent, false)
            MoneyBoxHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a Header maps to LIST_ITEM and is later cast to Item, so entries
        // must be one of these two classes.
        return if(items[position] is Header) HEADER else LIST_ITEM
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MoneyBoxHolder) {
            holder.bind( (items[position] as Item).moneyboxSavings)
        }else if(holder is MoneyBoxHeaderHolder) {
            holder.bindHeader((items[position] as Header).moneyBoxInfo)
        }
    }

    inner class MoneyBoxHolder(private val binding: MoneyboxListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(moneybox: MoneyboxSavingsResponse) {
            binding.apply {
                moneyBoxTitle.text = moneybox.description.title
                // Only a bonusAmount of exactly 0 hides the group.
                moneyBoxGroup.visibility = if (moneybox.bonusAmount == 0) View.GONE else View.VISIBLE
                // A value of 1 uses the singular text. Any other value fills the plural template,
                // so 3 gives the gifts word with 3.
                takeYourGift.text = if(moneybox.bonusAmount == 1) {
                    root.context.resources.getString(R.string.gift_available)
                } else {
                    String.format(root.context.resources.getString(R.string.gift_amount_allowed),
                        root.context.resources.getString(R.string.gifts_available),
                        moneybox.bonusAmount
                    )
                }

                moneyBoxBonusAmount.text = moneybox.bonusAmount.toString()
                // This is the amount still needed, e.g. totalProgress 10 and progress 7 leave 3.
                val amount = moneybox.totalProgress - moneybox.progress
                moneyBoxItemSubtitle.text = String.format(root.context.resources.getString(
                    R.string.moneybox_buy_for_present_android),amount)

                moneyBoxItemAmount.text = String.format(root.context.resources.getString(R.string.gift_amount),
                    moneybox.progress,moneybox.totalProgress
                )

                // The max is set first because ProgressBar clamps progress to the current max,
                // which may belong to a recycled row.
                moneyBoxProgressHorizontal.max = moneybox.totalProgress
                moneyBoxProgressHorizontal.progress = moneybox.progress
                // Rows with no bonus, including negative values, are dimmed and disabled. A
                // recycled view may keep an earlier listener, but a disabled view does not perform
                // clicks.
                if(moneybox.bonusAmount<1) {
                    moneyBoxListItemImg.alpha = 0.5f
                    moneyBoxItem.isEnabled = false
                } else {
                    moneyBoxListItemImg.alpha = 1f
                    moneyBoxItem.isEnabled = true

                    moneyBoxItem.setOnClickListener { clickItemRequest() }
                }
                // Coil shows the gift drawable until the image loads.
                moneyBoxListItemImg.load(moneybox.image) {
                    placeholder(R.drawable.ic_gift)
                }
            }
        }
    }

    inner class MoneyBoxHeaderHolder(private val binding: MoneyboxHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindHeader(moneyBoxInfo: ArrayList<MoneyboxInfoObject>?) {
            // The list may be null and is passed on as it is. With no callback, the click does
            // nothing.
            binding.root.setOnClickListener { clickHeaderRequest?.invoke(moneyBoxInfo) }
        }
    }

}

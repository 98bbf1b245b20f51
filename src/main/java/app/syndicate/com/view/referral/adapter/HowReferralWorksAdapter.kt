package app.syndicate.com.view.referral.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import app.syndicate.com.view.referral.adapter.viewholder.HowReferralWorksViewHolder

/**
 * Each item is the description text of one step, shown in list order.
 */
class HowReferralWorksAdapter : ListAdapter<String, HowReferralWorksViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HowReferralWorksViewHolder {
        return HowReferralWorksViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: HowReferralWorksViewHolder, position: Int) {

        // The last step has no connecting line below it
        holder.binding.bottomLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

        holder.bind(getItem(position))
    }

    /** Every step is bound again for its line (the list is short), as the last one may have changed. */
    override fun onCurrentListChanged(previousList: MutableList<String>, currentList: MutableList<String>) =
        notifyItemRangeChanged(0, currentList.size)

    /**
     * A step's text is its own identity, so two steps with equal text count as the same item.
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem == newItem
    }
}

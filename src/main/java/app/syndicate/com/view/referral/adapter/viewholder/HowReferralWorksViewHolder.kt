/*
 * Holds one step row of the referral explanation list: create inflates the row layout for the
 * parent, and bind shows the step text.
 */
package app.syndicate.com.view.referral.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.syndicate.com.databinding.ItemHowReferralWorksBinding

class HowReferralWorksViewHolder(val binding: ItemHowReferralWorksBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: String) {
        binding.tvDescription.text = item
    }

    companion object {
        fun create(parent: ViewGroup): HowReferralWorksViewHolder {
            // Inflating with attach set to false leaves adding the row to RecyclerView.
            return HowReferralWorksViewHolder(
                ItemHowReferralWorksBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}

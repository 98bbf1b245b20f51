/*
 * Checks in Robolectric how the referral steps adapter fills its rows. Each row's description gets
 * its string, and every row but the last shows its bottom line. The list is laid out at 480x800 in
 * a host activity so that every position has a view holder. A fourth step is then submitted and
 * the test waits for the adapter to take it, lays out again, and checks that the old last row
 * shows its line again. It also checks that the texts stay aligned whether or not a line is shown.
 */
package app.syndicate.com.view.referral

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.hostActivity
import app.syndicate.com.layoutAt
import app.syndicate.com.waitUntil
import app.syndicate.com.view.referral.adapter.HowReferralWorksAdapter
import app.syndicate.com.view.referral.adapter.viewholder.HowReferralWorksViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HowReferralWorksAdapterTest {

    @Test
    fun stepsShowTheirTextsAndOnlyTheLastHasNoLineBelow() {
        val activity = hostActivity()
        // The first and third texts are equal on purpose, so the line's visibility can only follow
        // the position: rows 0 and 2 carry the same string but must differ in their line.
        val steps = listOf("Invite a friend", "The friend orders", "Invite a friend")
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = HowReferralWorksAdapter().apply { submitList(steps) }
        }
        activity.setContentView(list)
        // Without a measured and laid-out list, findViewHolderForAdapterPosition gives null and
        // the cast below fails.
        list.layoutAt(480, 800)

        val rows = steps.indices.map {
            (list.findViewHolderForAdapterPosition(it) as HowReferralWorksViewHolder).binding
        }
        assertEquals(steps, rows.map { it.tvDescription.text.toString() })
        assertEquals(
            listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            rows.map { it.bottomLine.visibility }
        )
        // One distinct left edge among the three rows means that hiding the last row's line does
        // not shift its text.
        assertEquals(1, rows.map { it.tvDescription.left }.distinct().size)
        // A fourth step: the third, no longer last, shows its line again (its text is the first's too).
        (list.adapter as HowReferralWorksAdapter).submitList(steps + "Both get bonuses")
        // The item count is polled before layout because the adapter may take the new list later
        // than submitList returns.
        waitUntil { list.adapter!!.itemCount == 4 }
        // A second layout binds the new fourth row and rebinds the third, which is now no longer
        // last.
        list.layoutAt(480, 800)
        val four = (0..3).map { (list.findViewHolderForAdapterPosition(it) as HowReferralWorksViewHolder).binding }
        assertEquals(View.VISIBLE, four[2].bottomLine.visibility)
        // Every step's text starts at the same x, the last one's too, whose line is gone.
        assertEquals(1, four.map { it.tvDescription.left }.distinct().size)
    }
}

/*
 * Binds MoneyBoxAdapter in a RecyclerView on a bare host activity with a header row and three
 * savings rows. Each savings item has a title, a bonus count and a progress against a goal of 10.
 * The test reads the bound views through MoneyboxListItemBinding, clicks every row to count the
 * callbacks, and then rebinds one row with a payload to check that it takes its new state.
 */
package app.syndicate.com.view.moneybox

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.databinding.MoneyboxListItemBinding
import app.syndicate.com.hostActivity
import app.syndicate.com.layoutAt
import app.syndicate.com.models.MoneyboxDescription
import app.syndicate.com.models.MoneyboxInfoObject
import app.syndicate.com.models.MoneyboxSavingsResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoneyBoxAdapterTest {

    @Test
    fun headerAndSavingsRowsAreBoundAndClickable() {
        val activity = hostActivity()
        val info = arrayListOf(MoneyboxInfoObject("Collect", "Buy coffee to collect gifts"))
        // bonus is the number of gifts ready and progress the purchases made toward the goal of
        // 10: bonus 1 gives "Gift available", bonus 3 gives "Gifts available: 3".
        fun saving(title: String, bonus: Int, progress: Int) = Item(
            MoneyboxSavingsResponse(MoneyboxDescription(title), bonus, progress, 10, "file:///no/gift.png")
        )
        var headerClicks: ArrayList<MoneyboxInfoObject>? = null
        var itemClicks = 0
        val items = arrayListOf(Header(info), saving("Coffee", 1, 7), saving("Cake", 3, 2), saving("Tea", 0, 4))
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = MoneyBoxAdapter(
                items,
                { headerClicks = it },
                { itemClicks++ }
            )
        }
        activity.setContentView(list)
        // Tall enough that the header and all three savings rows are laid out as children 0 to 3.
        list.layoutAt(480, 2000)
        // Children 1 to 3 are the savings rows, since child 0 is the header.
        val (coffee, cake, tea) = (1..3).map { MoneyboxListItemBinding.bind(list.getChildAt(it)) }

        assertEquals("Coffee", coffee.moneyBoxTitle.text.toString())
        assertEquals("Gift available", coffee.takeYourGift.text.toString())
        assertEquals("Gifts available: 3", cake.takeYourGift.text.toString())
        assertEquals("3", cake.moneyBoxBonusAmount.text.toString())
        // 10 − 7 = 3 purchases are left before the next gift.
        assertEquals("3 more purchases to a gift", coffee.moneyBoxItemSubtitle.text.toString())
        assertEquals("7/10", coffee.moneyBoxItemAmount.text.toString())
        assertEquals(10, coffee.moneyBoxProgressHorizontal.max)
        assertEquals(7, coffee.moneyBoxProgressHorizontal.progress)
        // the gift placeholder shows while Coil loads the image
        assertNotNull(coffee.moneyBoxListItemImg.drawable)

        // no gift yet: the gift badge is hidden and the row is dimmed and disabled
        assertEquals(View.GONE, tea.moneyBoxGroup.visibility)
        assertEquals(0.5f, tea.moneyBoxListItemImg.alpha)
        assertEquals(1f, coffee.moneyBoxListItemImg.alpha)
        assertFalse(tea.root.isEnabled)
        assertTrue(coffee.root.isEnabled)

        list.getChildAt(0).performClick()
        coffee.root.performClick()
        tea.root.performClick()
        assertSame(info, headerClicks)
        // The header click passes its own list to the header callback; only Coffee counts as an
        // item click, since Tea, with bonus 0, is disabled.
        assertEquals(1, itemClicks)

        // A shown row bound again takes its new state itself
        items[3] = saving("Tea", 2, 4)
        // The "gifts" payload rebinds the shown row in place; Tea now has bonus 2, so the row is
        // enabled and its click counts.
        list.adapter!!.notifyItemChanged(3, "gifts")
        list.layoutAt(480, 2000)
        list.getChildAt(3).performClick()
        assertTrue(list.getChildAt(3).isEnabled)
        assertEquals(2, itemClicks)
    }
}

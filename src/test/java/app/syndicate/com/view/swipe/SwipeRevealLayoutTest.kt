/*
 * Drives the swipe layout of an inflated basket row, laid out at 480x100 in a host activity, in
 * two ways. ViewBinderHelper is checked to keep the open or closed state of each id while one
 * layout is rebound to different ids. Raw touch events then drag the row left. A row counts as
 * open when basketContainer's left edge sits at minus the delete container's width. settle idles
 * the main looper for a second of simulated time so that animated moves finish before the
 * assertions.
 */
package app.syndicate.com.view.swipe

import android.os.Looper
import android.view.MotionEvent
import app.syndicate.com.databinding.ItemBasketBinding
import app.syndicate.com.hostActivity
import app.syndicate.com.layoutAt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SwipeRevealLayoutTest {

    private fun basketRow(): ItemBasketBinding {
        val activity = hostActivity()
        val row = ItemBasketBinding.inflate(activity.layoutInflater)
        activity.setContentView(row.root)
        row.root.layoutAt(480, 100)
        return row
    }

    /**
     * Robolectric runs the main-looper tasks that fall due within the next second, which lets a
     * close or a settle that was started by a call or a touch finish.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun helperKeepsEachIdsStateAcrossRebindsAndClosesById() {
        val row = basketRow()
        val layout = row.srlContent
        // The delete container's measured width is how far the content must move: open means a
        // left edge of -deleteWidth, closed means 0.
        val deleteWidth = row.deleteBasketItemContainer.width
        val helper = ViewBinderHelper()

        helper.bind(layout, "7")
        // The position is asserted right away with no settle, so open(false) must move the content
        // at once.
        layout.open(false)
        assertEquals(-deleteWidth, row.basketContainer.left)

        // the layout recycled for another item shows that item closed, and item 7 open again
        helper.bind(layout, "8")
        assertFalse(layout.isOpened)
        assertEquals(0, row.basketContainer.left)
        helper.bind(layout, "7")
        assertTrue(layout.isOpened)
        assertEquals(-deleteWidth, row.basketContainer.left)

        // The layout is closed through its id; the helper must find the layout last bound to "7",
        // and settle lets the close complete.
        helper.closeLayout("7")
        settle()
        assertFalse(layout.isOpened)
        assertEquals(0, row.basketContainer.left)
    }

    @Test
    fun draggingTheRowLeftRevealsTheDeleteContainer() {
        val row = basketRow()
        fun touch(action: Int, x: Float, time: Long) =
            row.root.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 50f, 0))

        touch(MotionEvent.ACTION_DOWN, 400f, 0)
        // Three moves at 10, 20 and 30 ms take the finger from 400 to 200, a 200 px drag to the
        // left at a height of 50 within the 100 px row.
        listOf(380f, 300f, 200f).forEachIndexed { i, x -> touch(MotionEvent.ACTION_MOVE, x, 10L * (i + 1)) }
        // The up event at 40 ms ends the drag; settle then lets the row finish opening to the
        // delete container's width.
        touch(MotionEvent.ACTION_UP, 200f, 40)
        settle()

        assertTrue(row.srlContent.isOpened)
        assertEquals(-row.deleteBasketItemContainer.width, row.basketContainer.left)
    }
}

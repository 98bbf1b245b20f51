package app.syndicate.com.view.delivery.basket

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.R
import app.syndicate.com.currentFragment
import app.syndicate.com.launchApp
import app.syndicate.com.latestDialog
import app.syndicate.com.screenTexts
import app.syndicate.com.shown
import app.syndicate.com.startBackend
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.view.delivery.card.ProductBottomDialog
import app.syndicate.com.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * J5: the basket screen, the app's start destination, on the backend stand-in's basket.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BasketFragmentTest {

    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        backend = startBackend()
        activity = launchApp()
        waitUntil { rows().size == 3 }
    }

    @After
    fun tearDown() = backend.stop()

    private val list get() = activity.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rvBasket)

    private fun rows(): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun row(title: String) = rows().first { title in screenTexts(it) }

    @Test
    fun rowsShowTheBasketLines() {
        assertEquals(
            listOf("Delete", "Margherita", "Thick crust, Extra cheese x2", "325 ₴", "1"),
            screenTexts(row("Margherita"))
        )
        assertTrue("Total: 705 ₴" in screenTexts(activity.window.decorView))
    }

    @Test
    fun quantityChangeAndDeletesReachTheBackend() {
        row("Lemonade").findViewById<View>(R.id.incr_decr_view_plus_iv).performClick()
        waitUntil { "120 ₴" in screenTexts(row("Lemonade")) }

        // Below 1 asks first; cancel keeps the line, delete removes it.
        row("Margherita").findViewById<View>(R.id.incr_decr_view_minus_iv).performClick()
        waitUntil { latestDialog()?.isShowing == true }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { rows().size == 2 }

        row("Caesar salad").findViewById<View>(R.id.ivDelete).performClick()
        waitUntil { rows().size == 1 }
        assertEquals("Lemonade", screenTexts(rows().single())[1])
    }

    @Test
    fun tapOpensTheLineInTheProductCard() {
        row("Caesar salad").findViewById<View>(R.id.basketContainer).performClick()
        waitUntil { activity.shown<ProductBottomDialog>() != null }
        val card = activity.shown<ProductBottomDialog>()!!
        waitUntil { "Garlic" in screenTexts(card.requireView()) }
        assertEquals(2, card.productViewModel.basketItem?.quantity)
    }
}

/*
 * Runs the app against the test backend and drives the basket list: reading rows, changing
 * quantities, deleting lines and opening a line in the product card. setUp starts the backend
 * before launching the app and waits for three line rows; tearDown stops the backend, so each test
 * starts from the same basket. Rows are looked up by title each time they are needed, because the
 * list rebinds its views after every change.
 */
package app.syndicate.com.view.delivery.basket

import android.content.DialogInterface
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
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
 * The basket screen, the app's start destination, on the backend stand-in's basket.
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

    /**
     * Looked up on every access, because the current fragment and its view can change; this throws
     * when no fragment is shown.
     */
    private val list get() = activity.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rvBasket)

    /**
     * Only children holding a BasketAdapterVH count, which leaves out the recommended row that
     * shares this list.
     */
    private fun rows(): List<View> = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { list.getChildViewHolder(it) is BasketAdapter.BasketAdapterVH }

    /**
     * Returns the first row whose texts include the title, and throws NoSuchElementException when
     * none does.
     */
    private fun row(title: String) = rows().first { title in screenTexts(it) }

    @Test
    fun rowsShowTheBasketLines() {
        // The texts come in on-screen order: delete label, title, modifications with counts,
        // price, quantity.
        assertEquals(
            listOf("Delete", "Margherita", "Thick crust, Extra cheese x2", "325 ₴", "1"),
            screenTexts(row("Margherita"))
        )
        // The texts of the whole window are searched, because the total is shown outside the list.
        assertTrue("Total: 705 ₴" in screenTexts(activity.window.decorView))
    }

    @Test
    fun quantityChangeAndDeletesReachTheBackend() {
        row("Lemonade").findViewById<View>(R.id.incr_decr_view_plus_iv).performClick()
        waitUntil { "120 ₴" in screenTexts(row("Lemonade")) }

        // Below 1 asks first; Back keeps the line and shows its quantity again, delete removes it,
        // and Caesar salad's recommended row then shows no count for Margherita.
        waitUntil { "x1" in screenTexts(list) }
        row("Margherita").findViewById<View>(R.id.incr_decr_view_minus_iv).performClick()
        waitUntil { latestDialog()?.isShowing == true }
        // Back on the confirm dialog cancels the delete, so the wait below expects the quantity to
        // read 1 again.
        latestDialog()!!.onBackPressed()
        waitUntil { screenTexts(row("Margherita")).last() == "1" }
        row("Margherita").findViewById<View>(R.id.incr_decr_view_minus_iv).performClick()
        waitUntil { latestDialog()?.isShowing == true }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Two rows remain, and Margherita is still named elsewhere in the list, but no longer with
        // an x1 count.
        waitUntil { rows().size == 2 && screenTexts(list).let { "Margherita" in it && "x1" !in it } }

        row("Caesar salad").findViewById<View>(R.id.ivDelete).performClick()
        waitUntil { rows().size == 1 }
        assertEquals("Lemonade", screenTexts(rows().single())[1])
    }

    /**
     * Taps the row's container and waits until the product card is shown with its modification
     * lists loaded, because the price and checkbox checks need them.
     */
    private fun open(title: String): ProductBottomDialog {
        row(title).findViewById<View>(R.id.basketContainer).performClick()
        waitUntil { activity.shown<ProductBottomDialog>()?.modificationsAdapters?.isNotEmpty() == true }
        return activity.shown<ProductBottomDialog>()!!
    }

    @Test
    fun tapOpensTheLineInTheProductCard() {
        // The header shows the chosen variant's price; a variant picked and left with Back leaves the line.
        val basket = (activity.currentFragment as BasketFragment).viewModel
        var card = open("Margherita")
        val price = { card.requireView().findViewById<TextView>(R.id.tv_product_price).text.toString() }
        assertEquals("250 ₴", price())
        // Picking the first variant changes the header price from 250 ₴ to 180 ₴ before anything
        // is saved.
        card.requireView().findViewById<RadioGroup>(R.id.rg_variants).getChildAt(0).performClick()
        assertEquals("180 ₴", price())
        card.requireDialog().onBackPressed()
        waitUntil { activity.shown<ProductBottomDialog>() == null }
        // The first line's variant id is unchanged after Back, so the picked variant never reached
        // the basket.
        assertEquals(12, basket.basketChanged.value!![0].productVariant?.id)

        card = open("Caesar salad")
        // A card opened on an existing line carries that line's quantity, which is 2 for Caesar
        // salad.
        assertEquals(2, card.productViewModel.basketItem?.quantity)
        // Recommended: the stop-listed Tiramisu is left out; Margherita added without its crust gets a warning.
        val recommended = card.requireView().findViewById<RecyclerView>(R.id.rv_recommended)
        waitUntil { recommended.childCount == 2 }
        assertEquals(listOf("Margherita", "Cheesecake"), card.productViewModel.recommendedProducts.value!!.map { it.title })
        recommended.getChildAt(0).findViewById<View>(R.id.btnRecommendedAdd).performClick()
        val warning = activity.getString(R.string.warning_choose_mods)
        waitUntil { basket.basketChanged.value?.size == 4 }
        // The new line is at position 3, which may be below the visible rows until the list
        // scrolls to it.
        list.scrollToPosition(3)
        waitUntil { rows().size == 4 && warning in screenTexts(rows().last()) }

        // An update shows in the row, and the warning stays.
        ArrayList<View>().also { card.requireView().findViewsWithText(it, "Ranch", View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
        card.requireView().findViewById<View>(R.id.incr_decr_view_plus_iv).performClick()
        card.requireView().findViewById<View>(R.id.dialog_card_bottomsheet_container_btn_tv).performClick()
        // The plus and the add button save the edit into the existing Caesar salad line, so the
        // wait watches that row's price.
        waitUntil { "510 ₴" in screenTexts(row("Caesar salad")) }
        assertEquals(listOf("Delete", "Caesar salad", "Garlic, Ranch", "510 ₴", "3"), screenTexts(row("Caesar salad")))
        assertTrue(warning in screenTexts(rows().last()))
   }
}

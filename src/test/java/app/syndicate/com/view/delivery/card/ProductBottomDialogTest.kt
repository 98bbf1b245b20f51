/*
 * Drives ProductBottomDialog over the basket by navigating straight to it with a basket line's
 * product, either as a new line or as an edit of that line. The tests then tick modification
 * checkboxes and tap the add button. Results are read from DeliveryViewModel.basketChanged, which
 * setUp waits on until it holds three lines. The shadowed FirebaseAnalytics records events, so one
 * test can check that no removal was logged.
 */
package app.syndicate.com.view.delivery.card

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.MainNavigationDirections
import app.syndicate.com.R
import app.syndicate.com.currentFragment
import app.syndicate.com.launchApp
import app.syndicate.com.latestDialog
import app.syndicate.com.repository.analytics.ShadowFirebaseAnalytics
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.screenTexts
import app.syndicate.com.shown
import app.syndicate.com.startBackend
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.view.delivery.basket.BasketFragment
import app.syndicate.com.viewmodel.DeliveryViewModel
import app.syndicate.com.waitUntil
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * The product card over the basket, adding and editing lines of the stand-in's basket.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [ShadowFirebaseAnalytics::class])
class ProductBottomDialogTest {

    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity
    private lateinit var delivery: DeliveryViewModel

    @Before
    fun setUp() {
        backend = startBackend()
        activity = launchApp()
        delivery = (activity.currentFragment as BasketFragment).viewModel
        waitUntil { delivery.basketChanged.value?.size == 3 }
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * When asNew is set, no basket item is passed, so the card starts a new line for the product;
     * otherwise the line itself is passed with its index for editing. The loaded predicate decides
     * when the card is ready, by default once its modification lists exist.
     */
    private fun openCard(lineIndex: Int, asNew: Boolean, loaded: (ProductBottomDialog) -> Boolean = { it.modificationsAdapters.isNotEmpty() }): ProductBottomDialog {
        val line = delivery.basketChanged.value!![lineIndex]
        activity.navController.navigate(
            MainNavigationDirections.toProductBottomDialog(1, line.product, line.takeUnless { asNew }, lineIndex, false, false)
        )
        waitUntil { activity.shown<ProductBottomDialog>()?.let(loaded) == true }
        return activity.shown<ProductBottomDialog>()!!
    }

    /**
     * Searches only the laid-out rows of each modification RecyclerView under ll_modifications and
     * clicks the first checkbox with that exact text, which toggles it.
     */
    private fun ProductBottomDialog.check(title: String) {
        val lists = requireView().findViewById<View>(R.id.ll_modifications) as android.view.ViewGroup
        (0 until lists.childCount).map { lists.getChildAt(it) }.filterIsInstance<RecyclerView>()
            .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.cbModification) } }
            .first { it.text == title }.performClick()
    }

    private fun ProductBottomDialog.addButton() = requireView().findViewById<TextView>(R.id.dialog_card_bottomsheet_container_btn_tv)

    @Test
    fun requiredChoiceThenAddPutsANewLineWithItsModification() {
        val card = openCard(0, asNew = true)
        assertFalse("a required crust is not chosen yet", card.addButton().isEnabled)
        card.check("Thin crust")
        card.check("Jalapeno")
        assertEquals("Add to basket · 200 ₴", card.addButton().text)
        card.addButton().performClick()
        waitUntil { delivery.basketChanged.value?.size == 4 }
        val added = delivery.basketChanged.value!!.last()
        // Jalapeno is listed first although Thin crust was ticked first, so the order of this text
        // does not follow the order of the taps.
        assertEquals("Jalapeno, Thin crust", added.modificationText)
        assertEquals(200.0, added.getFullPrice(), 0.0)
    }

    @Test
    fun editingALineIntoAnotherLeavesOneMergedLine() {
        // Adds a new Caesar salad line with honey mustard as the fourth line; this line is edited
        // below.
        openCard(1, asNew = true).apply { check("Honey mustard") }.addButton().performClick()
        waitUntil { delivery.basketChanged.value?.size == 4 }

        // The new Caesar line (honey mustard) is edited to garlic, which the second line already has.
        val card = openCard(3, asNew = false)
        // Clicking the ticked honey mustard unticks it, so only garlic ends up chosen.
        card.check("Honey mustard")
        card.check("Garlic")
        card.addButton().performClick()
        // The edited line now matches the second line, so the two merge: that line's 2 plus this
        // line's 1 give a single Caesar line of 3.
        waitUntil { delivery.basketChanged.value?.filter { it.product.id == 2 }?.map { it.quantity } == listOf(3) }
        assertEquals("Garlic", delivery.basketChanged.value!!.single { it.product.id == 2 }.modificationText)
    }

    @Test
    fun aRecommendedProductAddedAgainRaisesItsLineWithNoRemoval() {
        ShadowFirebaseAnalytics.events.clear()
        // Opened anew, the card's recommended Cheesecake equals the line the first add made
        for (quantity in 1..2) {
            val card = openCard(1, asNew = false)
            val recommended = card.requireView().findViewById<RecyclerView>(R.id.rv_recommended)
            waitUntil { recommended.childCount == 2 }
            recommended.getChildAt(1).findViewById<View>(R.id.btnRecommendedAdd).performClick()
            // The first pass creates a line with quantity 1, and the second raises that same line
            // to 2.
            waitUntil { delivery.basketChanged.value!!.last().let { it.product.id == 4 && it.quantity == quantity } }
            card.dismiss()
            // Waiting for the card to close keeps the next pass from finding the dismissed dialog.
            waitUntil { activity.shown<ProductBottomDialog>() == null }
        }
        // There are still four lines, with product ids 1 to 4, so the second add did not create
        // another line.
        assertEquals(listOf(1, 2, 3, 4), delivery.basketChanged.value!!.map { it.product.id })
        assertTrue(ShadowFirebaseAnalytics.events.none { it.first == FirebaseAnalytics.Event.REMOVE_FROM_CART })
    }

    @Test
    fun guestGetsTheAuthDialogInsteadOfAdding() {
        // A null token makes the user a guest when the card's add button is tapped.
        SharedPreferencesHelper(activity).loginPrefs.token = null
        // For a guest, the card counts as ready once the button has text, without waiting for
        // modification lists.
        val card = openCard(2, asNew = true) { it.addButton().text.isNotEmpty() }
        card.addButton().performClick()
        waitUntil { latestDialog()?.isShowing == true }
        assertTrue(activity.getString(R.string.auth_dialog_message) in screenTexts(latestDialog()!!.window!!.decorView))
        // The basket keeps its three lines.
        assertEquals(3, delivery.basketChanged.value?.size)
    }
}

/*
 * Drives the app from the basket through the checkout to the confirm-order screen under
 * Robolectric on a fixed screen size, with a fresh backend from startBackend for each test that is
 * stopped afterwards. openConfirm is the shared path: it launches MainActivity, taps the checkout
 * button, optionally switches payment to online, then confirms and returns the
 * ConfirmOrderFragment. It also leaves the activity and the checkout's DeliveryViewModel in fields
 * for the tests to use. One test checks the cash summary and its way back to the checkout; the
 * other checks that an online order is created and the payment screen opens.
 */
package app.syndicate.com.view.delivery.confir_order

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import app.syndicate.com.R
import app.syndicate.com.currentFragment
import app.syndicate.com.launchApp
import app.syndicate.com.screenTexts
import app.syndicate.com.startBackend
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.view.delivery.checkout.CheckoutFragment
import app.syndicate.com.view.delivery.checkout.PaymentMethod
import app.syndicate.com.view.delivery.payment.PaymentFragment
import app.syndicate.com.viewmodel.DeliveryViewModel
import app.syndicate.com.waitUntil
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The confirm-order screen reached from the checkout, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ConfirmOrderFragmentTest {

    /**
     * An empty rule: the Compose content belongs to the app's own fragments, and the rule only
     * finds and clicks their nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started when the instance is built; JUnit builds a new instance for each test method, so
     * each test gets its own backend.
     */
    private val backend = startBackend()
    private lateinit var activity: MainActivity
    /**
     * Assigned only inside openConfirm, so a test must call it before reading these.
     */
    private lateinit var delivery: DeliveryViewModel

    @After
    fun stop() = backend.stop()

    /**
     * Idles the main looper by one second of virtual time before the click, so delayed work posted
     * by earlier steps has run.
     */
    private fun oneClick(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** The checkout from the basket, then its confirm button, optionally with online payment. */
    private fun openConfirm(online: Boolean): ConfirmOrderFragment {
        activity = launchApp()
        waitUntil { activity.findViewById<View>(R.id.btnCheckout)?.isEnabled == true }
        oneClick(activity.findViewById(R.id.btnCheckout))
        // The safe casts keep the wait false while another fragment is current or the checkout's
        // view is not created yet.
        waitUntil { (activity.currentFragment as? CheckoutFragment)?.view?.findViewById<View>(R.id.btnConfirmCheckout)?.isEnabled == true }
        val checkout = activity.currentFragment as CheckoutFragment
        // Kept so the confirm screen's view model can be compared with it and its LiveData
        // observed after the screen changes.
        delivery = checkout.deliveryViewModel
        if (online) {
            // The payment row as drawn now, scrolled to: the list may still change after it is first drawn.
            var payment: ViewGroup? = null
            waitUntil {
                // Each poll scrolls again to the current index of the PaymentMethod item, so that
                // row is laid out even if the list shifted after its first draw, then looks for
                // the radio group among the drawn views.
                checkout.binding!!.checkoutRv.scrollToPosition(checkout.checkoutAdapter!!.currentList.indexOfFirst { it is PaymentMethod })
                payment = checkout.view?.findViewById(R.id.rgPaymentTypes)
                payment != null
            }
            // first throws if no radio button is labelled "Online", which fails the test.
            payment!!.children.first { (it as RadioButton).text == "Online" }.performClick()
            // Waits for the choice to reach the shared view model before confirming.
            waitUntil { delivery.paymentSystem != null }
        }
        oneClick(checkout.requireView().findViewById(R.id.btnConfirmCheckout))
        // The fragment becomes current before its view exists, and the test reads views from it,
        // so both conditions are needed.
        waitUntil { activity.currentFragment is ConfirmOrderFragment && activity.currentFragment?.view != null }
        return activity.currentFragment as ConfirmOrderFragment
    }

    @Test
    fun summaryThenCashGoesBackToTheCheckoutWithTheConfirmation() {
        val confirm = openConfirm(online = false)
        assertSame("one DeliveryViewModel for both screens", delivery, confirm.viewModel)
        val texts = screenTexts(confirm.requireView())
        listOf("Check your order", "Margherita", "Order sum", "745 ₴", "Total", "Cash", "Confirm order").forEach {
            assertTrue("$it in $texts", it in texts)
        }
        var confirmed = false
        // Observed before the click so the confirmation event is caught; observeForever needs no
        // lifecycle owner.
        delivery.onConfirmClick.observeForever { confirmed = true }
        compose.onNodeWithText("Confirm order").performClick()
        // The checkout, back on screen, creates the order from here on (CheckoutFragmentTest).
        waitUntil { confirmed && activity.currentFragment is CheckoutFragment }
    }

    @Test
    fun anOnlineOrderIsPostedAndOpensTheUnpaidPaymentScreen() {
        openConfirm(online = true)
        compose.onNodeWithText("Pay for the order").performClick()
        waitUntil { activity.currentFragment is PaymentFragment }
        // orderIsCreated holds the order the backend returned; its payment reference must equal
        // the order id as text.
        val order = delivery.orderIsCreated.value!!
        assertEquals(order.payment!!.paymentRef, order.id.toString())
    }
}

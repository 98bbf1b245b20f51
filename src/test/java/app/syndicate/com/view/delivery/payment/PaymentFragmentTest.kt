/*
 * Opens the payment screen for an online order that is created directly through the app's Retrofit
 * API against the test backend. It then exercises the WebView flow, back handling and the call
 * button under Robolectric, with FirebaseAnalytics shadowed. setUp starts the backend, launches
 * the app, waits for an establishment, posts the order and navigates to the payment fragment with
 * the arguments the confirm-order screen would pass. followThePageLink fetches the payment page
 * over HTTP, takes its link and hands it to the WebView client as a main-frame load, then waits
 * for the dialog that follows. All tests share the backend, activity and order set in setUp.
 */
package app.syndicate.com.view.delivery.payment

import android.content.DialogInterface
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import app.syndicate.com.App
import app.syndicate.com.R
import app.syndicate.com.currentFragment
import app.syndicate.com.latestDialog
import app.syndicate.com.launchApp
import app.syndicate.com.models.OrderResponseObject
import app.syndicate.com.models.basket.CreateOrderRequest
import app.syndicate.com.network.api_services.ApiDeliveryService
import app.syndicate.com.repository.analytics.ShadowFirebaseAnalytics
import app.syndicate.com.repository.analytics.nextPost
import app.syndicate.com.repository.analytics.withMeasurementListener
import app.syndicate.com.screenTexts
import app.syndicate.com.startBackend
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.view.delivery.basket.BasketFragment
import app.syndicate.com.view.delivery.confir_order.ConfirmOrderFragmentDirections
import app.syndicate.com.viewmodel.DeliveryViewModel
import app.syndicate.com.waitUntil
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * The payment screen of an online order of the stand-in, shown in the WebView (no Chrome here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class])
class PaymentFragmentTest {

    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity
    private lateinit var order: OrderResponseObject

    @Before
    fun setUp() {
        backend = startBackend()
        activity = launchApp()
        val delivery = (activity.currentFragment as BasketFragment).viewModel
        // The call-button test later reads currentEstablishment through the payment fragment's
        // view model, so it must be loaded first.
        waitUntil { delivery.currentEstablishment != null }
        // Uses the app's injected Retrofit instance, so the order is posted with the app's own
        // client setup while skipping the checkout screens.
        val api = (activity.application as App).component.retrofit().create(ApiDeliveryService::class.java)
        order = runBlocking {
            // runBlocking waits for the call on the test thread; body()!! fails the setup if the
            // backend sent no body.
            api.createOrder(CreateOrderRequest(1, 2, 3, 1, null, true, null, null, null, 0.0, null, false, null, null)).body()!!
        }
        // As the confirm-order screen opens it for an online order.
        activity.navController.navigate(
            R.id.paymentFragment,
            ConfirmOrderFragmentDirections.actionConfirmOrderFragmentToPaymentFragment(order, true).arguments
        )
        waitUntil { activity.currentFragment is PaymentFragment }
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Looked up on each access, since the current fragment and its view change during a test.
     */
    private val webView get() = activity.currentFragment!!.requireView().findViewById<WebView>(R.id.webView)

    /** Follows the payment page's link in the WebView, as a tap on it would. */
    private fun followThePageLink(pageUrl: String): String {
        // Fetches the page with OkHttp, because the Robolectric WebView records loads but neither
        // fetches nor renders pages.
        val page = OkHttpClient().newCall(Request.Builder().url(pageUrl).build()).execute().body!!.string()
        // Takes the text between the first href=" and the next quote; for <a href="x">, this gives
        // x.
        val link = page.substringAfter("href=\"").substringBefore('"')
        // A redirected main-frame GET with no gesture, the shape of a navigation the page makes by
        // itself.
        val request = object : WebResourceRequest {
            override fun getUrl() = link.toUri()
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the fragment's client took over the URL instead of letting the WebView load
        // it, and it reacts with a dialog.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))
        waitUntil { latestDialog()?.isShowing == true }
        return page
    }

    /**
     * Before payment the page leads to the failure dialog; after setOrderPaid the same page leads
     * to success, which logs one purchase both in the shadow and in the measurement POST captured
     * by withMeasurementListener.
     */
    @Test
    fun thePaymentEndsWhereThePageLeadsAndLogsThePurchaseWhenPaid() = withMeasurementListener { listener ->
        val pageUrl = order.payment!!.paymentUrl!!
        // The fragment loads the order's payment URL into the WebView when it opens.
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)
        assertTrue(followThePageLink(pageUrl).contains("Not paid"))
        assertTrue(activity.getString(R.string.payment_failed) in screenTexts(latestDialog()!!.window!!.decorView))
        // Dismissed so that the next wait in followThePageLink only passes once the new dialog
        // shows.
        latestDialog()!!.dismiss()

        // Only the test's own call marks the order paid; the page then leads to the success address.
        backend.setOrderPaid(order.id)
        // Cleared so single() sees only the event logged by the successful payment.
        ShadowFirebaseAnalytics.events.clear()
        assertTrue(followThePageLink(pageUrl).contains("Paid"))
        assertTrue(activity.getString(R.string.order_confirmed_message) in screenTexts(latestDialog()!!.window!!.decorView))
        val (name, purchase) = ShadowFirebaseAnalytics.events.single()
        // The transaction id is logged as a Long equal to the order id.
        assertEquals(FirebaseAnalytics.Event.PURCHASE to order.id, name to purchase!!.getLong(FirebaseAnalytics.Param.TRANSACTION_ID))
        // The same event as sent over the network: the first event of the next POST, with its
        // name, transaction id and the shadow's app instance id.
        val post = listener.nextPost()
        val event = post.getAsJsonArray("events")[0].asJsonObject
        assertEquals(listOf("purchase", order.id.toString(), ShadowFirebaseAnalytics.APP_INSTANCE_ID),
            listOf(event["name"].asString, event.getAsJsonObject("params")["transaction_id"].asString, post["app_instance_id"].asString))
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the success dialog leaves the payment screen for the basket.
        waitUntil { activity.currentFragment is BasketFragment }
    }

    @Test
    fun backAsksToCancelThePayment() {
        // Back does not leave at once; it asks for confirmation, and the negative button then
        // leads to the basket.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { latestDialog()?.isShowing == true }
        assertTrue(activity.getString(R.string.payment_cancel_message) in screenTexts(latestDialog()!!.window!!.decorView))
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { activity.currentFragment is BasketFragment }
    }

    @Test
    fun theCallButtonDialsTheEstablishment() {
        // The toolbar's first right icon is the call button.
        activity.currentFragment!!.requireView().findViewById<android.view.View>(R.id.ivToolbarFirstRight).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        val establishment = ((activity.currentFragment as PaymentFragment).viewModel as DeliveryViewModel).currentEstablishment!!
        // schemeSpecificPart drops the tel: scheme, leaving only the number to compare with the
        // establishment's first telephone.
        assertEquals(establishment.telephones!!.first(), dial.data!!.schemeSpecificPart)
    }
}

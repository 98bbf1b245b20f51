/*
 * Tests the three analytics loggers. A Robolectric shadow records every Firebase logEvent. The
 * Facebook logger, built from the app's resources, is checked to leave the SDK untouched.
 * Measurement Protocol posts are caught by a MockWebServer that the JVM-wide proxy selector places
 * in front of localhost. The measurement test first starts the backend and builds SharedViewModel
 * so that the user's phone reaches preferences, then reads each post in the order the loggers send
 * them.
 */
package app.syndicate.com.repository.analytics

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.location.Location
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.App
import app.syndicate.com.R
import app.syndicate.com.config.CountrySettings
import app.syndicate.com.models.OrderResponseObject
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductDescription
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.catalog.product.ProductVariant
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.establishment.EstablishmentDescription
import app.syndicate.com.repository.analytics.facebook.FacebookAnalyticsLogger
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.repository.analytics.measurement.MeasurementProtocolAnalyticsLogger
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.startBackend
import app.syndicate.com.viewmodel.DeliveryViewModel
import app.syndicate.com.viewmodel.SharedViewModel
import app.syndicate.com.waitUntil
import com.facebook.FacebookSdk
import com.facebook.FacebookSdkNotInitializedException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Records what the real FirebaseAnalytics is asked to log (the SDK keeps its events to itself) and
 * answers an app instance id (the SDK makes one only with Play services).
 */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        // The list lives in the companion object, so it spans instances and tests, and a test must
        // clear it before use.
        events += name to params
    }

    @Implementation
    fun getAppInstanceId(): Task<String> = Tasks.forResult(APP_INSTANCE_ID)

    companion object {
        const val APP_INSTANCE_ID = "instance-1"
        val events = mutableListOf<Pair<String, Bundle?>>()
    }
}

/**
 * Runs block with a listener for the Measurement Protocol posts: the app sends them to its
 * placeholder host, localhost, and the listener is that host's proxy meanwhile.
 */
fun <T> withMeasurementListener(block: (MockWebServer) -> T): T {
    val listener = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Every request gets an empty default response with status 200, so the loggers see
            // success.
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
        start()
    }
    val default = ProxySelector.getDefault()
    ProxySelector.setDefault(object : ProxySelector() {
        // Only requests to localhost go to the listener, which as their proxy receives each
        // request whole. Every other host goes through the selector that was in place before.
        override fun select(uri: URI) = if (uri.host == "localhost") listOf(listener.toProxyAddress()) else default.select(uri)
        // Failed proxy connections are ignored.
        override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
    })
    try {
        return block(listener)
    } finally {
        ProxySelector.setDefault(default)
        listener.shutdown()
    }
}

/** The body of the next post the listener gets (within 10 s). */
fun MockWebServer.nextPost(): JsonObject = JsonParser.parseString(takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()).asJsonObject

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class])
class AnalyticsLoggersTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * One basket line of quantity 2 on the 250.0 variant, for a product priced 180.0 with an old
     * price of 200.0. The expected values below come from these numbers.
     */
    private val item = BasketItem(
        id = 5, quantity = 2, restaurantId = 1,
        product = ProductResponse(
            id = 1, description = ProductDescription("Margherita"), price = 180.0, oldPrice = 200.0,
            categoryName = "Pizza", slugProductName = "margherita"
        ),
        productVariant = ProductVariant(12, ProductDescription("40 cm"), 250.0)
    )

    @Test
    fun firebaseLoggerLogsEventsWithTheirItemsOnTheAppsFirebase() {
        // Empties the shared list of events logged by earlier tests in the same run.
        ShadowFirebaseAnalytics.events.clear()
        assertEquals("local-placeholder-app-id", FirebaseApp.getInstance().options.applicationId)
        val logger = FirebaseAnalyticsLogger(CountrySettings())

        logger.orderComplete(listOf(item), 450.0, 50.0, 77L)
        // The same order again, this time without a transaction id.
        logger.orderComplete(listOf(item), 450.0, 50.0, null)
        logger.sendSms("+380501112233", "Delivery", isRetry = true)

        val (name, purchase) = ShadowFirebaseAnalytics.events[0]
        assertEquals(FirebaseAnalytics.Event.PURCHASE, name)
        // getParcelableArray(String) is deprecated from API 33 onward.
        @Suppress("DEPRECATION")
        val line = purchase!!.getParcelableArray(FirebaseAnalytics.Param.ITEMS)!!.single() as Bundle
        // The line price of 500.0 is the variant's 250.0 times the quantity of 2.
        assertEquals(listOf("Margherita", "Pizza", 500.0, 2, "UAH"), listOf(
            line.getString(FirebaseAnalytics.Param.ITEM_NAME), line.getString(FirebaseAnalytics.Param.ITEM_CATEGORY),
            line.getDouble(FirebaseAnalytics.Param.PRICE), line.getInt(FirebaseAnalytics.Param.QUANTITY),
            line.getString(FirebaseAnalytics.Param.CURRENCY)
        ))
        assertEquals(listOf(450.0, 50.0, 77L, "UAH"), listOf(
            purchase.getDouble(FirebaseAnalytics.Param.VALUE), purchase.getDouble(FirebaseAnalytics.Param.SHIPPING),
            purchase.getLong(FirebaseAnalytics.Param.TRANSACTION_ID), purchase.getString(FirebaseAnalytics.Param.CURRENCY)
        ))
        // With a null transaction id the key is left out entirely, not stored as zero.
        assertFalse(ShadowFirebaseAnalytics.events[1].second!!.containsKey(FirebaseAnalytics.Param.TRANSACTION_ID))
        val (smsName, sms) = ShadowFirebaseAnalytics.events[2]
        // isRetry = true arrives as the string "1".
        assertEquals(listOf("send_sms", "Delivery", "+380501112233", "1"),
            listOf(smsName, sms!!.getString("page_title"), sms.getString("user_id"), sms.getString("retry")))
    }

    @Test
    fun facebookLoggerDropsEventsWithoutAClientToken() {
        assertEquals("", app.getString(R.string.facebook_client_token))
        // Built from the app's own resources, the same way the app builds it.
        val logger = FacebookAnalyticsLogger(app, CountrySettings())

        logger.addProductToBasket(item)
        logger.beginCheckout(listOf(item), 500.0)
        logger.orderComplete(listOf(item), 500.0)
        logger.signUp()

        // Nothing reached the SDK: with a token the logger would be made, and that needs the SDK started.
        assertFalse(FacebookSdk.isInitialized())
        // contextWithString changes only this one resource, so the token is the only difference
        // between this construction and the one above.
        assertThrows(FacebookSdkNotInitializedException::class.java) {
            FacebookAnalyticsLogger(contextWithString(R.string.facebook_client_token, "local-token"), CountrySettings())
        }
    }

    @Test
    fun measurementLoggerPostsTheEventJsonToTheConfiguredUrl() = withMeasurementListener { collector ->
        // The app stored Firebase's app instance id as it started; the user's phone is stored as the user loads.
        val backend = startBackend()
        // Creating SharedViewModel starts its user fetch from the init block, and that fetch
        // writes the phone into login preferences.
        app.component.viewModelFactory().create(SharedViewModel::class.java)
        val prefs = SharedPreferencesHelper(app)
        // Pumps the looper until that write has happened.
        waitUntil { prefs.loginPrefs.phone != null }
        // The backend is needed only for the user fetch.
        backend.stop()
        // The logger takes the stored phone and app instance id from these preferences.
        val logger = MeasurementProtocolAnalyticsLogger(CountrySettings(), prefs, app)
        val establishment = EstablishmentDeliveryObject(id = 1, description = EstablishmentDescription("Central Kitchen", "1 Main Street"))

        logger.addProductToBasket(item, establishment, 500.0, location(50.45, 30.52))
        logger.orderComplete(
            null, 450.0, 50.0, establishment, OrderResponseObject(id = 1002), null, null,
            PaymentMethodType.ONLINE, null, location(0.0, 0.0), null, null
        )
        logger.login()

        // Without a timeout, takeRequest blocks until the first post arrives.
        val add = collector.takeRequest()
        // Through a proxy the request line carries the absolute URL, so its second word parses as
        // a full URL whose query can be read.
        assertEquals("YOUR_FIREBASE_APP_ID", add.requestLine.split(" ")[1].toHttpUrl().queryParameter("firebase_app_id"))
        val body = JsonParser.parseString(add.body.readUtf8()).asJsonObject
        // This is the id the shadow's getAppInstanceId returns.
        assertEquals(ShadowFirebaseAnalytics.APP_INSTANCE_ID, body["app_instance_id"].asString)
        // user_id is the phone that SharedViewModel stored.
        assertEquals("+380501112233", body["user_id"].asString)
        val event = body.getAsJsonArray("events").single().asJsonObject
        assertEquals("add_to_cart", event["name"].asString)
        val params = event.getAsJsonObject("params")
        // The basket item's restaurant id (a string) replaces the establishment's number.
        assertEquals(listOf("Delivery", "50.45, 30.52", "500.0", "UAH", "Central Kitchen, 1 Main Street", "1"),
            listOf("page_title", "user_geo", "value", "currency", "affiliation", "restaurant_id").map { params[it].asString })
        val line = params.getAsJsonArray("items").single().asJsonObject
        // price is 250.0 times 2, and the expected discount of 20.0 equals the old price of 200.0
        // less the price of 180.0.
        assertEquals(listOf("1", "margherita", "40 cm", "500.0", "2", "20.0"),
            listOf("item_id", "item_name", "item_variant", "price", "quantity", "discount").map { line[it].asString })

        val purchase = collector.nextPost().getAsJsonArray("events")[0].asJsonObject.getAsJsonObject("params")
        // Comparing the exact key set makes any extra or missing parameter fail the test.
        assertEquals(setOf("page_title", "value", "tax", "shipping", "currency", "payment_type", "affiliation",
            "restaurant_id", "transaction_id", "service_type"), purchase.keySet())
        assertEquals("online", purchase["payment_type"].asString)

        val login = collector.nextPost().getAsJsonArray("events")[0].asJsonObject
        assertEquals("login", login["name"].asString)
        assertEquals(setOf("page_title"), login.getAsJsonObject("params").keySet())

        // The app's basket changes reach the logger with the establishment and sum they are given.
        val delivery = app.component.viewModelFactory().create(DeliveryViewModel::class.java)
        delivery.addProductToBasketAnalytics(item, establishment, 500.0)
        delivery.removeProductFromBasketAnalytics(item, establishment, 250.0)
        // Compared as a set because the two posts may arrive in either order.
        val changes = List(2) { collector.nextPost().getAsJsonArray("events")[0].asJsonObject }
        assertEquals(setOf("add_to_cart" to "500.0 Central Kitchen, 1 Main Street", "remove_from_cart" to "250.0 Central Kitchen, 1 Main Street"),
            changes.map { it["name"].asString to it.getAsJsonObject("params").let { p -> "${p["value"].asString} ${p["affiliation"].asString}" } }.toSet())
        // Nothing more arrives within 100 ms, so each basket change is posted only once.
        assertNull(collector.takeRequest(100, TimeUnit.MILLISECONDS))
    }

    /**
     * The provider name "test" only labels the Location.
     */
    private fun location(lat: Double, lng: Double) = Location("test").apply { latitude = lat; longitude = lng }

    /** The app's context with one string resource replaced. */
    private fun contextWithString(id: Int, value: String): Context = object : ContextWrapper(app) {
        @Suppress("DEPRECATION")
        private val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            // Only getString(int) is overridden, so other ways of looking up that id still return
            // the original text.
            override fun getString(resId: Int): String = if (resId == id) value else super.getString(resId)
        }

        override fun getResources(): Resources = res
    }
}

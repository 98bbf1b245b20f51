/*
 * Calls the Retrofit service interfaces against a live local BackendServer through the app's own
 * Dagger-built Retrofit, so the app's own setup of requests and responses takes part. setUp starts
 * a fresh server, points the base URL at it and stores its token before fetching the Retrofit.
 * Each test therefore begins from the server's initial data, and tearDown stops the server
 * afterwards. The tests read menus and promo codes, use the user's token and see it refused, and
 * take a basket all the way to a placed and paid order.
 */
package app.syndicate.com.network

import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.App
import app.syndicate.com.Constants
import app.syndicate.com.model.network.dtos.UserDataObject
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.PickEstablishment
import app.syndicate.com.models.basket.BasketItemRequest
import app.syndicate.com.models.basket.CreateOrderRequest
import app.syndicate.com.models.basket.DeleteItemBasketObject
import app.syndicate.com.models.basket.ModificationOption
import app.syndicate.com.network.api_services.ApiDeliveryService
import app.syndicate.com.network.api_services.ApiRestaurantService
import app.syndicate.com.network.api_services.ApiTransactionsService
import app.syndicate.com.network.api_services.ApiUserDataService
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stubs.backend.BackendServer

/**
 * The API services on the app's Dagger-built Retrofit against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ApiServicesTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private lateinit var backend: BackendServer
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        backend = BackendServer()
        Constants.baseUrl = backend.baseUrl
        SharedPreferencesHelper(app).loginPrefs.token = backend.token
        // Fetched only after the base URL and token are in place.
        retrofit = app.component.retrofit()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun restaurantServiceReadsTheMenuFilteredByTheQuery() = runBlocking {
        val api = retrofit.create(ApiRestaurantService::class.java)

        // single() also asserts that exactly one establishment comes back for id 2.
        val establishment = api.getDeliveryEstablishmentsById(listOf(2)).body()!!.single()
        assertEquals("Riverside Corner", establishment.description.title)
        assertEquals(listOf(DeliveryType.PICKUP), establishment.serviceTypes!!.map { it.deliveryType })
        // An empty city list is answered with every establishment, here 1 and 2.
        assertEquals(listOf(1, 2), api.getDeliveryEstablishmentsByCityId(emptyList()).body()!!.map { it.id })
        assertEquals(listOf(PaymentMethodType.ONLINE to "local-pay"),
            api.getPaymentTypes(listOf(3), listOf(1)).body()!!.map { it.paymentType to it.paymentSystem })

        // The stop-listed product 5 comes only when asked for.
        assertEquals(listOf(1, 5), api.getProductsByIds(1, emptyList(), emptyList(), listOf(1, 5)).body()!!.map { it.id })
        // The variant without the stop list leaves product 5 out even though its id is requested.
        assertEquals(listOf(1), api.getProductsByIdsWithoutStopList(emptyList(), emptyList(), listOf(1, 5)).body()!!.map { it.id })
        val pizza = api.getProductsBySearch(listOf(1), listOf(1), "marg", 1).body()!!.single()
        // Only variant 12 is checked. If it is missing, the mapped list is empty and the assert
        // fails.
        assertEquals(listOf(250.0), pizza.variants!!.filter { it.id == 12 }.map { it.price })
        // A search that finds nothing returns an empty list, not an error.
        assertTrue(api.getProductsBySearch(listOf(1), emptyList(), "cheesecake", 1).body()!!.isEmpty())
        assertEquals(listOf(101, 102), api.getModifications(listOf(1), 1).body()!!.map { it.id })
        val crust = api.getCategoryModifications(emptyList(), listOf(1)).body()!!.single()
        assertEquals(listOf(1, 1, 2), listOf(crust.min, crust.max, crust.modifications.size))

        assertEquals(listOf("AUTO50", "LUNCH"), api.getPromoCodes(1, listOf(2), emptyList()).body()!!.map { it.code })
        // Different arguments select different code lists, and each list is compared in the order
        // the server returns it.
        assertEquals(listOf("WELCOME", "SPRING20"), api.getPromoCodes(0, emptyList(), listOf(4)).body()!!.map { it.code })

        assertTrue(api.getServerTime().isSuccessful)
        // Besides succeeding, the server-time call leaves a "timeServer" entry in preferences.
        assertNotNull(SharedPreferencesHelper(app).getString("timeServer"))
    }

    @Test
    fun userAndTransactionServicesNeedTheUsersToken() = runBlocking {
        val userApi = retrofit.create(ApiUserDataService::class.java)

        // The server identifies the user by the token stored in setUp.
        val user = userApi.getUserData().body()!!
        assertEquals(listOf("Анна", "Green Street", 120.0), listOf(user.name, user.address?.street, user.bonuses))
        assertEquals("Olena", userApi.putUserData(UserDataObject(name = "Olena")).body()!!.name)
        // A fresh GET returns the new name, so the server keeps the change for the rest of this
        // test.
        assertEquals("Olena", userApi.getUserData().body()!!.name)

        val page = retrofit.create(ApiTransactionsService::class.java).getTransactions(page = 2, pageSize = 2).body()!!
        // With 3 transactions at 2 per page, page 2 holds only the remaining one, id 1.
        assertEquals(3 to 1L, page.total to page.data.single().id)

        // Any token the server does not know will do.
        SharedPreferencesHelper(app).loginPrefs.token = "someone-else"
        // DataSourceResponse.of turns the 401 reply into an error value that carries the code and
        // the server's message, rather than throwing.
        val error = DataSourceResponse.of { userApi.getUserData() }.error!!
        assertEquals(401 to "Unauthenticated", error.errorCode to error.errorMessage)
        // A call that returns the raw Response shows the status directly, here on another service.
        assertEquals(401, retrofit.create(ApiRestaurantService::class.java).setPickupRestaurant(PickEstablishment(2)).code())
    }

    @Test
    fun deliveryServiceMergesBasketLinesAndTurnsTheBasketIntoAnOrder() = runBlocking {
        val api = retrofit.create(ApiDeliveryService::class.java)
        val lemonade = BasketItemRequest(3, 31, 1, 1, emptyList())

        assertEquals(listOf(1, 2, 3), api.getBasket().body()!!.map { it.id })
        // The same product, variant and options grow the line; other options make a new one.
        assertEquals(2, api.addBasketItem(lemonade).body()!!.single { it.id == 3 }.quantity)
        // The salad with one option becomes a new line, id 4, whose full price of 160.0 includes
        // the option.
        val salad = api.addBasketItem(BasketItemRequest(2, null, 1, 1, listOf(ModificationOption(222, 1)))).body()!!.last()
        assertEquals(listOf(4, "Honey mustard", 160.0), listOf(salad.id, salad.modificationText, salad.getFullPrice()))
        assertEquals(3, api.updateBasketItem(4, BasketItemRequest(2, null, 3, 1, emptyList())).body()!!.last().quantity)
        assertEquals(listOf(1, 2, 3), api.deleteBasketItem(DeleteItemBasketObject(4)).body()!!.map { it.id })
        // An unknown variant, 99, is refused with the validation error code and nothing is added.
        assertEquals(Constants.DATA_VALIDATION_ERROR, api.addBasketItem(BasketItemRequest(3, 99, 1, 1, emptyList())).code())

        assertEquals(Constants.DATA_VALIDATION_ERROR, api.applyPromoCode(mapOf("code" to "NOPE", "restaurant_id" to 1)).code())
        // The lowercase "welcome" is accepted and takes 70.0 off, the same WELCOME discount the
        // order total below subtracts.
        assertEquals(70.0, api.applyPromoCode(mapOf("code" to "welcome", "restaurant_id" to 1)).body()!!.absoluteSum)
        assertEquals(listOf("visa", "mastercard"), api.getBankCards().body()!!.map { it.cardType })

        // Lines: 40 cm 250 + thick crust 15 + cheese 2 x 30 = 325; salad (150 + 10) x 2 = 320;
        // lemonade 60 x 2 = 120. Total 765 - WELCOME 70 - bonuses 20 + delivery 50 = 725.
        val order = api.createOrder(
            CreateOrderRequest(1, 1, 3, 1, null, true, null, null, "WELCOME", 20.0, null, false, null, null)
        ).body()!!
        assertEquals(DeliveryType.DELIVERY, order.deliveryType)
        // The payment URL points back at this same server, and 1002 is the new order's id.
        assertEquals("${backend.baseUrl}/payments/1002", order.payment!!.paymentUrl)
        // Placing the order empties the basket.
        assertTrue(api.getBasket().body()!!.isEmpty())
        // The orders list puts the new order 1002 ahead of the existing 1001.
        assertEquals(listOf(1002L, 1001L), api.getOrders().body()!!.map { it.id })
        // The payment page shows the total worked out above, 725.0.
        assertTrue(page(order.payment!!.paymentUrl!!).contains("Sum: 725.0"))

        // The payment stand-in answers unpaid until the test itself marks the order paid.
        val status = "${backend.baseUrl}/api/v1/delivery/orders/status/redirect?orderReference=1002"
        // Redirects are not followed, so the Location header can be read. Before payment it is the
        // failure URL.
        assertEquals(BackendServer.FAILURE_URL, redirect(status))
        backend.setOrderPaid(1002)
        assertEquals(BackendServer.SUCCESS_URL, redirect(status))
        // With the basket now empty after the order, a second order is refused with the validation
        // error code.
        assertEquals(Constants.DATA_VALIDATION_ERROR, api.createOrder(CreateOrderRequest(1, 1, 1, 1, null, true, null, null, null, 0.0, null, false, null, null)).code())
    }

    /**
     * Leaves redirects unfollowed so that redirect() can read Location. Being a plain client,
     * built apart from the app's Retrofit, it does not send the app's token.
     */
    private val http = OkHttpClient.Builder().followRedirects(false).build()

    /**
     * Returns the body as text. The !! throws if the response has no body.
     */
    private fun page(url: String) = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    /**
     * Returns null when the response carries no Location header.
     */
    private fun redirect(url: String) = http.newCall(Request.Builder().url(url).build()).execute().use { it.header("Location") }
}

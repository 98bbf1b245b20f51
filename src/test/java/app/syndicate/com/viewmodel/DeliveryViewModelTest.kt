/*
 * Tests DeliveryViewModel instances made by the app's view-model factory. The first test fills the
 * basket manager and picks service types by hand, then reads the sums, delivery cost, change check
 * and bonus capping. The second writes a server time into shared preferences and checks which
 * times WorkTimeRange offers and when the view model offers "as soon as possible" or "on time".
 * The third runs a whole online order against the in-process backend: the delivery-system estimate
 * and its cancellation, the stored order, and a second order that is refused.
 */
package app.syndicate.com.viewmodel

import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.App
import app.syndicate.com.Constants
import app.syndicate.com.models.DeliveryServiceType
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.bankcards.BankCardsResponse
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.delivery_system.ClientAddressModel
import app.syndicate.com.models.delivery_system.DeliverySystemForEstimateRequest
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.establishment.Period
import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.startBackend
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.view.delivery.checkout.PaymentMethod
import app.syndicate.com.view.delivery.checkout.payment.PaymentMethodsType
import app.syndicate.com.view.delivery.checkout.timepicker.WorkTimeRange
import app.syndicate.com.view.delivery.checkout.timepicker.getDateFromString
import app.syndicate.com.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DeliveryViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = SharedPreferencesHelper(app)
    /**
     * Each call gives a fresh view model, so state from one test does not reach the next.
     */
    private fun viewModel() = app.component.viewModelFactory().create(DeliveryViewModel::class.java)
    private fun at(time: String) = getDateFromString("yyyy-MM-dd HH:mm", time)!!

    /**
     * A plain delivery type with a 200 minimum order and a 50 fee; the uklon type's own fee of 40
     * is shown below to be ignored in favour of an estimate.
     */
    private val delivery = DeliveryServiceType(1, DeliveryType.DELIVERY, minOrderSum = 200.0, deliveryPrice = 50.0)
    private val uklon = DeliveryServiceType(3, DeliveryType.UKLON, deliveryPrice = 40.0)
    private val pickup = DeliveryServiceType(2, DeliveryType.PICKUP)

    @Test
    fun sumsDeliveryCostAndChangeFollowTheOrder() {
        val vm = viewModel()
        // 2 x 150 (old price 170) + 60: 360, or 400 at old prices.
        vm.basketManager.setBasket(listOf(
            BasketItem(product = ProductResponse(id = 2, price = 150.0, oldPrice = 170.0), quantity = 2),
            BasketItem(product = ProductResponse(id = 3, price = 60.0))
        ))
        vm.setCurrentEstab(EstablishmentDeliveryObject(id = 1, serviceTypes = listOf(delivery, uklon, pickup)))
        vm.selectServiceType(delivery)
        // An applied promo code worth 30, which appears below only in the total discount.
        vm.applyPromoCodeResponse = PromoCodeResponse(1, "P30", 1, null, null, null, 0, listOf(1), null, null, null, 30.0, null, null, 1)
        vm.bonusAmount = 20.0

        // 400 - 360 = 40 saved on old prices, and 40 + promo 30 + bonus 20 = 90 in total discount;
        // the delivery cost and the minimum come from the selected delivery type.
        assertEquals(listOf(360.0, 400.0, 40.0, 90.0, 50.0, 200.0),
            listOf(vm.getSum(), vm.getSum(isWithDiscount = true), vm.discountSum, vm.totalDiscountSum, vm.getDeliveryCost(), vm.getMinimalOrderSum()))
        // This 360 is what the banknote is checked against: null and 359 fall short, 500 leaves
        // 140 of change, and 2361 leaves 2001, which the test expects to exceed MAX_CHANGE.
        assertEquals(360.0, vm.totalSum, 0.0) // 360 - 30 - 20 + 50
        // The banknote must cover 360 and leave at most MAX_CHANGE of change.
        assertEquals(listOf(ChangeValidationStatus.LESS, ChangeValidationStatus.LESS, ChangeValidationStatus.OK, ChangeValidationStatus.TOO_MUCH),
            listOf(null, 359.0, 500.0, 2361.0).map(vm::changeValidation))

        // A delivery system costs its estimate (none yet: 0); pickup costs nothing.
        vm.selectServiceType(uklon)
        // Under the uklon type the cost is the estimate passed in, and with none it is 0, never
        // the type's own 40.
        assertEquals(listOf(75.0, 0.0), listOf(vm.getDeliveryCost(75.0), vm.getDeliveryCost()))
        vm.selectServiceType(pickup)
        assertEquals(0.0, vm.getDeliveryCost(), 0.0)

        // Bonuses typed in are capped by what the order can take.
        vm.maxBonusAmountLD.value = 120.0
        // Typed bonuses are capped at the 120 maximum; a comma is read as a decimal point, and
        // text that is not a number gives 0.
        assertEquals(listOf(120.0, 12.5, 0.0), listOf("1000", "12,5", "abc").map(vm::getValidBonusFromString))
        // A closed checkout forgets the bonus, so the next order starts without it.
        vm.applyBonus(50.0)
        // Clearing resets both the amount and the switch that applyBonus set.
        vm.clearAllDataAndStopTimer()
        assertEquals(0.0 to false, vm.bonusAmount to vm.bonusSwitchChecked)
    }

    @Test
    fun timeRangeOffersStepsInsideTheWorkingPeriods() {
        // WorkTimeRange receives these preferences, and this key sets the moment it counts from.
        prefs.putString("timeServer", "2025-06-02 10:02:00")
        // Two working periods, 10:00 to 11:00 and 14:00 to 14:45, with a break between them.
        val periods = arrayListOf(Period(at("2025-06-02 10:00"), at("2025-06-02 11:00")), Period(at("2025-06-02 14:00"), at("2025-06-02 14:45")))
        fun range(newLogic: Boolean) = WorkTimeRange(periods, 30, 15, WorkTimeType.Delivery, EstablishmentDeliveryObject(), newLogic, prefs)
        // %tR formats each offered time as HH:mm.
        fun WorkTimeRange.hours() = times.map { String.format("%tR", it) }

        // From 10:02 + 30 min, rounded up to the 15-minute step; with the new logic 30 min after opening too.
        assertEquals(listOf("10:45", "11:00", "14:00", "14:15", "14:30", "14:45"), range(false).hours())
        // 10:02 + 30 = 10:32, rounded up to 10:45; the old logic starts the afternoon at the
        // opening, 14:00, while the new one starts it at 14:00 + 30 = 14:30, which drops 14:00 and
        // 14:15.
        assertEquals(listOf("10:45", "11:00", "14:30", "14:45"), range(true).hours())

        val vm = viewModel()
        val holder = range(false)
        // At 10:02 the earliest time, 10:32, lies inside the first period, so both choices are
        // offered.
        assertEquals(listOf(true, true), listOf(vm.isShowAsap(holder, at("2025-06-02 10:02")), vm.isShowOnTime(holder, at("2025-06-02 10:02"))))
        // At 10:40 the earliest time (11:10) falls in the break: only "on time" is offered.
        assertEquals(false, vm.isShowAsap(holder, at("2025-06-02 10:40")))
        prefs.putString("timeServer", "2025-06-02 15:00:00")
        // 15:00 is past the last period's 14:45; the recomputed range has no time left, so it is
        // not ready and "on time" is not offered.
        holder.updateTimeRange(periods)
        assertEquals(listOf(false, false), listOf(holder.isTimeRangeReady, vm.isShowOnTime(holder, at("2025-06-02 15:00"))))
    }

    @Test
    fun onlineDeliverySystemOrderCarriesItsCardAndFareAndARefusedOrderReachesTheErrorEvent() {
        val backend = startBackend()
        try {
            val vm = viewModel()
            // The basket and the establishment both come from the backend, so each is awaited
            // before the service and payment types are chosen from them.
            vm.loadBasket()
            waitUntil { vm.basketChanged.value?.isNotEmpty() == true }
            vm.getCurrentEstab()
            waitUntil { vm.currentEstablishment != null }
            val types = vm.currentEstablishment!!.paymentTypes!!
            val uklon = vm.currentEstablishment!!.serviceTypes!!.first { it.deliveryType == DeliveryType.UKLON }
            vm.selectServiceType(uklon)
            vm.selectPaymentType(types.first { it.paymentType == PaymentMethodType.ONLINE })
            // Card id 2 is what the order must carry as bank_card_id.
            val card = BankCardsResponse(2, "5555 **** **** 2222")
            val rows = listOf(PaymentMethod(types, 3, DeliveryType.UKLON, PaymentMethodsType.BankCard(card)))
            // The delivery system prices the trip to the address; the order is charged that fare. Asked
            // again at once, the call in flight is cancelled, which is no error.
            val request = DeliverySystemForEstimateRequest(ClientAddressModel("Green Street, 12"), 0, uklon.id, 1)
            vm.getDeliverySystemEstimate(request)
            vm.getDeliverySystemEstimate(request)
            waitUntil { vm.loadingDataDeliverySystemEstimate.value != null }
            // The first request, cancelled by the second, must not surface as an error.
            assertNull(vm.loadingErrorDeliverySystemEstimate.value)
            // The order names this fare, and the backend charges it as the delivery price of an
            // order of the uklon type.
            vm.fareId = vm.loadingDataDeliverySystemEstimate.value!!.fareId
            // Stopped while its fare loads (another service type chosen), the estimate ends that loading.
            var stopped = false
            // The estimate is stopped as soon as loading enters IN_PROCESS, so the assertion below
            // checks that stopping it closes the loading state instead of leaving it in process.
            vm.loadingState.observeForever { if (it == BaseViewModel.LoadingState.IN_PROCESS) { vm.stopDeliverySystemEstimateJob(); stopped = true } }
            vm.getDeliverySystemEstimate(request)
            waitUntil { stopped }
            assertEquals(BaseViewModel.LoadingState.COMPLETED, vm.loadingState.value)

            vm.postNewOrder(rows, "From the app")
            waitUntil { vm.checkoutSuccessEvent.value != null }
            val order = vm.orderIsCreated.value!!
            // For an online payment type the backend returns the order id as payment_ref.
            assertEquals(order.id.toString(), order.payment?.paymentRef)
            // The stored order is read straight from the backend, because the view model does not
            // expose what was sent.
            val stored = (URL("${backend.baseUrl}/api/v1/delivery/orders").openConnection() as HttpURLConnection)
                .apply { setRequestProperty("Authorization", "Bearer ${backend.token}") }.inputStream.reader().readText()
            // The backend stores the request body with its own total of sum - discount - bonus +
            // fare, so matching vm.totalSum shows that the app and the server agree on the sum.
            assertTrue(stored.contains("\"bank_card_id\":2,") && stored.contains("\"total\":${vm.totalSum},"))

            // The server emptied the basket with that order, so another one is refused.
            vm.postNewOrder(rows, null)
            waitUntil { vm.checkoutErrorEvent.value != null }
            // The backend replies 422 with this message after the first order has cleared the
            // basket; the view model is expected to report it as DATA_VALIDATION_ERROR.
            assertEquals(Constants.DATA_VALIDATION_ERROR to "The basket is empty", vm.checkoutErrorEvent.value!!.peekContent().let { it.errorCode to it.errorMessage })
        } finally {
            backend.stop()
        }
    }
}

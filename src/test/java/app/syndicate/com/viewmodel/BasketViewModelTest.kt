/*
 * Tests the basket's promo-code rules. The first test launches the app against the in-process
 * backend and reads what BasketViewModel loaded and showed. The other tests call BasketViewModel
 * and the PromoCodeResponse companion functions getValidPromo, setPromoCodeCurrentField and
 * getPromoCodeError directly, on codes built by promo. The valid helper runs getValidPromo for
 * establishment 1 at a given time, sum and product list, with defaults of a Monday at 12:00, a sum
 * of 500 and product 1. It maps the result to code strings so that each filter's outcome reads as
 * a list.
 */
package app.syndicate.com.viewmodel

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.App
import app.syndicate.com.currentFragment
import app.syndicate.com.launchApp
import app.syndicate.com.startBackend
import app.syndicate.com.waitUntil
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.models.promocode.response.PromoCodeResponse.Companion.getPromoCodeError
import app.syndicate.com.models.promocode.response.PromoCodeResponse.Companion.getValidPromo
import app.syndicate.com.models.promocode.response.PromoCodeResponse.Companion.setPromoCodeCurrentField
import app.syndicate.com.models.promocode.response.WorkTimeResponse
import app.syndicate.com.network.api_services.ApiRestaurantService
import app.syndicate.com.network.api_services.ApiUserDataService
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.view.delivery.checkout.PromoCodeErrorType
import app.syndicate.com.view.delivery.checkout.timepicker.getDateFromString
import app.syndicate.com.view.delivery.basket.BasketFragment
import app.syndicate.com.view.delivery.managers.BasketManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasketViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun basketLoadsTheAutoPromoCodesAndShowsTheValidOnes() {
        // The backend is started before the app is launched so that the first requests reach it;
        // finally stops it even when an assertion fails.
        val backend = startBackend()
        try {
            val basket = launchApp().currentFragment as BasketFragment
            val information = basket.binding!!.autoPromoCodeInformation
            // The information block turning visible is taken as the sign that the codes have
            // loaded; read earlier, autoPromoCodesAll could still be null and the !! below would
            // throw.
            waitUntil { information.root.visibility == View.VISIBLE }
            val viewModel = basket.basketViewModel
            // autoPromoCodesAll keeps every loaded code, LUNCH included, while validPromoCodes
            // holds only those that pass the basket filters.
            val codes = viewModel.autoPromoCodesAll.value!!
            assertEquals(listOf("AUTO50", "AUTO100", "LUNCH"), codes.map { it.code })
            assertEquals(listOf(0, 500), listOf(codes[2].minSum, codes[2].maxSum))
            assertEquals(false, viewModel.isLoading().value)

            // Basket of products 1-3 over 600: LUNCH, the last code, is capped by its maximum 500; AUTO100 (600-1500) is current.
            assertEquals(listOf("AUTO50" to false, "AUTO100" to true),
                viewModel.validPromoCodes.value!!.map { it.code to it.isPromoCodeCurrent })
            // The shown line describes the current code, AUTO100: its 100 off, its 600 minimum and
            // its service-type limit.
            assertEquals("100 off from 600 · Delivery only", information.tvInformationAutoPromoCode.text.toString())
        } finally {
            backend.stop()
        }
    }

    @Test
    fun promoSumIsTheBasketChargedWhenAnAutoCodeHoldsABasketProduct() {
        // The view model is built by hand around a basket of two units of product 2 at 150 (old
        // price 170), so calculateSumPromoCodes can be tested on a known basket.
        val retrofit = app.component.retrofit()
        val basket = BasketManager().apply {
            setBasket(listOf(BasketItem(product = ProductResponse(id = 2, price = 150.0, oldPrice = 170.0), quantity = 2)))
        }
        val viewModel = BasketViewModel(
            RestaurantRemoteInteractor(retrofit.create(ApiRestaurantService::class.java), retrofit.create(ApiUserDataService::class.java)),
            SharedPreferencesHelper(app), basket
        )
        val items = ArrayList(basket.basketItems)

        // No auto codes are loaded yet, so no basket line is held by any code and the sum is 0.
        assertEquals(0.0, viewModel.calculateSumPromoCodes(items), 0.0)
        viewModel.autoPromoCodesAll.value = listOf(promo("SALAD", products = listOf(2)))
        // SALAD holds product 2, so the line is counted at its charged price: 2 x 150 = 300, not 2
        // x 170 = 340.
        assertEquals(300.0, viewModel.calculateSumPromoCodes(items), 0.0)
        // A basket with only product 3 has nothing SALAD holds, and a null list is treated the
        // same way: both give 0.
        assertEquals(0.0, viewModel.calculateSumPromoCodes(arrayListOf(BasketItem(product = ProductResponse(id = 3)))), 0.0)
        assertEquals(0.0, viewModel.calculateSumPromoCodes(null), 0.0)

        // With null as its first argument, this call leaves an empty list even for ANY, which
        // getValidPromo keeps in every later filter test.
        viewModel.getValidAutoPromoCode(null, 1, 500.0, listOf(promo("ANY")), listOf(1))
        assertEquals(emptyList<PromoCodeResponse>(), viewModel.validPromoCodes.value)
        // parseDate reads the server's form with seconds; zero seconds compare equal to the
        // minute-precision date from at, and null gives null.
        assertEquals(at("2025-06-02 12:30"), viewModel.parseDate("2025-06-02 12:30:00"))
        assertNull(viewModel.parseDate(null))
    }

    @Test
    fun workTimeExpiryServiceTypeAndProductsFilterTheCodes() {
        // Day 1 from 11:00 to 15:00; the test's Monday falls on day 1, its Tuesday does not.
        val mondayLunch = listOf(WorkTimeResponse(true, 1, "11:00", "15:00"))
        // A deleted_at that has already passed marks the code as expired.
        val expired = "2025-01-01T00:00:00.000000Z"
        val codes = listOf(
            promo("LUNCH", workTime = mondayLunch), promo("TYPED_LUNCH", workTime = mondayLunch, auto = 0),
            promo("ALL_MONDAY", workTime = listOf(WorkTimeResponse(true, 1, null, null))),
            promo("OLD", deletedAt = expired), promo("TYPED_OLD", deletedAt = expired, auto = 0),
            promo("PICKUP", services = listOf(2)), promo("SALAD", products = listOf(2)), promo("ANY")
        )

        // 2025-06-02 is a Monday. Typed codes (auto 0) ignore work time and expiry.
        assertEquals(listOf("LUNCH", "TYPED_LUNCH", "ALL_MONDAY", "TYPED_OLD", "ANY"), codes.valid("2025-06-02 12:00"))
        // At 16:00 LUNCH is past 15:00 and drops, while ALL_MONDAY has no hours, so it holds all
        // day.
        assertEquals(listOf("TYPED_LUNCH", "ALL_MONDAY", "TYPED_OLD", "ANY"), codes.valid("2025-06-02 16:00"))
        // On the Tuesday both day-1 codes drop; the typed ones stay because their work time is not
        // checked.
        assertEquals(listOf("TYPED_LUNCH", "TYPED_OLD", "ANY"), codes.valid("2025-06-03 12:00"))
        // With byServiceType false, PICKUP (service 2 only) is kept; when the filter is on, the
        // asked service 1 removes it. SALAD is missing everywhere because its product 2 is not in
        // the basket's [1].
        assertEquals(listOf("LUNCH", "TYPED_LUNCH", "ALL_MONDAY", "TYPED_OLD", "PICKUP", "ANY"),
            codes.valid("2025-06-02 12:00", byServiceType = false))
        // A null product list keeps no code at all, not even ANY.
        assertEquals(emptyList<String>(), codes.valid("2025-06-02 12:00", products = null))
    }

    @Test
    fun sumLimitsDifferForOneCodeAndForSeveral() {
        // One code: below the minimum it still shows (to say how much is missing), above the maximum not.
        val one = listOf(promo("ONE", min = 300, max = 600))
        // ONE runs from 300 to 600: at 200 it is still kept, below its minimum.
        assertEquals(listOf("ONE"), one.valid(sum = 200.0))
        // At 700 the sum is above the maximum of 600, so ONE is dropped.
        assertEquals(emptyList<String>(), one.valid(sum = 700.0))
        // With byRange the minimum counts too, so 200 drops ONE.
        assertEquals(emptyList<String>(), one.valid(sum = 200.0, byRange = true))

        // Several: no minimum, and only the last code is capped, by its maximum (0: none).
        val from300 = promo("FROM300", min = 300)
        val upTo1500 = promo("UPTO1500", min = 600, max = 1500)
        // At 100 both codes are kept, although 100 is below both minimums.
        assertEquals(listOf("FROM300", "UPTO1500"), listOf(from300, upTo1500).valid(sum = 100.0))
        // At 2000 only UPTO1500, the last code, is capped by its 1500; FROM300 has no cap.
        assertEquals(listOf("FROM300"), listOf(from300, upTo1500).valid(sum = 2000.0))
        // Reversed, FROM300 is last and has no maximum, so nothing is capped; the input order is
        // kept in the result.
        assertEquals(listOf("UPTO1500", "FROM300"), listOf(upTo1500, from300).valid(sum = 2000.0))
        // With byRange at 400, FROM300 (300 and up) holds the sum, while UPTO1500 needs at least
        // 600.
        assertEquals(listOf("FROM300"), listOf(from300, upTo1500).valid(sum = 400.0, byRange = true))
        // ZERO comes last with a maximum of 0, which counts as no cap, so it stays at 100.
        assertEquals(listOf("FROM300", "ZERO"), listOf(from300, promo("ZERO", max = 0)).valid(sum = 100.0))
    }

    @Test
    fun currentFlagMarksTheLastRangeHoldingTheBasket() {
        val codes = listOf(promo("A", min = 300, max = 0), promo("B", min = 600, max = 1500), promo("C", min = 600, max = 1500))

        // At 700, A's range (300 with no maximum) also holds the sum, yet only B and C are
        // flagged: they share the last range that holds it, and both get the flag.
        assertEquals(listOf(false, true, true), codes.setPromoCodeCurrentField(700.0).map { it.isPromoCodeCurrent })
        // Without this call, the flags left on B and C from 700 would still be set for the next
        // assertion.
        codes.valid(sum = 400.0) // clears the flags
        // 400 is below B's and C's minimum of 600, so only A holds it.
        assertEquals(listOf(true, false, false), codes.setPromoCodeCurrentField(400.0).map { it.isPromoCodeCurrent })
    }

    @Test
    fun promoCodeErrorChecksMinimumThenProductsThenMaximum() {
        // E takes sums from 500 to 1000 and only baskets with product 1.
        val code = promo("E", min = 500, max = 1000, products = listOf(1))
        val date = at("2025-06-02 12:00")

        // At exactly 500 the minimum error comes back, so the sum must exceed the minimum; the
        // product mismatch is not reported because the minimum is checked first.
        assertEquals(PromoCodeErrorType.MinSum(500, "E"), code.getPromoCodeError(date, 500.0, listOf(2)))
        // 600 is inside the range, so the missing product 1 is what is reported.
        assertEquals(PromoCodeErrorType.Products, code.getPromoCodeError(date, 600.0, listOf(2)))
        // At exactly 1000 the maximum error comes back, so the maximum is not reached inclusively
        // either.
        assertEquals(PromoCodeErrorType.MaxSum(1000, "E"), code.getPromoCodeError(date, 1000.0, listOf(1)))
        // 700 with product 1 breaks no rule and yields Default.
        assertEquals(PromoCodeErrorType.Default, code.getPromoCodeError(date, 700.0, listOf(1)))
    }

    /**
     * Dates are parsed to the minute; !! fails the test at once on a string the pattern does not
     * read.
     */
    private fun at(time: String) = getDateFromString("yyyy-MM-dd HH:mm", time)!!

    /**
     * Fills PromoCodeResponse's positional arguments with the tests' defaults: minimum 0, no
     * maximum, product 1, service 1 and auto 1, which makes it an auto code.
     */
    private fun promo(
        code: String, min: Int? = 0, max: Int? = null, products: List<Int>? = listOf(1), services: List<Int> = listOf(1),
        auto: Int = 1, deletedAt: String? = null, workTime: List<WorkTimeResponse>? = null
    ) = PromoCodeResponse(null, code, 1, null, deletedAt, workTime, auto, services, min, max, products, 50.0, null, null, 1)

    /**
     * getValidPromo is always asked for establishment 1; byRange false gives the looser checks
     * that the sum-limit test contrasts with byRange true.
     */
    private fun List<PromoCodeResponse>.valid(
        date: String = "2025-06-02 12:00", sum: Double = 500.0, products: List<Int>? = listOf(1),
        byServiceType: Boolean = true, byRange: Boolean = false
    ) = getValidPromo(at(date), 1, sum, byServiceType, products, byRange).map { it.code }
}

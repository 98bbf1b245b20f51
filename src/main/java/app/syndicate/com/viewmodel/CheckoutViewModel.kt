/*
 * Builds the checkout's row list from the remote config sections and the chosen establishment, and
 * loads and filters promo codes. It also picks a default bank card, reloads the user's orders
 * after one is sent, and sends checkout analytics off the main thread. Screens observe the
 * MutableLiveData fields, while establishment and checkoutTypesList hold the last built state.
 * Remote calls run in viewModelScope through launchSafe and report through getResultSafe's success
 * and failure lambdas.
 */
package app.syndicate.com.viewmodel

import android.content.Context
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.syndicate.com.Constants
import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.models.AddressObject
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.OrderDelivery
import app.syndicate.com.models.OrderResponseObject
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.bankcards.BankCardsResponse
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.basket.UserAddress
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.network.interactors.DeliveryRemoteInteractor
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.repository.analytics.measurement.MeasurementProtocolAnalyticsLogger
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.usecases.library.base.usecases.Event
import app.syndicate.com.usecases.library.base.usecases.SingleLiveEvent
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.usecases.library.repository.repository.DataSourceError
import app.syndicate.com.view.delivery.checkout.Bonus
import app.syndicate.com.view.delivery.checkout.CheckoutType
import app.syndicate.com.view.delivery.checkout.DeliveryTime
import app.syndicate.com.view.delivery.checkout.DeliveryTypeItem
import app.syndicate.com.view.delivery.checkout.PaymentMethod
import app.syndicate.com.view.delivery.checkout.PromoCode
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.view.delivery.checkout.timepicker.WorkTimeRange
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer
import app.syndicate.com.view.delivery.checkout.timepicker.getDateFromString
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The checkout's own data: its rows, the promo codes the establishment offers, the user's bank
 * cards and orders, and the checkout analytics.
 */
class CheckoutViewModel @Inject constructor(
    private val remoteInteractor: RestaurantRemoteInteractor,
    private val deliveryRemoteInteractor: DeliveryRemoteInteractor,
    private val generalConfig: GeneralConfig,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val measurementLogger: MeasurementProtocolAnalyticsLogger
) : BaseViewModel() {

    var establishment: EstablishmentDeliveryObject? = null
    var checkoutTypesList: List<CheckoutType> = emptyList()
        private set
    val checkoutTypesListLiveData = MutableLiveData<List<CheckoutType>>()
    /**
     * Set while the list is built; createDeliveryTime reads it.
     */
    private var deliveryTimeIndex: Int? = null

    var timeRangeHolder: WorkTimeRange? = null
    /**
     * False until a WorkTimeRange is held and reports itself ready.
     */
    val timeRangeIsReady: Boolean
        get() = timeRangeHolder?.isTimeRangeReady == true

    val autoPromoCodesResponse = MutableLiveData<List<PromoCodeResponse>?>()
    val validAutoPromoCodesResult = MutableLiveData<List<PromoCodeResponse>>()

    /** The establishment's codes to be typed in by hand. */
    var handPromoCodes: List<PromoCodeResponse>? = null

    val availableBankCard = MutableLiveData<BankCardsResponse?>()
    val ordersSuccessEvent = SingleLiveEvent<List<OrderDelivery>>()
    val ordersFailEvent = MutableLiveData<Event<DataSourceError>>()

    /**
     * Section types in config order. Null sections and null types are dropped, and a missing
     * checkout config gives no rows.
     */
    private val sections: List<String>
        get() = generalConfig.pages.viewsConfig.checkout?.sections.orEmpty().mapNotNull { it?.type }

    /**
     * Builds the rows the config's sections name, in their order. A Nova Poshta order has no
     * delivery time; with onlyOnlinePayment only online payment is offered.
     */
    fun createCheckoutList(deliveryType: DeliveryType, establishment: EstablishmentDeliveryObject, onlyOnlinePayment: Boolean) {
        this.establishment = establishment
        val list = ArrayList<CheckoutType>()
        sections.forEach { section ->
            when (section) {
                // The establishment's title goes with its service types into the delivery-type
                // row.
                SECTION_DELIVERY_TYPE -> list.add(DeliveryTypeItem(establishment.serviceTypes.orEmpty(), establishment.description.title))
                SECTION_DELIVERY_TIME -> {
                    // The position is recorded even when no row is added, so createDeliveryTime
                    // still gets one. For example, with sections delivery_type, delivery_time and
                    // payment_method the index is 1 either way, and the payment row takes position
                    // 1 when the time row is skipped.
                    deliveryTimeIndex = list.size
                    if (deliveryType != DeliveryType.NOVA_POSHTA) list.add(DeliveryTime(list.size))
                }
                // With onlyOnlinePayment false the filter passes every payment type.
                SECTION_PAYMENT_METHOD -> list.add(PaymentMethod(
                    establishment.paymentTypes.orEmpty().filter { !onlyOnlinePayment || it.paymentType == PaymentMethodType.ONLINE },
                    null,
                    deliveryType
                ))
                SECTION_PROMO_CODE -> list.add(PromoCode(PromoState.New()))
                // manualBonusEntry comes from the bonus section's own options, and any null along
                // that chain counts as false.
                SECTION_BONUS -> list.add(Bonus(
                    manualBonusEntry = generalConfig.pages.viewsConfig.checkout?.sections
                        ?.firstOrNull { it?.type == SECTION_BONUS }?.options?.manualBonusEntry == true,
                    bonusPercent = establishment.bonus?.percent
                ))
            }
        }
        // The list is stored and published together, so code that reads checkoutTypesList sees the
        // same list the observers received.
        checkoutTypesList = list
        checkoutTypesListLiveData.value = list
    }

    /** The delivery time row at its place in the list, or null when the config has none. */
    fun createDeliveryTime(establishment: EstablishmentDeliveryObject): DeliveryTime? =
        deliveryTimeIndex?.let { DeliveryTime(it) }

    /**
     * Reads the config passed in, not the injected one. The result is true only when a payment
     * section's options set changeRequired.
     */
    fun isChangeRequired(generalConfig: GeneralConfig): Boolean =
        generalConfig.pages.viewsConfig.checkout?.sections
            ?.any { it?.type == SECTION_PAYMENT_METHOD && it.options?.changeRequired == true } == true

    /** Loads the establishments' auto promo codes (then validated) and the codes typed by hand. */
    fun getAutoPromoCodes(restaurantsIds: List<Int?>, productsIds: List<Int>) {
        // Null establishment ids are dropped before either request.
        val ids = restaurantsIds.filterNotNull()
        viewModelScope.launchSafe {
            // The two requests run one after the other in the same coroutine. The first one, with
            // a third argument of 0, fills handPromoCodes, and a failure leaves them as they were.
            remoteInteractor.getPromoCodes(ids, productsIds, 0).getResultSafe({ handPromoCodes = it }, {})
            // Each code's min and max sums go through orDefault(0) before publishing, so later
            // range checks and the sort by minSum see numbers. A failed load publishes an empty
            // list.
            remoteInteractor.getPromoCodes(ids, productsIds).getResultSafe({ codes ->
                autoPromoCodesResponse.value = codes.map { it.copy(minSum = it.minSum.orDefault(0), maxSum = it.maxSum.orDefault(0)) }
            }, { autoPromoCodesResponse.value = emptyList() })
        }
    }

    /**
     * The auto codes that hold for this order (time, service type, products, a sum range that
     * holds the basket), lowest minimum first, flagged current. Without a date the server time is
     * taken.
     */
    fun getValidAutoPromoCode(date: Date?, serviceTypeId: Int?, promoCodes: List<PromoCodeResponse>, basket: List<BasketItem>) {
        // The sum of every line's full price. For example, lines of 120 and 80 give 200, which
        // both filters codes by their sum range and marks the current code.
        val basketSum = basket.sumOf { it.getFullPrice() }
        // The server time is read from preferences under timeServer.
        val orderDate = date ?: createDateFromServer(sharedPreferencesHelper.getString("timeServer"))
        validAutoPromoCodesResult.value = with(PromoCodeResponse) {
            promoCodes.getValidPromo(orderDate, serviceTypeId, basketSum, basketProductsIds = basket.map { it.product.id }, isNeedFilterByPromoRangeSum = true)
                .setPromoCodeCurrentField(basketSum)
                .sortedBy { it.minSum }
        }
    }

    /** A "yyyy-MM-dd HH:mm:ss" time, or null when missing or unreadable. */
    fun parseDate(dateTimeString: String?): Date? = getDateFromString(Constants.DEFAULT_DATE_TIME_FORMAT, dateTimeString)

    /** Loads the saved cards and offers the first one unless a card is chosen already. */
    fun getBankCards() {
        // A card already in availableBankCard is kept, so a reload never replaces the user's
        // choice. An empty list gives null, and a failure changes nothing.
        viewModelScope.launchSafe {
            deliveryRemoteInteractor.getBankCards().getResultSafe({ cards ->
                if (availableBankCard.value == null) availableBankCard.value = cards.firstOrNull()
            }, {})
        }
    }

    /** Shows the loader while the order for spotId goes out; loadOrders ends it. */
    fun sendOrder(spotId: Int?, deliveryType: DeliveryType, context: Context) {
        isLoading().postValue(true)
    }

    fun loadOrders() {
        viewModelScope.launchSafe {
            // The loader ends after either outcome. Success goes to ordersSuccessEvent and failure
            // to ordersFailEvent.
            deliveryRemoteInteractor.getOrders().getResultSafe({ ordersSuccessEvent.value = it }, { ordersFailEvent.value = it })
            isLoading().postValue(false)
        }
    }

    fun beginCheckoutAnalytics(basketItems: List<BasketItem>, sum: Double, establishment: EstablishmentDeliveryObject?) {
        // The checkout start is logged with the basket, the sum, the establishment and an empty
        // location.
        sendAnalytics { measurementLogger.beginCheckout(basketItems, sum, establishment, noLocation()) }
    }

    fun orderCompleteAnalytics(
        basketItems: List<BasketItem>?,
        sum: Double,
        shipping: Double,
        establishment: EstablishmentDeliveryObject?,
        order: OrderResponseObject?,
        date: Date?,
        address: UserAddress?,
        paymentType: PaymentMethodType?,
        promoCode: PromoCodeResponse?,
        pickUpGeo: LatLng?,
        deliveryGeo: LatLng?
    ) {
        sendAnalytics {
            // The basket is copied into a mutable list for the logger, and only the
            // street-and-home text of the address is sent.
            measurementLogger.orderComplete(
                basketItems?.toMutableList(), sum, shipping, establishment, order, date,
                address?.streetAndHome?.let { AddressObject(it) }, paymentType, promoCode, noLocation(), pickUpGeo, deliveryGeo
            )
        }
    }

    /** The events are posted over HTTP and the logger blocks until then, so they go off the main thread. */
    private fun sendAnalytics(send: () -> Unit) {
        // Each event gets its own coroutine, so two sends may run at the same time and finish in
        // any order.
        viewModelScope.launchSafe { withContext(Dispatchers.IO) { send() } }
    }

    /** The app does not ask for the user's location; at 0, 0 the logger leaves it out. */
    private fun noLocation() = Location("checkout")

    companion object {
        // These strings must match the type values of the config's checkout sections; a type not
        // listed here builds no row.
        const val SECTION_DELIVERY_TYPE = "delivery_type"
        const val SECTION_DELIVERY_TIME = "delivery_time"
        const val SECTION_PAYMENT_METHOD = "payment_method"
        const val SECTION_PROMO_CODE = "promo_code"
        const val SECTION_BONUS = "bonus"
    }
}

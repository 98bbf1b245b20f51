/*
 * Owns the basket requests, the current establishment and every checkout choice: service and
 * payment type, address, time, bonus, change and promo code. It derives the sums shown and sent
 * from these choices. Basket calls are serialized by a mutex, and their answers reach
 * BasketManager through basketLoaded's forever observer. Two timers run while the checkout is
 * open, one moving deliveryDate with the clock and one repeating the delivery system estimate;
 * clearAllDataAndStopTimer and onCleared stop them. An order goes through onConfirmClicked's
 * checks to postNewOrder, whose result reaches the success or error LiveData.
 */
package app.syndicate.com.viewmodel

import android.content.Context
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.syndicate.com.Constants
import app.syndicate.com.model.network.dtos.NovaPoshtaRef
import app.syndicate.com.model.network.dtos.UserDataObject
import app.syndicate.com.model.network.dtos.UserDataObjectResponse
import app.syndicate.com.models.DeliveryServiceType
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.OrderResponseObject
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.PaymentType
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.basket.BasketItemRequest
import app.syndicate.com.models.basket.CreateOrderRequest
import app.syndicate.com.models.basket.DeleteItemBasketObject
import app.syndicate.com.models.basket.FullOrderInfo
import app.syndicate.com.models.basket.ModificationOption
import app.syndicate.com.models.basket.UserAddress
import app.syndicate.com.models.delivery_system.DeliverySystemForEstimateRequest
import app.syndicate.com.models.delivery_system.response.DeliverySystemEstimateResponse
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.network.interactors.DeliveryRemoteInteractor
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.repository.analytics.facebook.FacebookAnalyticsLogger
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.repository.analytics.measurement.MeasurementProtocolAnalyticsLogger
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.usecases.library.base.usecases.Event
import app.syndicate.com.usecases.library.base.usecases.SingleLiveEvent
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.usecases.library.repository.repository.DataSourceError
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse
import app.syndicate.com.usecases.library.repository.repository.ResponseErrorLiveData
import app.syndicate.com.view.delivery.checkout.CheckoutType
import app.syndicate.com.view.delivery.checkout.PaymentMethod
import app.syndicate.com.view.delivery.checkout.PromoCodeErrorType
import app.syndicate.com.view.delivery.checkout.payment.UpdateCheckoutEvent
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.view.delivery.checkout.timepicker.WorkTimeRange
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer
import app.syndicate.com.view.delivery.checkout.timepicker.getSimpleDateFormatFromServer
import app.syndicate.com.view.delivery.checkout.timepicker.offsetMinutes
import app.syndicate.com.view.delivery.managers.BasketManager
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The delivery order in the making, shared by the basket, the product card, the checkout and the
 * confirm-order screen (it lives in the activity's store). basketLoaded is the basket as the
 * server last returned it; the local BasketManager follows it, and basketChanged publishes the
 * local basket to the screens.
 */
class DeliveryViewModel @Inject constructor(
    val deliveryRemoteInteractor: DeliveryRemoteInteractor,
    private val remoteInteractor: RestaurantRemoteInteractor,
    val sharedPreferencesHelper: SharedPreferencesHelper,
    val basketManager: BasketManager,
    private val firebaseAnalyticsLogger: FirebaseAnalyticsLogger,
    private val facebookAnalyticsLogger: FacebookAnalyticsLogger,
    private val measurementLogger: MeasurementProtocolAnalyticsLogger,
    val baseContext: Context
) : BaseViewModel() {

    /**
     * Every value set here is also copied into BasketManager by basketObserver.
     */
    val basketLoaded = MutableLiveData<ArrayList<BasketItem>>()
    val basketChanged = MutableLiveData<ArrayList<BasketItem>>()
    val basketLoadError = MutableLiveData<Event<DataSourceError>>()

    /**
     * Adapter positions of the basket rows a product card changed or removed.
     */
    val itemUpdated = MutableLiveData<Int>()
    val itemDeleted = MutableLiveData<Int>()

    var currentEstablishment: EstablishmentDeliveryObject? = null
    val currentEstablishmentEvent = MutableLiveData<EstablishmentDeliveryObject>()

    /**
     * The establishment the user switched to and that the checkout has not taken over yet.
     */
    var changeEstablishmentId: Int? = null

    private val basketMutex = Mutex()

    /**
     * Kept in a field so that onCleared can remove the exact same observer instance.
     */
    private val basketObserver = Observer<ArrayList<BasketItem>> { basketManager.setBasket(it) }

    init {
        // observeForever has no lifecycle owner, so the observer stays attached until onCleared
        // removes it.
        basketLoaded.observeForever(basketObserver)
    }

    override fun onCleared() {
        basketLoaded.removeObserver(basketObserver)
        stopDeliverySystemEstimateJob()
        super.onCleared()
    }

    fun basketChanged() {
        // A copy is published, so observers that hold an earlier list are not affected by later
        // local changes.
        basketChanged.value = ArrayList(basketManager.basketItems)
    }

    fun loadBasket() = basketRequest { deliveryRemoteInteractor.getBasket() }

    /**
     * The sent item goes along so that its warning survives the server's answer.
     */
    fun onAddProductClicked(item: BasketItem) = basketRequest(item) { deliveryRemoteInteractor.addBasketItem(item.toRequest()) }

    fun onUpdateClicked(item: BasketItem?) {
        // A null item sends nothing.
        item ?: return
        basketRequest(item) { deliveryRemoteInteractor.updateBasketItem(item.id, item.toRequest()) }
    }

    /**
     * No item is sent along, so every remaining line keeps its own warning.
     */
    fun onDeleteClicked(item: BasketItem) = basketRequest { deliveryRemoteInteractor.deleteBasketItem(DeleteItemBasketObject(item.id)) }

    /**
     * Empties the basket on the server; the local basket is emptied either way.
     */
    fun deleteBasketItems() {
        isLoading().postValue(true)
        viewModelScope.launchSafe {
            val result = deliveryRemoteInteractor.deleteBasketItems()
            // The local basket is cleared here only on success. The result, successful or not,
            // then goes to DeliveryViewModelDeleteBasketItemsResult.
            if (result.isSuccessful()) basketManager.onClear(false)
            DeliveryViewModelDeleteBasketItemsResult(this@DeliveryViewModel)(result)
        }
    }

    /**
     * Basket calls run one after another, so the last answer is the latest basket. The answer's
     * lines keep their local warnings: the sent item's line (a new line for an added one) takes
     * the sent item's, the others keep the ones they had.
     */
    private fun basketRequest(sent: BasketItem? = null, request: suspend () -> DataSourceResponse<ArrayList<BasketItem>>) {
        isLoading().postValue(true)
        viewModelScope.launchSafe {
            // withLock queues concurrent requests. If an add and a delete are tapped together, the
            // delete waits until the add's answer has been applied.
            basketMutex.withLock {
                request().getResultSafe({ list ->
                    list.forEach { line ->
                        val old = basketManager.basketItems.firstOrNull { it.id == line.id }
                        line.warning = if (old == null || old.id == sent?.id) sent?.warning else old.warning
                    }
                    DeliveryViewModelLoadBasketSuccess(this@DeliveryViewModel)(list)
                }, DeliveryViewModelLoadBasketError(this@DeliveryViewModel))
            }
            // The loader ends after the lock is released, whatever the result.
            isLoading().postValue(false)
        }
    }

    /**
     * The variant object wins over the bare variant id. The restaurant falls back from the item to
     * the current establishment to the basket's restaurant. Without explicit options, each
     * modification is sent once with count 1.
     */
    private fun BasketItem.toRequest() = BasketItemRequest(
        productId = product.id,
        productVariantId = productVariant?.id ?: productVariantId,
        quantity = quantity,
        restaurantId = restaurantId ?: currentEstablishment?.id ?: basketManager.restaurantId,
        modificationOptions = modificationOptions
            ?: modifications.orEmpty().map { ModificationOption(it.id, 1) }
    )

    fun setCurrentEstab(establishment: EstablishmentDeliveryObject) {
        currentEstablishment = establishment
        currentEstablishmentEvent.value = establishment
    }

    /**
     * Hands the current establishment to callback, loading the basket's establishment from the
     * server when none is set yet; onErrorCallback runs when there is none.
     */
    fun getCurrentEstab(
        onErrorCallback: () -> Unit = DeliveryViewModelEmptyErrorCallback,
        callback: (EstablishmentDeliveryObject) -> Unit = DeliveryViewModelEmptyEstabCallback
    ) {
        val result = DeliveryViewModelCurrentEstabCallback(onErrorCallback, this, callback)
        // A known establishment is handed over at once, without a request.
        currentEstablishment?.let { return result(it) }
        // changeEstablishmentId wins over the basket's restaurant. With neither, result gets null
        // right away.
        val establishmentId = changeEstablishmentId ?: basketManager.restaurantId ?: return result(null)
        viewModelScope.launchSafe {
            // Only the first establishment of the answer is used; an empty answer or a failure
            // passes null.
            remoteInteractor.getDeliveryEstablishmentsById(listOf(establishmentId)).getResultSafe(
                { result(it.firstOrNull()) },
                { result(null) }
            )
        }
    }

    /**
     * An establishment that offers no service takes no orders: its menu is only shown.
     */
    fun isViewOnly(): Boolean = currentEstablishment?.serviceTypes?.isEmpty() == true

    /** The Measurement Protocol logger posts over HTTP and blocks until then, so it runs off the main thread. */
    fun addProductToBasketAnalytics(item: BasketItem, establishment: EstablishmentDeliveryObject?, sum: Double) {
        firebaseAnalyticsLogger.addProductToBasket(item)
        facebookAnalyticsLogger.addProductToBasket(item)
        // The other two loggers run on the calling thread; only this one is moved to the IO
        // dispatcher.
        viewModelScope.launchSafe { withContext(Dispatchers.IO) { measurementLogger.addProductToBasket(item, establishment, sum, Location("basket")) } }
    }

    fun removeProductFromBasketAnalytics(item: BasketItem, establishment: EstablishmentDeliveryObject?, sum: Double) {
        firebaseAnalyticsLogger.removeProductFromBasket(item)
        // A removal is reported to two loggers, one fewer than an addition.
        viewModelScope.launchSafe { withContext(Dispatchers.IO) { measurementLogger.removeProductFromBasket(item, establishment, sum, Location("basket")) } }
    }

    // ----- Checkout: the order being put together -----

    var deliveryType: DeliveryType = DeliveryType.DEFAULT

    /** The id of the chosen service type of the current establishment; a change asks the checkout to redraw. */
    var deliveryId: Int? = null
        set(value) {
            // A write of the same value returns early, so selecting the same service type again
            // triggers no redraw.
            if (field == value) return
            field = value
            updateCheckout.value = UpdateCheckoutEvent.UpdateServiceTypes
        }
    var paymentType: PaymentMethodType? = null
    var paymentId: Int? = null

    /** The online payment provider, e.g. "ameriabank". */
    var paymentSystem: String? = null
    /**
     * Null counts as false when the order is built.
     */
    var isCallback: Boolean? = null
    var isShowDialogAlert = false
    var userAddress: UserAddress? = null
    var fareId: String? = null
    var productIDs: List<Int>? = null

    /** The banknote a cash order is paid with. */
    var changeFrom: Double? = null
    var bonusAmount = 0.0
    var bonusSwitchChecked = false
    var applyPromoCodeResponse: PromoCodeResponse? = null

    /**
     * Falls back to the basket's restaurant while no establishment is loaded.
     */
    val establishmentId: Int?
        get() = currentEstablishment?.id ?: basketManager.restaurantId

    /** The establishment (point of sale) the order goes to. */
    val spotId: Int?
        get() = establishmentId

    /**
     * Looks up the chosen service type by deliveryId on every read. The result is null when either
     * is unset or the id is not among the establishment's types.
     */
    private val serviceType: DeliveryServiceType?
        get() = currentEstablishment?.serviceTypes?.firstOrNull { it.id == deliveryId }

    /** Minutes from ordering to the earliest delivery or pickup; null when the service type gives none. */
    val deliveryTimeOffset: Int?
        get() = serviceType?.timeOffset

    val orderInfo = MutableLiveData(FullOrderInfo())
    val user = MutableLiveData<UserDataObjectResponse?>()
    val userDataBonuses = MutableLiveData<Double?>()
    val maxBonusAmountLD = MutableLiveData<Double>()
    val appliedBonusLiveData = MutableLiveData<Double>()
    val updateCheckout = MutableLiveData<UpdateCheckoutEvent>()
    val changeValidation = MutableLiveData<Event<ChangeValidationStatus>>()

    /** The checkout rows as the checkout list shows them. */
    val currentList = MutableLiveData<List<CheckoutType>>()

    val applyPromoCode = MutableLiveData<PromoState>()
    val promoCodeNotValidByProducts = SingleLiveEvent<PromoCodeErrorType>()

    val deliveryDate = MutableLiveData<Date?>()

    /** A time the user picked; null means "as soon as possible". Picking it shows it at once. */
    var selectedDeliveryDate: Date? = null
        set(value) {
            field = value
            // Clearing the pick leaves deliveryDate as it was; the date job or
            // clearAllDataAndStopTimer moves it on.
            value?.let { deliveryDate.value = it }
        }
    private var deliveryDateJob: Job? = null

    val loadingDataDeliverySystemEstimate = MutableLiveData<DeliverySystemEstimateResponse?>()
    val loadingErrorDeliverySystemEstimate = MutableLiveData<Event<DataSourceError>>()
    private var deliverySystemEstimateJob: Job? = null
    private var estimateTicker: ReceiveChannel<Unit>? = null

    /** Posted by the confirm-order screen for a cash or terminal order; the checkout then creates it. */
    val onConfirmClick = SingleLiveEvent<Unit>()
    val orderIsCreated = MutableLiveData<OrderResponseObject?>()
    val checkoutSuccessEvent = MutableLiveData<Event<OrderResponseObject>>()
    val checkoutErrorEvent = ResponseErrorLiveData()

    fun isDelivery() = deliveryType == DeliveryType.DELIVERY
    fun isGlovo() = deliveryType == DeliveryType.GLOVO

    /** An outside delivery system (Uklon) that prices each order by an estimate. */
    fun isDeliverySystem() = deliveryType == DeliveryType.UKLON
    fun isPickup() = deliveryType == DeliveryType.PICKUP

    /**
     * Pickup and the default type are not courier orders, so they need no address, change check or
     * zone check.
     */
    private fun isCourier() = isDelivery() || isGlovo() || isDeliverySystem()

    /** The basket sum charged, or with isWithDiscount the products' discounts still in it (old prices). */
    fun getSum(isWithDiscount: Boolean = false): Double = basketManager.getSum(isWithDiscount)

    /** What the products' own discounts take off. */
    val discountSum: Double
        get() = getSum(true) - getSum()

    /** What the applied promo code takes off (negative: adds). */
    private val promoCodeSum: Double
        get() = applyPromoCodeResponse?.absoluteSum ?: 0.0

    /**
     * Example: old prices of 500 charged at 450 give discountSum 50. With a promo of 30 and a
     * bonus of 20, the total discount is 100.
     */
    val totalDiscountSum: Double
        get() = discountSum + promoCodeSum + bonusAmount

    /** The sum to pay: the basket less promo code and bonuses (not below zero), plus delivery. */
    val totalSum: Double
        get() = (getSum() - promoCodeSum - bonusAmount).coerceAtLeast(0.0) + getDeliveryCost()

    /** The sum the promo code rules see when bonus pays part of the order. */
    fun getTotalSumForPromo(bonus: Double): Double = getSum() - bonus

    /**
     * A delivery system's price is its last estimate; other service types cost their delivery
     * price (none for pickup).
     */
    fun getDeliveryCost(
        deliverySystemEstimate: Double? = loadingDataDeliverySystemEstimate.value?.prices?.firstPrice
    ): Double = if (isDeliverySystem()) deliverySystemEstimate ?: 0.0 else serviceType?.deliveryPrice ?: 0.0

    /**
     * 0 when no service type is chosen, so any basket passes.
     */
    fun getMinimalOrderSum(): Double = serviceType?.minOrderSum ?: 0.0

    fun getProductIDs(items: List<BasketItem>): List<Int> = items.map { it.product.id }

    /**
     * Read by the checkout as "the address fails the delivery zone check": true for a courier
     * order whose address has no map position, so no zone can be checked and no estimate asked.
     */
    fun isDeliveryZoneValid(): Boolean = isCourier() && (userAddress?.lat == null || userAddress?.lng == null)

    /** A car number for drive-in: 4 to 10 letters, digits or spaces. */
    fun isValidCarNumber(carNumber: String?): Boolean =
        carNumber?.trim()?.matches(Regex("[\\p{L}\\d ]{4,10}")) == true

    fun getChange(): Double? = changeFrom

    /**
     * The banknote must cover the total, and the courier carries at most MAX_CHANGE of change.
     */
    fun changeValidation(change: Double?): ChangeValidationStatus = when {
        // Take totalSum 440 (a basket of 450 less promo 30 and bonus 20, plus delivery 40). A
        // banknote of 400 gives LESS, 2500 leaves 2060 and gives TOO_MUCH, and 2440 leaves exactly
        // 2000 and gives OK. A null banknote gives LESS.
        change == null || change < totalSum -> ChangeValidationStatus.LESS
        change - totalSum > MAX_CHANGE -> ChangeValidationStatus.TOO_MUCH
        else -> ChangeValidationStatus.OK
    }

    /** Takes the banknote the user typed and reports whether it fits. */
    fun setChange(change: String) {
        // Comma decimals are accepted, so "500,5" becomes 500.5. Text that does not parse stores
        // null, which validates as LESS.
        changeFrom = change.replace(',', '.').toDoubleOrNull()
        changeValidation.value = Event(changeValidation(changeFrom))
        updateCheckout.value = UpdateCheckoutEvent.UpdateServiceTypes
    }

    fun selectServiceType(type: DeliveryServiceType) {
        // Exactly the chosen type is flagged as selected in the establishment's own list.
        currentEstablishment?.serviceTypes?.forEach { it.isSelected = it.id == type.id }
        // deliveryType is set before deliveryId because the deliveryId setter fires the redraw,
        // which must already see the new type.
        deliveryType = type.deliveryType ?: DeliveryType.DEFAULT
        deliveryId = type.id
    }

    fun selectPaymentType(type: PaymentType) {
        paymentType = type.paymentType
        paymentId = type.id
        paymentSystem = type.paymentSystem
        // The redraw event carries the chosen payment id.
        updateCheckout.value = UpdateCheckoutEvent.UpdateByPaymentId(type.id)
    }

    /** The bonus typed in or switched on, at most the order's maximum; the sums are drawn again. */
    fun applyBonus(amount: Double) {
        // Clamped to the range from 0 to the maximum: with a maximum of 150, an entry of 200
        // applies 150 and -5 applies 0. A maximum not yet loaded allows nothing.
        bonusAmount = amount.coerceIn(0.0, maxBonusAmountLD.value ?: 0.0)
        bonusSwitchChecked = bonusAmount > 0.0
        appliedBonusLiveData.value = bonusAmount
        // Republishing the basket makes the screens recompute their sums with the new bonus.
        basketChanged()
    }

    /**
     * Text that does not parse becomes 0; otherwise the value is clamped like applyBonus.
     */
    fun getValidBonusFromString(bonus: String): Double =
        bonus.replace(',', '.').toDoubleOrNull()?.coerceIn(0.0, maxBonusAmountLD.value ?: 0.0) ?: 0.0

    private fun updateMaxBonus() {
        // The maximum is the smaller of the user's bonuses and what the promo leaves of the
        // basket. For example, bonuses of 300 on a basket of 450 with a promo of 200 give 250.
        maxBonusAmountLD.value = minOf(userDataBonuses.value ?: 0.0, (getSum() - promoCodeSum).coerceAtLeast(0.0))
    }

    /** Loads the user: the saved address (unless one was typed already), bonuses, Nova Poshta branch. */
    fun validateUserData() {
        viewModelScope.launchSafe {
            remoteInteractor.getUserData().getResultSafe({
                // An address already typed wins over the saved one.
                if (userAddress == null) userAddress = it.address
                userDataBonuses.value = it.bonuses
                // updateMaxBonus reads userDataBonuses, so that value must be set first.
                updateMaxBonus()
                user.value = it
                updateCheckout.value = UpdateCheckoutEvent.UpdateServiceTypes
            }, {})
        }
    }

    /** Saves the Nova Poshta city and branch on the user; the checkout shows the user saved. */
    fun saveNovaPoshta(city: String?, branch: String?) {
        viewModelScope.launchSafe {
            remoteInteractor.putUserData(UserDataObject(city = NovaPoshtaRef(city), wareHouses = NovaPoshtaRef(branch))).getResultSafe({
                user.value = it
                updateCheckout.value = UpdateCheckoutEvent.UpdateServiceTypes
            }, {})
        }
    }

    /** Publishes the current establishment, first loading the one the user switched to. */
    fun listenEstablishmentChanges() {
        val newId = changeEstablishmentId
        // Dropping the current establishment makes getCurrentEstab fetch the new one instead of
        // returning the old one.
        if (newId != null && newId != currentEstablishment?.id) currentEstablishment = null
        getCurrentEstab()
    }

    /** Another establishment takes the order: the checkout chooses its service and payment types anew. */
    fun changeEstablishment(establishment: EstablishmentDeliveryObject) {
        deliveryType = DeliveryType.DEFAULT
        paymentType = null
        setCurrentEstab(establishment)
    }

    fun setChangeEstablishmentId(id: Int) {
        changeEstablishmentId = id
        listenEstablishmentChanges()
    }

    /**
     * The geo position an analytics event reports for kind (PICKUP: the establishment, else the
     * delivery address); null when the order is of the other kind.
     */
    fun returnEventGeoField(latLng: LatLng, kind: DeliveryType): LatLng? =
        latLng.takeIf { (kind == DeliveryType.PICKUP) == isPickup() }

    /**
     * Locale.US keeps digits and separators the same on every device locale.
     */
    fun formatDeliveryDate(date: Date): String =
        SimpleDateFormat("${Constants.DEFAULT_DATE_FORMAT} ${Constants.DEFAULT_TIME_FORMAT}", Locale.US).format(date)

    /** "Now" is offered while the earliest time (server time plus offset) falls in a working period. */
    fun isShowAsap(timeRangeHolder: WorkTimeRange?, serverDate: Date): Boolean {
        val holder = timeRangeHolder ?: return false
        // Worked case: server time 12:00 with an offset of 45 gives 12:45.
        val earliest = serverDate.offsetMinutes(holder.timeOffset)
        // Start is inclusive and end exclusive, so a period from 12:00 to 12:45 does not cover
        // 12:45, while one starting at 12:45 does.
        return holder.periods.any { !earliest.before(it.start) && earliest.before(it.end) }
    }

    fun isShowOnTime(timeRangeHolder: WorkTimeRange?, serverDate: Date): Boolean =
        timeRangeHolder?.isTimeRangeReady == true

    /**
     * Keeps deliveryDate on the picked time, or on the earliest open time while none is picked
     * (or the picked one has passed), moving with the clock.
     */
    fun startDeliveryDateJob(timeRangeHolder: WorkTimeRange?) {
        // Any previous job is cancelled first, so only one loop ever writes deliveryDate.
        stopDeliveryDateJob()
        val holder = timeRangeHolder ?: return
        deliveryDateJob = viewModelScope.launch {
            while (isActive) {
                // The range is recomputed on every tick, before the earliest time is read.
                holder.updateTimeRange(holder.periods)
                val earliest = holder.times.firstOrNull()
                // A pick at or after the earliest time is kept, and an earlier pick is replaced by
                // that time. When no open time is left, the pick stays.
                deliveryDate.value = selectedDeliveryDate?.takeIf { earliest == null || !it.before(earliest) } ?: earliest
                // The loop runs on viewModelScope's main dispatcher, so setting value directly is
                // allowed; DELIVERY_DATE_TICK spaces the updates.
                delay(DELIVERY_DATE_TICK)
            }
        }
    }

    fun stopDeliveryDateJob() {
        deliveryDateJob?.cancel()
        deliveryDateJob = null
    }

    /** Back to "as soon as possible": the delivery date follows the clock again. */
    fun makeTimeContinueGoing(timeRangeHolder: WorkTimeRange?) {
        selectedDeliveryDate = null
        startDeliveryDateJob(timeRangeHolder)
    }

    /** Asks the delivery system for its price now and again every few minutes. */
    @OptIn(ObsoleteCoroutinesApi::class)
    fun getDeliverySystemEstimate(request: DeliverySystemForEstimateRequest) {
        stopDeliverySystemEstimateJob()
        // With an initial delay of 0, the first request goes out at once, then one per
        // DELIVERY_SYSTEM_ESTIMATE_REQUEST_DELAY milliseconds.
        val ticker = ticker(Constants.DELIVERY_SYSTEM_ESTIMATE_REQUEST_DELAY, 0)
        // Kept so that stopDeliverySystemEstimateJob can cancel the channel as well as the job.
        estimateTicker = ticker
        deliverySystemEstimateJob = viewModelScope.launchSafe {
            deliverySystemEstimateLoop(ticker, this@DeliveryViewModel, request)
        }
    }

    /** Stops the estimate; a loading it started ends, as its cancelled call reports nothing. */
    fun stopDeliverySystemEstimateJob() {
        // Only a loading still in progress is ended; a completed or failed state is left as it is.
        if (loadingState.value == LoadingState.IN_PROCESS) loadingState.value = LoadingState.COMPLETED
        deliverySystemEstimateJob?.cancel()
        estimateTicker?.cancel()
        deliverySystemEstimateJob = null
        estimateTicker = null
    }

    /**
     * Applies code on the server. A hand-entered code (not an auto one) must also hold for this
     * order, or it is refused with the reason. An auto code the server refuses (as after an order
     * has emptied its basket) is dropped quietly.
     */
    fun applyPromoCode(code: String, validAutoPromoCodes: List<PromoCodeResponse>?, isShowLoading: Boolean = true) {
        // With isShowLoading false, a code can be applied without showing the loader.
        if (isShowLoading) isLoading().postValue(true)
        viewModelScope.launchSafe {
            // The error path is chosen only for a code that is not a valid auto code with
            // isAutocomplete equal to 1. A hand-typed code that matches an auto code's text but is
            // not flagged still gets the error path.
            deliveryRemoteInteractor.applyPromoCode(code, establishmentId).getResultSafe(
                DeliveryViewModelApplyPromoCodeApplied(validAutoPromoCodes, this@DeliveryViewModel),
                if (validAutoPromoCodes?.any { it.code == code && it.isAutocomplete == 1 } != true) DeliveryViewModelApplyPromoCodeError(this@DeliveryViewModel, code)
                else { _: Event<DataSourceError> ->
                    isLoading().postValue(false)
                    if (applyPromoCodeResponse?.code == code) {
                        applyPromoCodeResponse = null
                        applyPromoCode.value = PromoState.New()
                    }
                }
            )
            // The local check runs only when the applied code is this one and is not an auto code.
            // A refused code, an auto code or a different applied code stops here.
            val promo = applyPromoCodeResponse?.takeIf { it.code == code && it.isAutocomplete != 1 } ?: return@launchSafe
            // Without a delivery date yet, the server time from preferences is used.
            val date = deliveryDate.value ?: createDateFromServer(sharedPreferencesHelper.getString("timeServer"))
            val productsIds = basketChanged.value?.map { it.product.id }
            with(PromoCodeResponse) {
                // The same rules the auto codes pass, applied to a one-item list. An empty result
                // means the code fails, and getPromoCodeError names the reason.
                if (listOf(promo).getValidPromo(date, deliveryId, getSum(), basketProductsIds = productsIds, isNeedFilterByPromoRangeSum = true).isEmpty()) {
                    setErrorPromoCode(code, promo.getPromoCodeError(date, getSum(), productsIds))
                }
            }
        }
    }

    /**
     * Refuses code for errorType. A code applied before stays applied, unless it is the one
     * refused; the row shows the refusal only when no code is left applied.
     */
    fun setErrorPromoCode(code: String, errorType: PromoCodeErrorType) {
        if (applyPromoCodeResponse?.code == code) applyPromoCodeResponse = null
        if (applyPromoCodeResponse == null) applyPromoCode.value = PromoState.Error(code, errorType)
        // The error type is posted every time, even when the row keeps an earlier code.
        promoCodeNotValidByProducts.value = errorType
    }

    /** Fills the order summary for the confirm screen; the sums are already there as shown. */
    fun getFullOrderInfo() {
        // copy keeps the fields not listed here, such as personsCount, from the previous summary.
        // The user address is kept only for courier orders.
        orderInfo.value = (orderInfo.value ?: FullOrderInfo()).copy(
            restTitle = currentEstablishment?.description?.title,
            items = basketChanged.value.orEmpty(),
            paymentType = paymentType,
            userAddress = userAddress.takeIf { isCourier() },
            restAddress = currentEstablishment?.description?.address,
            deliveryType = deliveryType,
            isAsap = selectedDeliveryDate == null,
            time = deliveryDate.value?.let { formatDeliveryDate(it) }
        )
    }

    /** Forgets the order created before, so success observers see only the next one. */
    fun initPaymentSubscription(unit: Unit) {
        // Must run on the main thread, because it sets value directly.
        orderIsCreated.value = null
    }

    /**
     * Checks the order as the checkout would (products, address, open hours, change) and creates
     * it; a failed check is posted to changeValidation.
     */
    fun onConfirmClicked(list: List<CheckoutType>?, times: List<Date>?, changeRequired: Boolean, comment: String?) {
        // The first failing check wins, in this order: empty basket, missing street on a courier
        // order, no open times, then change.
        val status = when {
            basketChanged.value.isNullOrEmpty() -> ChangeValidationStatus.NO_PRODUCTS
            isCourier() && userAddress?.street.isNullOrEmpty() -> ChangeValidationStatus.NO_DELIVERY_ADDRESS
            // A null times list skips this check; only an empty list fails.
            times?.isEmpty() == true -> ChangeValidationStatus.DELIVERY_NOT_WORKING
            // Change is checked only for cash on isDelivery or isGlovo orders when the config
            // requires it. Delivery system and pickup orders skip the check.
            changeRequired && paymentType == PaymentMethodType.CASH && (isDelivery() || isGlovo()) -> changeValidation(getChange())
            else -> ChangeValidationStatus.OK
        }
        // An OK status sends the order; any other status goes only to changeValidation.
        if (status == ChangeValidationStatus.OK) postNewOrder(list, comment) else changeValidation.value = Event(status)
    }

    /**
     * Posts the order made of the checkout rows (payment type and card) and this order's state;
     * the created order reaches checkoutSuccessEvent, a refusal checkoutErrorEvent.
     */
    fun postNewOrder(list: List<CheckoutType>?, comment: String?) {
        // The first payment row supplies the payment id and card. Without one, the id chosen
        // through selectPaymentType is used.
        val payment = list?.filterIsInstance<PaymentMethod>()?.firstOrNull()
        // Defaults to one person unless the summary says otherwise. A picked time is sent in the
        // server's format, and none means isAsap. changeFrom is sent only for cash, fareId only
        // for a delivery system order and the card only for online payment; otherwise each is
        // null.
        val request = CreateOrderRequest(
            restaurantId = establishmentId,
            serviceTypeId = deliveryId,
            paymentTypeId = payment?.paymentId ?: paymentId,
            personsCount = orderInfo.value?.personsCount ?: 1,
            comment = comment,
            isAsap = selectedDeliveryDate == null,
            deliveryTime = selectedDeliveryDate?.let { getSimpleDateFormatFromServer().format(it) },
            address = userAddress.takeIf { isCourier() },
            promoCode = applyPromoCodeResponse?.code,
            bonusAmount = bonusAmount,
            changeFrom = changeFrom.takeIf { paymentType == PaymentMethodType.CASH },
            callback = isCallback == true,
            fareId = fareId.takeIf { isDeliverySystem() },
            bankCardId = payment?.card?.id.takeIf { paymentType == PaymentMethodType.ONLINE }
        )
        isLoading().postValue(true)
        // An exception thrown inside goes through the handler to
        // DeliveryViewModelCheckoutErrorRef, while a server refusal goes to checkoutErrorEvent.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> DeliveryViewModelCheckoutErrorRef(this)(e) }) {
            deliveryRemoteInteractor.createOrder(request).getResultSafe({ order ->
                orderIsCreated.value = order
                // orderIsCreated is set before the event, so a success observer can already read
                // it.
                checkoutSuccessEvent.value = Event(order)
            }, { checkoutErrorEvent.value = it })
            isLoading().postValue(false)
        }
    }

    fun handleCheckoutError(error: Throwable) {
        isLoading().postValue(false)
        // postValue works from whatever thread the exception handler is called on.
        checkoutErrorEvent.postValue(Event(DataSourceError(0, error.message.orEmpty(), error)))
    }

    /** The server emptied the basket with the order; the local one follows. */
    fun createOrderComplete() {
        // Cleared locally without a server call, then republished so that the screens show an
        // empty basket.
        basketManager.onClear(false)
        basketChanged()
    }

    /** Called when the checkout closes: stops the timers and forgets this visit's times, sums and bonus. */
    fun clearAllDataAndStopTimer() {
        // Both timers stop first, so neither writes deliveryDate or the estimate after they are
        // reset.
        stopDeliveryDateJob()
        stopDeliverySystemEstimateJob()
        bonusAmount = 0.0
        bonusSwitchChecked = false
        selectedDeliveryDate = null
        // deliveryDate is reset explicitly, because setting selectedDeliveryDate to null leaves it
        // unchanged.
        deliveryDate.value = null
        loadingDataDeliverySystemEstimate.value = null
        orderInfo.value = FullOrderInfo()
    }

    companion object {
        const val MAX_CHANGE = 2000.0
        /**
         * 30 seconds between deliveryDate updates.
         */
        private const val DELIVERY_DATE_TICK = 30_000L
    }
}

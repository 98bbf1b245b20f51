package app.syndicate.com.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.basket.BasketItemRequest
import app.syndicate.com.models.basket.DeleteItemBasketObject
import app.syndicate.com.models.basket.ModificationOption
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.network.interactors.DeliveryRemoteInteractor
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.repository.analytics.facebook.FacebookAnalyticsLogger
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.usecases.library.base.usecases.Event
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.usecases.library.repository.repository.DataSourceError
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse
import app.syndicate.com.view.delivery.managers.BasketManager
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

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
    private val facebookAnalyticsLogger: FacebookAnalyticsLogger
) : BaseViewModel() {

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

    private val basketObserver = Observer<ArrayList<BasketItem>> { basketManager.setBasket(it) }

    init {
        basketLoaded.observeForever(basketObserver)
    }

    override fun onCleared() {
        basketLoaded.removeObserver(basketObserver)
        super.onCleared()
    }

    fun basketChanged() {
        basketChanged.value = ArrayList(basketManager.basketItems)
    }

    fun loadBasket() = basketRequest { deliveryRemoteInteractor.getBasket() }

    fun onAddProductClicked(item: BasketItem) = basketRequest { deliveryRemoteInteractor.addBasketItem(item.toRequest()) }

    fun onUpdateClicked(item: BasketItem?) {
        item ?: return
        basketRequest { deliveryRemoteInteractor.updateBasketItem(item.id, item.toRequest()) }
    }

    fun onDeleteClicked(item: BasketItem) = basketRequest { deliveryRemoteInteractor.deleteBasketItem(DeleteItemBasketObject(item.id)) }

    /**
     * Empties the basket on the server; the local basket is emptied either way.
     */
    fun deleteBasketItems() {
        isLoading().postValue(true)
        viewModelScope.launchSafe {
            val result = deliveryRemoteInteractor.deleteBasketItems()
            if (result.isSuccessful()) basketManager.onClear(false)
            DeliveryViewModelDeleteBasketItemsResult(this@DeliveryViewModel)(result)
        }
    }

    /**
     * Basket calls run one after another, so the last answer is the latest basket.
     */
    private fun basketRequest(request: suspend () -> DataSourceResponse<ArrayList<BasketItem>>) {
        isLoading().postValue(true)
        viewModelScope.launchSafe {
            basketMutex.withLock {
                request().getResultSafe(DeliveryViewModelLoadBasketSuccess(this@DeliveryViewModel), DeliveryViewModelLoadBasketError(this@DeliveryViewModel))
            }
            isLoading().postValue(false)
        }
    }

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
        currentEstablishment?.let { return result(it) }
        val establishmentId = changeEstablishmentId ?: basketManager.restaurantId ?: return result(null)
        viewModelScope.launchSafe {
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

    fun addProductToBasketAnalytics(item: BasketItem, establishment: EstablishmentDeliveryObject?, sum: Double) {
        firebaseAnalyticsLogger.addProductToBasket(item)
        facebookAnalyticsLogger.addProductToBasket(item)
    }

    fun removeProductFromBasketAnalytics(item: BasketItem, establishment: EstablishmentDeliveryObject?, sum: Double) {
        firebaseAnalyticsLogger.removeProductFromBasket(item)
    }
}

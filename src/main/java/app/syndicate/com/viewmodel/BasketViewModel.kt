/*
 * Backs the basket's promo and recommendation state: getAutoPromoCodes fills autoPromoCodesAll,
 * which calculateSumPromoCodes reads, getValidAutoPromoCode filters a given list into
 * validPromoCodes, and getRecommendedProducts fills recommendedProducts. Results are set on the
 * main-thread viewModelScope, so observers see them on the main thread.
 */
package app.syndicate.com.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.syndicate.com.Constants
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.models.promocode.response.PromoCodeResponse.Companion.getValidPromo
import app.syndicate.com.models.promocode.response.PromoCodeResponse.Companion.setPromoCodeCurrentField
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.usecases.library.base.usecases.SingleLiveEvent
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.usecases.library.repository.repository.ResponseErrorLiveData
import app.syndicate.com.view.delivery.managers.BasketManager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch

class BasketViewModel @Inject constructor(
    private val remoteInteractor: RestaurantRemoteInteractor,
    val sharedPreferencesHelper: SharedPreferencesHelper,
    private val basketManager: BasketManager
) :
    BaseViewModel() {

    val autoPromoCodesAll = SingleLiveEvent<List<PromoCodeResponse>>()
    val validPromoCodes = SingleLiveEvent<List<PromoCodeResponse>>()
    val autoPromoCodesProcessError = ResponseErrorLiveData()
    val recommendedProducts = MutableLiveData<List<ProductResponse>>()
    private var recommendedProductsIds: List<Int>? = null

    companion object{
        const val EMPTY_PROMO_LIST = 0
        const val SINGLE_PROMO_LIST = 1
    }

    fun getAutoPromoCodes(restaurantsIds: List<Int>) {
        viewModelScope.launch {
            isLoading().postValue(true)
            // Both branches turn the loading flag off. On success, minSum and maxSum pass through
            // orDefault(0) before the list is published. On error, the error goes to
            // autoPromoCodesProcessError.
            remoteInteractor.getPromoCodes(restaurantsIds, emptyList()).getResultSafe(
                success = {
                    isLoading().postValue(false)
                    autoPromoCodesAll.value = it.map {promoCode ->
                        promoCode.copy(minSum = promoCode.minSum.orDefault(0), maxSum = promoCode.maxSum.orDefault(0)) } },
                error = {
                    isLoading().postValue(false)
                    autoPromoCodesProcessError.value = it }
            )
        }
    }

    /**
     * Returns the whole basket sum once any promo code lists any basket product, else 0.0. With
     * productIds [5], a basket holding product 5 gives getSum(false) and a basket of only product
     * 7 gives 0.0. Null basketItems or codes not yet loaded also give 0.0.
     */
    fun calculateSumPromoCodes(basketItems: ArrayList<BasketItem>?): Double =
        if (autoPromoCodesAll.value?.any { it.productIds?.any { productId ->
                basketItems?.any { basketItem ->
                    basketItem.product.id == productId
                } == true
            } == true } == true)
            basketManager.getSum(false)
        else 0.0

    /**
     * With no date, observers get an empty list. Otherwise codes pass getValidPromo for this
     * service type, sum and product ids, then setPromoCodeCurrentField with the basket sum, then
     * the sort.
     */
    fun getValidAutoPromoCode(date: Date?, serviceTypeId: Int?, basketSum: Double, promoCodes: List<PromoCodeResponse>, basketProductsIds: List<Int>?) {
        if (date != null){
            val validPromo = promoCodes.getValidPromo(
                date,
                serviceTypeId,
                basketSum,
                false,
                basketProductsIds
            )
            // Sorted by ascending minSum, with null minSum first.
            validPromoCodes.value = validPromo.setPromoCodeCurrentField(
                basketSum
            ).sortedBy { it.minSum }
        } else {
            validPromoCodes.value = emptyList()
        }
    }

    /**
     * A null string gives null. A non-null one that doesn't match the format makes parse throw
     * ParseException, which isn't caught here.
     */
    fun parseDate(dateTimeString: String?): Date? {
        val inputFormat = SimpleDateFormat(Constants.DEFAULT_DATE_TIME_FORMAT, Locale.getDefault())
        return dateTimeString?.let { inputFormat.parse(it) }
    }

    /**
     * The products of productsIds that can be ordered (none on the stop list); asked again only
     * when the ids change.
     */
    fun getRecommendedProducts(restaurantId: Int, productsIds: List<Int>) {
        // The ids are stored before the request. If it fails, the error handler does nothing, and
        // a later call with the same ids returns here without asking again.
        if (productsIds == recommendedProductsIds) return
        recommendedProductsIds = productsIds
        viewModelScope.launch {
            // An empty id list clears the recommendations without a network call.
            if (productsIds.isEmpty()) recommendedProducts.value = emptyList()
            else remoteInteractor.getProductsByIds(listOf(restaurantId), productsIds, 0).getResultSafe({ recommendedProducts.value = it }, {})
        }
    }

}

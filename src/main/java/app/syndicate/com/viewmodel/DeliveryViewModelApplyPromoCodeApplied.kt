/*
 * Handles a successful promo code apply: it stops the loading indicator, stores the response on
 * the view model and publishes an Applied state whose validPromo is picked from the candidate list
 * for the current delivery date, service type, basket sum and basket product ids.
 */
package app.syndicate.com.viewmodel

import androidx.lifecycle.MutableLiveData

import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer

class DeliveryViewModelApplyPromoCodeApplied(
    private val validAutoPromoCodes: List<PromoCodeResponse>?,
    private val model: DeliveryViewModel
) : (PromoCodeResponse) -> Unit {
    override fun invoke(promo: PromoCodeResponse) {
        // When validAutoPromoCodes is null, empty or holds only nulls, the candidates are just the
        // applied promo; otherwise only the auto list is used and the applied promo is not added
        // to it.
        val list =
            (if (validAutoPromoCodes?.filterNotNull()
                    .isNullOrEmpty()
            ) mutableListOf<PromoCodeResponse?>(
                promo
            ) else validAutoPromoCodes as List<PromoCodeResponse?>)
        model.isLoading().postValue(false)
        model.applyPromoCodeResponse = promo
        model.applyPromoCode.value = PromoState.Applied(
            validPromo = with(PromoCodeResponse) { list.filterNotNull().getValidPromo(
                date = model.deliveryDate.value
                    ?: createDateFromServer(model.sharedPreferencesHelper.getString("timeServer")),
                serviceTypeId = model.deliveryId,
                basketSum = model.getSum(true),
                basketProductsIds = model.basketChanged.value?.map { it.product.id }
            ) },
            applyCode = promo.code
        )
    }
}

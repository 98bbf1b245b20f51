package app.syndicate.com.viewmodel

import androidx.lifecycle.MutableLiveData

import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.promocode.response.PromoCodeResponse
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer

import java.util.Date

class DeliveryViewModelApplyPromoCodeApplied(
    private val validAutoPromoCodes: List<PromoCodeResponse>?,
    private val model: DeliveryViewModel
) : (PromoCodeResponse) -> Unit {
    override fun invoke(promo: PromoCodeResponse) {
        // If no auto promo codes are usable (null, empty or all null), only the applied promo is
        // validated. Otherwise the auto list is used and the applied promo is left out.
        val list =
            (if (validAutoPromoCodes?.filterNotNull()
                    .isNullOrEmpty()
            ) mutableListOf<PromoCodeResponse?>(
                promo
            ) else validAutoPromoCodes as List<PromoCodeResponse?>)
        // Loading ends before state changes, so observers never see an applied promo while still
        // loading.
        model.isLoading().postValue(false)
        model.applyPromoCodeResponse = promo
        model.applyPromoCode.value = PromoState.Applied(
            validPromo = PromoCodeResponse.getValidPromo(
                promo = list.filterNotNull(),
                deliveryDate = ((model.deliveryDate.value as Date?)
                    ?: model.sharedPreferencesHelper.getString("timeServer")
                        .createDateFromServer())!!,
                deliveryId = model.deliveryId,
                amountEstab = model.getSum(true),
                productList = model.basketChanged.value?.map { it.product.id },
                isActiveFirstUser = true
            ),
            applyCode = promo.code
        )
    }
}

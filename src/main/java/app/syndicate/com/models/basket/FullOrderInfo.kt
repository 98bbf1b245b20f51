/*
 * Bundles an order summary into one Parcelable value: the restaurant, the basket items, prices
 * kept as strings, the payment type, the addresses, the delivery type and the timing.
 */
package app.syndicate.com.models.basket

import android.os.Parcelable
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.PaymentMethodType
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so named arguments can set only the known values; personsCount starts
 * at 1.
 */
@Parcelize
data class FullOrderInfo(
        val restTitle: String? = null,
        val items: List<BasketItem> = emptyList(),
        val orderPrice: String = "",
        val payedPoints: String? = null,
        val discount: String? = null,
        val promoCode: String? = null,
        val deliveryPrice: String? = null,
        val totalPrice: String = "",
        val personsCount: Int = 1,
        val paymentType: PaymentMethodType? = null,
        val userAddress: UserAddress? = null,
        val restAddress: String? = null,
        val deliveryType: DeliveryType? = null,
        val isAsap: Boolean = false,
        val time: String? = null,
) : Parcelable

package app.syndicate.com.models.basket

import com.google.gson.annotations.SerializedName

/**
 * Body of creating an order from the basket. deliveryTime is "yyyy-MM-dd HH:mm:ss", null when
 * isAsap; changeFrom is the banknote a cash order is paid with.
 */
data class CreateOrderRequest(
    @SerializedName("restaurant_id") val restaurantId: Int?,
    @SerializedName("service_type_id") val serviceTypeId: Int?,
    @SerializedName("payment_type_id") val paymentTypeId: Int?,
    @SerializedName("persons_count") val personsCount: Int,
    @SerializedName("comment") val comment: String?,
    @SerializedName("is_asap") val isAsap: Boolean,
    @SerializedName("delivery_time") val deliveryTime: String?,
    @SerializedName("address") val address: UserAddress?,
    @SerializedName("promo_code") val promoCode: String?,
    @SerializedName("bonus_amount") val bonusAmount: Double,
    @SerializedName("change_from") val changeFrom: Double?,
    @SerializedName("callback") val callback: Boolean,
    @SerializedName("fare_id") val fareId: String?,
    @SerializedName("bank_card_id") val bankCardId: Int?
)

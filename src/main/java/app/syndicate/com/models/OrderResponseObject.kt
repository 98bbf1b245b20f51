package app.syndicate.com.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The order the server created. payment is set for online payment; a non-empty paymentRef
 * means the payment page must be opened.
 */
@Parcelize
data class OrderResponseObject(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("service_type") val deliveryType: DeliveryType = DeliveryType.DEFAULT,
    @SerializedName("payment") val payment: OrderPayment? = null
) : Parcelable

/**
 * paymentRef is the order reference the payment status check takes; paymentUrl is the payment
 * provider's page.
 */
@Parcelize
data class OrderPayment(
    @SerializedName("payment_ref") val paymentRef: String? = null,
    @SerializedName("payment_url") val paymentUrl: String? = null
) : Parcelable

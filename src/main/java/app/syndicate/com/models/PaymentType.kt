package app.syndicate.com.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A payment type an establishment accepts. paymentSystem names the online provider, e.g.
 * "ameriabank". isSelected is local state.
 */
@Parcelize
data class PaymentType(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val paymentType: PaymentMethodType? = null,
    @SerializedName("payment_system") val paymentSystem: String? = null,
    var isSelected: Boolean = false
) : Parcelable

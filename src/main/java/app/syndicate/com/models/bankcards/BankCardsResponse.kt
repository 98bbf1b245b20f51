package app.syndicate.com.models.bankcards

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A saved bank card. cardMask is like "4444 **** **** 1111"; cardType is "visa", "mastercard"
 * or "arca".
 */
@Parcelize
data class BankCardsResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("card_mask") val cardMask: String? = null,
    @SerializedName("card_type") val cardType: String? = null
) : Parcelable

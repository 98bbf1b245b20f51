package app.syndicate.com.models.user

import com.google.gson.annotations.SerializedName

/**
 * token is the signed pass that adds the bonus card to Google Wallet.
 */
data class AddCardToWalletResponse(
    @SerializedName("token") val token: String? = null
)

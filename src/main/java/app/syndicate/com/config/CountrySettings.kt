package app.syndicate.com.config

import com.google.gson.annotations.SerializedName

/**
 * Country settings, read with Gson from assets/country_settings.json.
 */
data class CountrySettings(
    @SerializedName("currency") val currency: CurrencyType = CurrencyType.UAH,
    @SerializedName("currency_symbol") val currencySymbol: String = "₴"
)

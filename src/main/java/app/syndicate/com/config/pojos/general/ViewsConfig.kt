/*
 * Per-screen view options nested under views_config in the general config. Every field is nullable
 * with a null default, so callers must choose their own fallback for each value the JSON leaves
 * out.
 */
package app.syndicate.com.config.pojos.general

import com.google.gson.annotations.SerializedName

/**
 * Any of the three sections may be null when its key is absent from the JSON, so readers check
 * each one before reaching its options.
 */
data class ViewsConfig(
    @SerializedName("delivery") val delivery: DeliveryViewConfig? = null,
    @SerializedName("country") val country: CountryViewConfig? = null,
    @SerializedName("checkout") val checkout: CheckoutViewConfig? = null
)

/**
 * deliveryTimeRange is the picker's step in minutes. The roundings are decimal places for
 * shown sums: 0 leaves a sum as it is, 1 or 2 round to that many places. callback offers the
 * "call me back" option.
 */
data class DeliveryViewConfig(
    @SerializedName("callback") val callback: Boolean? = null,
    @SerializedName("delivery_time_range") val deliveryTimeRange: Int? = null,
    @SerializedName("delivery_time_new_logic") val deliveryTimeNewLogic: Boolean? = null,
    @SerializedName("bonus_sum_rounding") val bonusSumRounding: Int? = null,
    @SerializedName("order_sum_rounding") val orderSumRounding: Int? = null
)

/**
 * Holds only a currency symbol, which is null when country.currency_symbol is absent.
 */
data class CountryViewConfig(
    @SerializedName("currency_symbol") val currencySymbol: String? = null
)

/**
 * The checkout rows in order.
 */
data class CheckoutViewConfig(
    @SerializedName("sections") val sections: List<CheckoutSection?>? = null
)

/**
 * type names the row, e.g. "payment_method" or "bonus".
 */
data class CheckoutSection(
    @SerializedName("type") val type: String? = null,
    @SerializedName("options") val options: CheckoutSectionOptions? = null
)

/**
 * manualBonusEntry lets the user type the bonus amount; changeRequired makes a cash order
 * name the banknote to change.
 */
data class CheckoutSectionOptions(
    @SerializedName("manual_bonus_entry") val manualBonusEntry: Boolean? = null,
    @SerializedName("change_required") val changeRequired: Boolean? = null
)

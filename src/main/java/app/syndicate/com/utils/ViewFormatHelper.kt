/*
 * Price text helpers: values may be rounded with BigDecimal, are printed as whole or two-decimal
 * numbers, and are then passed to formatCurrency with the country's currency key.
 */
package app.syndicate.com.utils

import android.content.Context
import app.syndicate.com.Constants
import app.syndicate.com.config.CountrySettings
import app.syndicate.com.config.CurrencyType
import app.syndicate.com.models.formatCurrency
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import javax.inject.Inject

/**
 * The key formatCurrency takes for this currency: its ISO 4217 code.
 */
fun CurrencyType.getKey(): String = name

/**
 * Formats sums for the screens in the country's currency: whole sums without decimals, others
 * with two, e.g. "120 ₴" and "99.50 ₴".
 */
class ViewFormatHelper @Inject constructor(
    private val context: Context,
    val countrySettings: CountrySettings
) {
    fun formatPrice(price: Double): String =
        formatAmount(price).formatCurrency(context, countrySettings.currency.getKey())

    /**
     * A sum taken off the order, shown with a minus unless it is zero.
     */
    fun formatSpentMoney(sum: Double): String =
        if (sum == 0.0) formatPrice(sum) else "-" + formatPrice(sum)

    /**
     * The spent bonus amount without currency, rounded to rounding decimal places (null or 0
     * leaves it as it is) and with a minus.
     */
    fun getFormattedSpentBonus(bonus: Double, rounding: Int?): String =
        "-" + formatAmount(round(bonus, rounding))

    /**
     * The order total rounded to rounding decimal places (null or 0 leaves it as it is).
     */
    fun roundPrice(sum: Double, rounding: Int?): String = formatPrice(round(sum, rounding))

    /**
     * A rounding at or below Constants.NON_CHANGABLE_ORDER_SUM_ROUNDING leaves the value as it is.
     * Otherwise HALF_UP works on the double's exact binary value, so 2.675 at scale 2 gives 2.67.
     */
    private fun round(value: Double, rounding: Int?): Double =
        if (rounding == null || rounding <= Constants.NON_CHANGABLE_ORDER_SUM_ROUNDING) value
        else BigDecimal(value).setScale(rounding, RoundingMode.HALF_UP).toDouble()

    /**
     * Whole values lose the fraction, so 120.0 gives "120". Other values get two places with a US
     * dot: 99.5 gives "99.50" and 0.004 gives "0.00".
     */
    private fun formatAmount(value: Double): String =
        if (value % 1.0 == 0.0) value.toLong().toString() else String.format(Locale.US, "%.2f", value)
}

/*
 * Text helpers for prices and addresses. priceString formats the amount with formatAmount and
 * passes it to formatCurrency, which picks a format string resource from the app's currency key.
 * getFullAddress trims each address part, drops blank ones and joins the rest, each with its label
 * resource.
 */
package app.syndicate.com.models

import android.content.Context
import android.content.res.Resources
import app.syndicate.com.R
import java.util.Locale

/**
 * Removed from the key so that "UAH" and "currency_format_uah" reach the same branch.
 */
private const val CURRENCY_FORMAT_PREFIX = "currency_format_"

/**
 * Puts the currency sign around an already formatted amount, e.g. "120" -> "120 ₴".
 * currencyKey is an ISO 4217 code ("UAH") or the name of its format string
 * ("currency_format_uah"); an unknown key is appended as it is.
 */
fun String.formatCurrency(context: Context, currencyKey: String): String {
    // Locale.ROOT keeps lower-casing independent of the device language; "USD" and
    // "currency_format_usd" both become "usd".
    val formatRes = when (currencyKey.lowercase(Locale.ROOT).removePrefix(CURRENCY_FORMAT_PREFIX)) {
        "uah" -> R.string.currency_format_uah
        "usd" -> R.string.currency_format_usd
        "eur" -> R.string.currency_format_eur
        "amd" -> R.string.currency_format_amd
        else -> null
    }
    // An unknown key is joined to the amount with a space, e.g. "120" with "GBP" gives "120 GBP".
    return if (formatRes != null) context.getString(formatRes, this) else "$this $currencyKey".trim()
}

/**
 * The price with the app's currency (R.string.currency_key), e.g. 120.0 -> "120 ₴" and
 * 99.5 -> "99.50 ₴".
 */
fun Double.priceString(context: Context): String =
    formatAmount(this).formatCurrency(context, context.getString(R.string.currency_key))

/**
 * A whole value loses its decimals (120.0 -> "120"). Any other value gets exactly two decimals
 * with a dot, whatever the device locale (99.5 -> "99.50").
 */
private fun formatAmount(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else String.format(Locale.US, "%.2f", value)

/**
 * Joins the non-blank parts with their labels, e.g. "Main St, bld. 5, entrance 2, floor 3,
 * apt. 14". Returns null when every part is blank.
 */
fun getFullAddress(
    street: String?,
    building: String?,
    entrance: String?,
    floor: String?,
    apartments: String?,
    resources: Resources
): String? {
    // listOfNotNull drops parts that nonBlank turned into null, so a label never appears without
    // its value.
    val parts = listOfNotNull(
        street.nonBlank(),
        building.nonBlank()?.let { resources.getString(R.string.full_address_building, it) },
        entrance.nonBlank()?.let { resources.getString(R.string.full_address_entrance, it) },
        floor.nonBlank()?.let { resources.getString(R.string.full_address_floor, it) },
        apartments.nonBlank()?.let { resources.getString(R.string.full_address_apartments, it) }
    )
    // Null rather than an empty string when nothing is left.
    return if (parts.isEmpty()) null else parts.joinToString(", ")
}

/**
 * The value is trimmed before the check, so "  " counts as missing and " 5 " becomes "5".
 */
private fun String?.nonBlank(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/*
 * A closed set of currencies; Gson maps a JSON string to the constant with exactly that name.
 */
package app.syndicate.com.config

/**
 * The app's currency; each name is its ISO 4217 code, as JSON and analytics use it.
 */
enum class CurrencyType {
    UAH,
    USD,
    EUR,
    AMD
}

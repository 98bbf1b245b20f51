/*
 * One OK result and six reasons a validation can fail.
 */
package app.syndicate.com.viewmodel

enum class ChangeValidationStatus {
    OK,
    LESS,
    TOO_MUCH,
    OUT_OF_RADIUS,
    NO_DELIVERY_ADDRESS,
    DELIVERY_NOT_WORKING,
    NO_PRODUCTS
}

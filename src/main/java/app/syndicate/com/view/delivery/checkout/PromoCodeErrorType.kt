/*
 * Lists the reasons a promo code is refused. MinSum and MaxSum carry the limit and the code, and
 * ServerError carries the server's message.
 */
package app.syndicate.com.view.delivery.checkout

/**
 * Why a promo code cannot be applied to the basket.
 */
sealed class PromoCodeErrorType {
    data class MinSum(val minSum: Int, val code: String) : PromoCodeErrorType()
    data class MaxSum(val maxSum: Int, val code: String) : PromoCodeErrorType()
    object Products : PromoCodeErrorType()
    object Default : PromoCodeErrorType()
    data class ServerError(val message: String) : PromoCodeErrorType()
}

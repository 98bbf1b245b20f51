/*
 * Singleton no-op that fits wherever a () -> Unit error callback is required.
 */
package app.syndicate.com.viewmodel

object DeliveryViewModelEmptyErrorCallback : () -> Unit {
    override fun invoke() {
    }
}

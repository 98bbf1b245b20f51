/*
 * Wraps the view model's checkout error handler as a function value that passes each Throwable on
 * unchanged.
 */
package app.syndicate.com.viewmodel

class DeliveryViewModelCheckoutErrorRef(
    private val model: DeliveryViewModel
) : (Throwable)-> Unit {
    override fun invoke(error: Throwable) {
        model.handleCheckoutError(error)
    }

}

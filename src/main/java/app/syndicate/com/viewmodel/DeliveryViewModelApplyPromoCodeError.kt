/*
 * Error handler for applying a promo code: it stops loading and records a server error against the
 * code given at construction.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.usecases.library.base.usecases.Event
import app.syndicate.com.usecases.library.repository.repository.DataSourceError
import app.syndicate.com.view.delivery.checkout.PromoCodeErrorType

class DeliveryViewModelApplyPromoCodeError(
    private val model: DeliveryViewModel,
    private val code: String
) : (Event<DataSourceError>) -> Unit {
    override fun invoke(event: Event<DataSourceError>) {
        model.isLoading().postValue(false)
        // If the event yields no content, the message falls back to empty.
        model.setErrorPromoCode(
            code,
            PromoCodeErrorType.ServerError(event.contentIfNotHandled?.errorMessage.orEmpty())
        )
    }
}

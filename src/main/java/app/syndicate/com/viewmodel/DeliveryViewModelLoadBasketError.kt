/*
 * Error handler for basket loading: it stores the error event unchanged in basketLoadError and
 * touches neither the loading flag nor the basket.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.usecases.library.base.usecases.Event
import app.syndicate.com.usecases.library.repository.repository.DataSourceError

class DeliveryViewModelLoadBasketError(
    private val model: DeliveryViewModel
) : (Event<DataSourceError>) -> Unit {
    override fun invoke(error: Event<DataSourceError>) {
        model.basketLoadError.value = error
    }
}

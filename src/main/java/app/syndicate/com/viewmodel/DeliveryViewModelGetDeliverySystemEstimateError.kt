/*
 * Error handler for the delivery-system estimate request: it stores the event in
 * loadingErrorDeliverySystemEstimate and does not touch loadingState.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.usecases.library.base.usecases.Event
import app.syndicate.com.usecases.library.repository.repository.DataSourceError

class DeliveryViewModelGetDeliverySystemEstimateError(
    private val model: DeliveryViewModel
) : (Event<DataSourceError>) -> Unit {
    override fun invoke(event: Event<DataSourceError>) {
        model.loadingErrorDeliverySystemEstimate.value = event
    }
}

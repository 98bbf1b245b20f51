/*
 * Success handler for the delivery-system estimate request: it publishes the response first and
 * only then marks loadingState COMPLETED, so the new estimate is already stored when the state
 * changes.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.models.delivery_system.response.DeliverySystemEstimateResponse
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel

class DeliveryViewModelGetDeliverySystemEstimateSuccess(
    private val model: DeliveryViewModel
) : (DeliverySystemEstimateResponse) -> Unit {
    override fun invoke(response: DeliverySystemEstimateResponse) {
        model.loadingDataDeliverySystemEstimate.value = response
        model.loadingState.value = BaseViewModel.LoadingState.COMPLETED
    }
}

/*
 * Sends one delivery-system estimate request for each ticker tick until the channel closes or the
 * scope is cancelled. Before each call it marks loading IN_PROCESS. Results go to the estimate
 * success and error handlers.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.models.delivery_system.DeliverySystemForEstimateRequest
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

suspend fun CoroutineScope.deliverySystemEstimateLoop(
    tickerChannel: ReceiveChannel<Unit>,
    model: DeliveryViewModel,
    request: DeliverySystemForEstimateRequest
) {
    // Each tick re-sends the same request object, and the loop suspends while it waits for the
    // next tick.
    for (event in tickerChannel) {
        // Only the success handler sets COMPLETED; the error handler leaves this state unchanged.
        model.loadingState.value = BaseViewModel.LoadingState.IN_PROCESS
        model.deliveryRemoteInteractor.getDeliverySystemEstimate(
            request
        ).getResultSafe(
            DeliveryViewModelGetDeliverySystemEstimateSuccess(
                model
            ),
            DeliveryViewModelGetDeliverySystemEstimateError(model)
        )
    }
}

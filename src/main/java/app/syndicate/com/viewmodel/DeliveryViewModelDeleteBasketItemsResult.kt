/*
 * Handles the result of deleting basket items in viewModelScope through launchSafe: either way it
 * stops loading and calls basketChanged, and on failure it first clears the local basket.
 */
package app.syndicate.com.viewmodel

import androidx.lifecycle.viewModelScope

import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse

class DeliveryViewModelDeleteBasketItemsResult(
    private val model: DeliveryViewModel
) : (DataSourceResponse<Unit>) -> Unit {
    override fun invoke(result: DataSourceResponse<Unit>) {
        model.viewModelScope.launchSafe {
            if (result.isSuccessful()) {
                model.isLoading().postValue(false)
                model.basketChanged()
            } else {
                model.isLoading().postValue(false)
                // basketManager.onClear(true) runs before basketChanged, so the refresh happens
                // after the clear.
                model.basketManager.onClear(true)
                model.basketChanged()
            }
        }

    }

}

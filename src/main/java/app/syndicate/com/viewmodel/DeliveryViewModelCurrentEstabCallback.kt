/*
 * Callback for an establishment lookup: it sets one establishment on the view model and passes it
 * to callback, or it calls onErrorCallback when the lookup yields null.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.models.establishment.EstablishmentDeliveryObject

class DeliveryViewModelCurrentEstabCallback(
    private val onErrorCallback: () -> Unit,
    private val model: DeliveryViewModel,
    private val callback: (EstablishmentDeliveryObject) -> Unit
) : (EstablishmentDeliveryObject?) -> Unit {
    override fun invoke(estab: EstablishmentDeliveryObject?) {
        estab?.let {
            // The incoming establishment is used only when none is set yet; otherwise the existing
            // currentEstablishment is set again and passed on, and the new one is ignored.
            if (model.currentEstablishment == null) {
                model.setCurrentEstab(it)
                callback(it)
            } else {
                model.currentEstablishment?.let {
                    model.setCurrentEstab(it)
                    callback(it)
                }
            }
        } ?: onErrorCallback()
    }
}

/*
 * Singleton no-op that takes an establishment and ignores it, fit for an establishment callback.
 */
package app.syndicate.com.viewmodel

import app.syndicate.com.models.establishment.EstablishmentDeliveryObject

object DeliveryViewModelEmptyEstabCallback : (EstablishmentDeliveryObject) -> Unit {
    override fun invoke(establishment: EstablishmentDeliveryObject) {
    }
}

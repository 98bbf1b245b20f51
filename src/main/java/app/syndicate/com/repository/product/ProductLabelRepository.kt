/*
 * Keeps the product label list in a singleton, so every later caller reuses the first successful
 * load.
 */
package app.syndicate.com.repository.product

import app.syndicate.com.models.ProductLabelObject
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The product labels, loaded from the backend once and then kept.
 */
@Singleton
class ProductLabelRepository @Inject constructor(private val remoteInteractor: RestaurantRemoteInteractor) {

    var labels: List<ProductLabelObject> = emptyList()
        private set

    suspend fun getProductLabels(): List<ProductLabelObject> {
        // An empty list counts as not loaded, so a failure or an empty answer makes the next call
        // ask again.
        if (labels.isEmpty()) remoteInteractor.getProductLabels().getResultSafe({ labels = it }, {})
        return labels
    }
}

/*
 * Keeps the product allergen list in a singleton, so every later caller reuses the first
 * successful load.
 */
package app.syndicate.com.repository.product

import app.syndicate.com.models.ProductAllergenObject
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The product allergens, loaded from the backend once and then kept.
 */
@Singleton
class ProductAllergenRepository @Inject constructor(private val remoteInteractor: RestaurantRemoteInteractor) {

    var allergens: List<ProductAllergenObject> = emptyList()
        private set

    suspend fun getProductAllergens(): List<ProductAllergenObject> {
        // An empty list counts as not loaded. A failed call leaves it empty, and so does an empty
        // answer, so in either case the next call asks the backend again.
        if (allergens.isEmpty()) remoteInteractor.getProductAllergens().getResultSafe({ allergens = it }, {})
        return allergens
    }
}

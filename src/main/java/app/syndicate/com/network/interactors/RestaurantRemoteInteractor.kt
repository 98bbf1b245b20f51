/*
 * Wraps the menu calls of ApiRestaurantService and the profile calls of ApiUserDataService in
 * DataSourceResponse.of, one method per request. Most methods pass their arguments straight
 * through. getPromoCodes and getProductsByIds fill in default flags, and getProductsByIds always
 * sends an empty category list, so it filters by establishments and products only.
 */
package app.syndicate.com.network.interactors

import app.syndicate.com.Constants
import app.syndicate.com.model.network.dtos.UserDataObject
import app.syndicate.com.network.api_services.ApiRestaurantService
import app.syndicate.com.network.api_services.ApiUserDataService
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse
import javax.inject.Inject

/**
 * The menu, establishment and user calls, each answered as a DataSourceResponse.
 */
class RestaurantRemoteInteractor @Inject constructor(
    private val api: ApiRestaurantService,
    private val userApi: ApiUserDataService
) {
    /**
     * Promo codes of the establishments; isAutocomplete 1 gives the codes applied by themselves,
     * 0 those the user types.
     */
    suspend fun getPromoCodes(restaurantsIds: List<Int>, productsIds: List<Int>, isAutocomplete: Int = Constants.ONE_AUTOCOMPLETE_KEY) =
        DataSourceResponse.of { api.getPromoCodes(isAutocomplete, restaurantsIds, productsIds) }

    /**
     * All the establishment ids go out together in one request.
     */
    suspend fun getDeliveryEstablishmentsById(restaurantsIds: List<Int>) =
        DataSourceResponse.of { api.getDeliveryEstablishmentsById(restaurantsIds) }

    /**
     * showStopListProducts 0 leaves out the products on the stop list.
     */
    suspend fun getProductsByIds(restaurantsIds: List<Int>, productsIds: List<Int>, showStopListProducts: Int = 1) =
        DataSourceResponse.of { api.getProductsByIds(showStopListProducts, restaurantsIds = restaurantsIds, categoriesIds = emptyList(), productsIds = productsIds) }

    /**
     * Modifications are asked for one establishment at a time, for any number of products.
     */
    suspend fun getModifications(productsIds: List<Int>, restaurantId: Int) =
        DataSourceResponse.of { api.getModifications(productsIds, restaurantId) }

    suspend fun getCategoryModifications(categoryModificationsIds: List<Int>, productsIds: List<Int>) =
        DataSourceResponse.of { api.getCategoryModifications(categoryModificationsIds, productsIds) }

    suspend fun getGroups(productsGroupsIds: List<Int>) = DataSourceResponse.of { api.getGroups(productsGroupsIds) }

    suspend fun getProductLabels() = DataSourceResponse.of { api.getProductLabels() }

    suspend fun getProductAllergens() = DataSourceResponse.of { api.getProductAllergens() }

    /**
     * The user calls go to userApi, not api, even though they share this class with the menu
     * calls.
     */
    suspend fun getUserData() = DataSourceResponse.of { userApi.getUserData() }

    /**
     * Sends the whole UserDataObject as given as the new profile.
     */
    suspend fun putUserData(user: UserDataObject) = DataSourceResponse.of { userApi.putUserData(user) }
}

/*
 * Declares the Retrofit endpoints for the restaurant menu, delivery setup, feedback and waiter
 * calls. Retrofit builds the implementation at runtime, and each suspend method makes one HTTP
 * request to a path relative to the client's base URL. Every method returns a Response wrapper, so
 * a non-2xx status comes back as a value the caller must check rather than as an exception, while
 * transport failures are thrown from the suspend call. Several methods share one path and differ
 * only in which filters they send.
 */
package app.syndicate.com.network.api_services

import app.syndicate.com.models.AskBillObjectWrapper
import app.syndicate.com.models.DeliveryServiceType
import app.syndicate.com.models.FavoriteProductsRequest
import app.syndicate.com.models.FeedBackObject
import app.syndicate.com.models.FeedBackPushObject
import app.syndicate.com.models.PaymentType
import app.syndicate.com.models.PickEstablishment
import app.syndicate.com.models.ProductAllergenObject
import app.syndicate.com.models.ProductGroup
import app.syndicate.com.models.ProductLabelObject
import app.syndicate.com.models.catalog.categorymodifications.CategoryModificationsResponse
import app.syndicate.com.models.catalog.modifications.ModificationsResponse
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.models.catalog.product.ProductsCategory
import app.syndicate.com.models.catalog.supercategory.SuperCategoryResponse
import app.syndicate.com.models.establishment.Cutlery
import app.syndicate.com.models.establishment.CutleryCategory
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.promocode.response.PromoCodeResponse

import java.util.ArrayList

import kotlin.Unit

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiRestaurantService {

    /**
     * Query keys shared by the methods below. A List argument bound to a key ending in "[]" is
     * sent as that key once per element, so restaurantsIds = [3, 7] sends restaurants_ids[] twice,
     * with the values 3 and 7, and an empty list adds no parameter at all.
     */
    companion object {
        const val RESTAURANTS_IDS = "restaurants_ids[]"
        const val PRODUCTS_IDS = "products_ids[]"
        const val CATEGORIES_IDS = "categories_ids[]"
        const val PRODUCTS_GROUPS_IDS = "products_groups_ids[]"
        const val SUPER_CATEGORIES_IDS = "supercategories_ids[]"
        const val CUTLERY_CATEGORIES_IDS = "cutlery_categories_ids[]"
        const val CITY_IDS = "cities_ids[]"
        const val AVAILABLE_FOR_DELIVERY = "available_for_delivery"
        const val SEARCH = "g_search"
        const val PAYMENT_TYPES_IDS = "payment_types_ids[]"
        const val CATEGORY_MODIFICATIONS_IDS = "category_modifications_ids[]"
    }

    /**
     * The PickEstablishment body is serialized by the client's converter. The Unit type means only
     * the status and headers of the response are of use.
     */
    @POST("api/v1/delivery/set-pickup-restaurant")
    suspend fun setPickupRestaurant(
        @Body pickEstablishment: PickEstablishment
    ): Response<Unit>

    /**
     * Shares its path with getDeliveryEstablishmentsByCityId below. The two differ only in whether
     * restaurants are filtered by restaurant ids or by city ids.
     */
    @GET("api/v1/menu/restaurants")
    suspend fun getDeliveryEstablishmentsById(
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>
    ): Response<ArrayList<EstablishmentDeliveryObject>>

    @GET("api/v1/menu/restaurants")
    suspend fun getDeliveryEstablishmentsByCityId(
        @Query(CITY_IDS) citiesIds: List<Int>
    ): Response<ArrayList<EstablishmentDeliveryObject>>

    @GET("api/v1/menu/supercategories")
    suspend fun getSuperCategories(
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>
    ): Response<SuperCategoryResponse>

    @GET("api/v1/menu/categories")
    suspend fun getCategories(
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
        @Query(SUPER_CATEGORIES_IDS) superCategoriesIds: List<Int>
    ): Response<ArrayList<ProductsCategory>>

    @GET("api/v1/menu/product-groups")
    suspend fun getGroups(
        @Query(PRODUCTS_GROUPS_IDS) productsGroupsIds: List<Int>
    ): Response<ArrayList<ProductGroup>>

    @GET("api/v1/menu/delivery-modifications")
    suspend fun getModifications(
        @Query(PRODUCTS_IDS) productsIds: List<Int>,
        @Query("restaurant_id") restaurantId: Int
    ): Response<ModificationsResponse>

    /**
     * Four calls share the products path and differ in the filters they send. Here
     * show_stop_list_products defaults to 1 when the caller omits it, and a null
     * availableForDelivery drops that key from the URL instead of sending an empty value.
     */
    @GET("api/v1/menu/products")
    suspend fun getProductsByCategory(
        @Query("show_stop_list_products") showStopListProducts: Int = 1,
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
        @Query(CATEGORIES_IDS) categoriesIds: List<Int>,
        @Query(AVAILABLE_FOR_DELIVERY) availableForDelivery: Int?,
    ): Response<List<ProductResponse>>

    /**
     * This call sends no show_stop_list_products key, and search goes out as the g_search value.
     */
    @GET("api/v1/menu/products")
    suspend fun getProductsBySearch(
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
        @Query(CATEGORIES_IDS) categoriesIds: List<Int>,
        @Query(SEARCH) search: String,
        @Query(AVAILABLE_FOR_DELIVERY) availableForDelivery: Int?,
    ): Response<List<ProductResponse>>

    @GET("api/v1/menu/products")
    suspend fun getProductsByIds(
        @Query("show_stop_list_products") showStopListProducts: Int = 1,
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
        @Query(CATEGORIES_IDS) categoriesIds: List<Int>,
        @Query(PRODUCTS_IDS) productsIds: List<Int>,
    ): Response<List<ProductResponse>>

    /**
     * Takes the same filters as getProductsByIds but without the show_stop_list_products key,
     * which is left out of the URL entirely rather than sent as 0.
     */
    @GET("api/v1/menu/products")
    suspend fun getProductsByIdsWithoutStopList(
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
        @Query(CATEGORIES_IDS) categoriesIds: List<Int>,
        @Query(PRODUCTS_IDS) productsIds: List<Int>,
    ): Response<List<ProductResponse>>

    @POST("api/v1/favorites")
    suspend fun updateFavoriteProducts(
        @Body favoriteProducts: FavoriteProductsRequest
    ): Response<Unit>

    @GET("api/v1/menu/cutlers-categories")
    suspend fun getCutlersCategories(
        @Query(CUTLERY_CATEGORIES_IDS) cutleryCategoriesIds: List<Int>,
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
    ): Response<ArrayList<CutleryCategory>>

    @GET("api/v1/menu/cutlers")
    suspend fun getCutlery(
        @Query(CUTLERY_CATEGORIES_IDS) cutleryCategoriesIds: List<Int>,
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
    ): Response<ArrayList<Cutlery>>

    /**
     * Filters service types by restaurant. getAllServiceTypes below calls the same path with no
     * query, and passing an empty list here also sends no restaurant filter.
     */
    @GET("api/v1/menu/service-types")
    suspend fun getServiceTypes(
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
    ): Response<ArrayList<DeliveryServiceType>>

    @GET("api/v1/menu/service-types")
    suspend fun getAllServiceTypes(
    ): Response<ArrayList<DeliveryServiceType>>

    @GET("api/v1/menu/payment-types")
    suspend fun getPaymentTypes(
        @Query(PAYMENT_TYPES_IDS) paymentTypesIds: List<Int>,
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
    ): Response<ArrayList<PaymentType>>

    /**
     * isAutocomplete is sent as a number, not a Boolean, and it is always present in the URL.
     */
    @GET("api/v1/menu/promo-codes")
    suspend fun getPromoCodes(
        @Query("is_autocomplete") isAutocomplete: Int,
        @Query(RESTAURANTS_IDS) restaurantsIds: List<Int>,
        @Query(PRODUCTS_IDS) productsIds: List<Int>,
    ): Response<List<PromoCodeResponse>>

    @GET("api/v1/menu/category-modifications")
    suspend fun getCategoryModifications(
        @Query(CATEGORY_MODIFICATIONS_IDS) categoryModificationsIds: List<Int>,
        @Query(PRODUCTS_IDS) productsIds: List<Int>,
    ): Response<CategoryModificationsResponse>


    @POST("api/v1/review")
    suspend fun postFeedBack(
        @Body feedback: FeedBackObject
    ): Response<Unit>

    /**
     * The id path segment is filled from restId and URL-encoded by Retrofit, so a value containing
     * a slash does not add path segments.
     */
    @POST("api/v1/employee/call-waiter/{id}")
    suspend fun postWaiter(
        @Path("id") restId: String,
        @Body askBillObject: AskBillObjectWrapper
    ): Response<Unit>

    @POST("api/v1/delivery/orders/review")
    suspend fun postPushFeedBack(
        @Body feedbackPush: FeedBackPushObject
    ): Response<Unit>

    @GET("api/v1/labels")
    suspend fun getProductLabels(): Response<List<ProductLabelObject>>

    @GET("api/v1/allergens")
    suspend fun getProductAllergens(): Response<List<ProductAllergenObject>>

    /**
     * No body is read from this response. The Unit type means callers can use only its status and
     * headers.
     */
    @GET("api/v1/server-time")
    suspend fun getServerTime(): Response<Unit>
}

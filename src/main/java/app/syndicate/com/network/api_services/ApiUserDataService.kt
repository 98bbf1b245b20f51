/*
 * Declares the Retrofit endpoints for the user's profile, image, loyalty levels, wallet card and
 * account actions. Each is a suspend call that returns a Response whose status the caller must
 * check.
 */
package app.syndicate.com.network.api_services

import app.syndicate.com.model.network.dtos.UserDataObject
import app.syndicate.com.model.network.dtos.UserDataObjectResponse
import app.syndicate.com.models.loyalty.LevelsLoyaltyResponse
import app.syndicate.com.models.user.AddCardToWalletResponse

import java.util.ArrayList

import kotlin.Unit

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiUserDataService {

    @GET("api/v1/user")
    suspend fun getUserData(
    ): Response<UserDataObjectResponse>

    @POST("api/v1/transactions/update-list")
    suspend fun bonusCardShowed(
    ): Response<Unit>

    /**
     * Three methods PUT to the same update path. This one and putCityId take Any, so the JSON
     * shape is whatever object the caller passes, serialized by the client's converter, while
     * putUserData is fixed to UserDataObject.
     */
    @PUT("api/v1/user/update")
    suspend fun putSendNotifications(
        @Body changePushNotification: Any
    ): Response<UserDataObjectResponse>

    @PUT("api/v1/user/update")
    suspend fun putCityId(
        @Body changeCityId: Any
    ): Response<UserDataObjectResponse>

    @PUT("api/v1/user/update")
    suspend fun putUserData(
        @Body userData: UserDataObject
    ): Response<UserDataObjectResponse>

    @PUT("api/v1/user/remove-image")
    suspend fun deleteUserImage(
    ): Response<UserDataObjectResponse>

    @Multipart
    @POST("api/v1/user/update-image")
    suspend fun putUserImage(
        @Part image: MultipartBody.Part
    ): Response<UserDataObjectResponse>

    @POST("api/v1/user/personal-data")
    suspend fun downloadPrivacyPolicy(
        @Query("email") email: String
    ): Response<Unit>

    @GET("api/v1/user/forget")
    suspend fun deleteUserAccount(
    ): Response<Unit>

    @GET("api/v1/user/wallet-card")
    suspend fun getWalletToken(
    ): Response<AddCardToWalletResponse>

    @GET("api/v1/levels")
    suspend fun getLevelsLoyalty(
    ): Response<ArrayList<LevelsLoyaltyResponse>>
}

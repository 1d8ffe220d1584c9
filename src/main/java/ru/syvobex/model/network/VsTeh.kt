/*
 * Declares the server calls as Retrofit form posts that return Single: a password-grant token
 * request, and a coordinate upload answered with a BaseResponse.
 */
package ru.syvobex.model.network

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.syvobex.model.network.data.response.BaseResponse
import ru.syvobex.model.network.data.response.LoginResponse

interface VsTeh {

    @FormUrlEncoded
    @POST("token")
    fun login(
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): Single<LoginResponse>

    /**
     * The doubles are form-encoded as their text, so 55.75 is sent as latitude=55.75.
     */
    @FormUrlEncoded
    @POST("api/coords")
    fun sendCoords(
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double
    ): Single<BaseResponse<Any>>
}

/*
 * Holds the token fields of a login reply, each mapped by Gson from a snake_case JSON key.
 */
package ru.syvobex.model.network.data.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("token_type") val tokenType: String
)

/*
 * Wraps a parsed reply: a success flag, an optional payload and an optional error text.
 */
package ru.syvobex.model.network.data.response

import com.google.gson.annotations.SerializedName

class BaseResponse<T> (
        @SerializedName("data") private val _data: T?,
        @SerializedName("errorMessage") private val _errorMessage: String?,
        val success: Boolean
) {
    /**
     * Throws when the payload is null, so read it only when one was sent.
     */
    val data: T
        get() = _data!!
    val errorMessage: String
        get() = _errorMessage.orEmpty()
}

package ru.syvobex.model.network

import javax.inject.Inject

class ApiService @Inject constructor(private val vsTeh: VsTeh) {

    fun login(login: String, password: String) = vsTeh.login("password", login, password)

    /**
     * A reply with success false fails with its errorMessage.
     */
    fun sendCoords(latitude: Double, longitude: Double) =
        vsTeh.sendCoords(latitude, longitude).doOnSuccess { check(it.success) { it.errorMessage } }
}

/*
 * Keeps the auth token in private preferences. A null token means logged out, and clearAuthorized
 * logs out by writing null.
 */
package ru.syvobex.utils.service

import android.content.Context
import javax.inject.Inject

class SettingsService @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var token: String?
        get() = preferences.getString("token", null)
        set(value) = preferences.edit().putString("token", value).apply()

    val isAuthorized: Boolean
        get() = token != null

    fun clearAuthorized() {
        token = null
    }
}

/*
 * Requests runtime permissions with one pending callback, which the activity's forwarded result
 * completes with granted or not.
 */
package ru.syvobex.utils.manager

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.functions.Consumer

object PermissionManager {

    private const val REQUEST_CODE = 7001

    private var callback: Consumer<Boolean>? = null

    /**
     * An empty permission list counts as granted, since all is true when there are no elements.
     */
    fun isPermissionsGranted(context: Context, vararg permissions: String) = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The callback hears whether all were granted, once BaseMvpFragmentActivity hands on the result.
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: Consumer<Boolean>) {
        // A new request replaces any pending callback, which then never hears a result.
        this.callback = callback
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // Android sends empty arrays when the request is cancelled, and that case counts as
        // denied.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        callback?.accept(granted)
        // Cleared so that a later result with this code is not delivered to the same callback
        // twice.
        callback = null
    }
}

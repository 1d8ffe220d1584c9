/*
 * Wraps the Play services location-settings check in a Single<Boolean>. Settings that are already
 * satisfied give true, a resolvable problem opens the system dialog and waits for its answer, and
 * any other status gives false. The dialog's answer comes back through
 * BaseMvpFragmentActivity.onActivityResult to the one pending emitter held in the companion.
 */
package ru.syvobex.utils.manager

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import io.reactivex.Single
import io.reactivex.SingleEmitter
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

class RxLocationSettings private constructor(private val activity: Activity) {

    companion object {
        private const val REQUEST_CODE = 7002

        /**
         * One pending emitter for the whole process; each new resolution replaces it.
         */
        private var pending: SingleEmitter<Boolean>? = null

        fun with(activity: Activity) = RxLocationSettings(activity)

        fun onActivityResult(requestCode: Int, resultCode: Int) {
            if (requestCode != REQUEST_CODE) return
            // RESULT_OK means the user turned the settings on; any other result code gives false.
            pending?.onSuccess(resultCode == Activity.RESULT_OK)
            pending = null
        }
    }

    /**
     * True when the settings already satisfy the request, or when the user turned them on.
     */
    fun ensure(request: LocationSettingsRequest): Single<Boolean> =
        ReactiveLocationProvider(activity).checkLocationSettings(request).firstOrError().flatMap { result ->
            val status = result.status
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> Single.just(true)
                // The Single stays open until the activity result arrives, or until the launch
                // fails.
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> Single.create { emitter ->
                    pending = emitter
                    try {
                        status.startResolutionForResult(activity, REQUEST_CODE)
                    } catch (e: IntentSender.SendIntentException) {
                        // A failed launch ends the Single with false, by the same path as a
                        // cancelled dialog.
                        onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED)
                    }
                }
                else -> Single.just(false)
            }
        }
}

// Stand-in for reactivelocation2's ReactiveLocationProvider: Google Play Services is on no device
// here, so the two members that the app calls work over the platform's LocationManager.
package pl.charmas.android.reactivelocation2

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import io.reactivex.Observable

class ReactiveLocationProvider(private val context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * High accuracy listens to GPS, any other priority to the network provider, at the request's
     * interval; disposing removes the updates.
     */
    @SuppressLint("MissingPermission")
    fun getUpdatedLocation(request: LocationRequest): Observable<Location> = Observable.create { emitter ->
        val provider = if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) LocationManager.GPS_PROVIDER
        else LocationManager.NETWORK_PROVIDER
        val listener = LocationListener { emitter.onNext(it) }
        locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, Looper.getMainLooper())
        emitter.setCancellable { locationManager.removeUpdates(listener) }
    }

    /**
     * Satisfied when GPS is on; otherwise the resolution opens the system's location settings.
     */
    fun checkLocationSettings(request: LocationSettingsRequest): Observable<LocationSettingsResult> =
        Observable.fromCallable {
            val status = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Status(LocationSettingsStatusCodes.SUCCESS)
            } else {
                val settings = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null,
                    PendingIntent.getActivity(context, 0, settings, 0))
            }
            LocationSettingsResult(status, null)
        }
}

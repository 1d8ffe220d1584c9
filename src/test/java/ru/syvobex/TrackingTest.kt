/*
 * Robolectric tests drive location tracking from the main screen against a local HTTP server on
 * the app's base-URL port. Each test logs ivan in through the login screen, grants or refuses
 * location, presses Busy and then checks three things: which service was started, its foreground
 * notification, and the fixes the server accepted. The Robolectric test runner does not start or
 * run the tracking service on its own, so each test calls startCommand itself. Fixes come in
 * through the shadow LocationManager.
 */
package ru.syvobex

import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.widget.RadioButton
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.syvobex.service.LocationTrackingService
import ru.syvobex.ui.activity.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    private val server = startServer()

    @After
    fun stopServer() = server.stop()

    private fun MainActivity.isBackOnReady(): Boolean {
        // Advances the paused main looper's clock by 300 ms, so posts delayed up to that long run
        // before the Ready button is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return findViewById<RadioButton>(R.id.btReady)!!.isChecked
    }

    private fun simulateFixes(vararg latitudes: Double) {
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        for (latitude in latitudes) {
            // Only listeners on the network provider get these fixes; the location stub picks that
            // provider for any priority other than high accuracy.
            locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
                this.latitude = latitude
                longitude = 37.61
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // Under Robolectric this advances the simulated clock rather than blocking, so each
            // fix is stamped 30 s after the one before.
            SystemClock.sleep(30_000)
        }
    }

    @Test
    fun busyStartsTrackingServiceThatSendsEachFixWithUsersToken() {
        val main = logInAndOpenMainScreen()
        allowLocation(gpsOn = true)
        val service = bindableTrackingService()
        main.press(R.id.btBusy)

        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Runs onStartCommand with flags 0 and start id 1.
        service.startCommand(0, 1)
        assertEquals(R.drawable.ic_car_gps, shadowOf(service.get()).lastForegroundNotification.smallIcon.resId)
        simulateFixes(55.75, 55.76)
        // The fixes are sent off the main thread, so the test waits on the server's list rather
        // than on the looper alone.
        idleUntil { server.accepted.size == 2 }
        // Compared as a set because the order of arrival is not asserted; the server writes each
        // fix as login, then latitude and longitude as Java doubles.
        assertEquals(setOf("ivan 55.75 37.61", "ivan 55.76 37.61"), server.accepted.toSet())
    }

    @Test
    fun repeatedStartSendsEachFixOnce() {
        logInAndOpenMainScreen()
        allowLocation(gpsOn = true)
        // A second start, with start id 2, reaches the same service instance before any fix
        // arrives.
        bindableTrackingService().startCommand(0, 1).startCommand(0, 2)
        simulateFixes(55.75)
        idleUntil { server.accepted.isNotEmpty() }
        // Gives a duplicate send time to reach the server, so the list can be checked for exactly
        // one entry.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ivan 55.75 37.61"), server.accepted)
    }

    @Test
    fun refusedPermissionsWarnAndSwitchBackToReady() {
        val main = logInAndOpenMainScreen()
        main.press(R.id.btBusy)
        val request = shadowOf(main).lastRequestedPermission
        // Answers -1, PackageManager.PERMISSION_DENIED, for each of two permissions.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { -1 })

        assertEquals(app.getString(R.string.location_permissions_required), ShadowToast.getTextOfLatestToast())
        assertTrue(main.isBackOnReady())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun locationOffAsksForSettingsAndStartsOnlyWhenTurnedOn() {
        val main = logInAndOpenMainScreen()
        allowLocation(gpsOn = false)
        bindableTrackingService()
        main.press(R.id.btBusy)
        // With GPS off, the location stub reports RESOLUTION_REQUIRED and carries a pending intent
        // for the system location settings; sending that intent starts the settings activity.
        var request = shadowOf(main).lastIntentSenderRequest
        request.send()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        shadowOf(main).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null)
        assertTrue(main.isBackOnReady())
        assertNull(shadowOf(app).nextStartedService)

        main.press(R.id.btBusy)
        request = shadowOf(main).lastIntentSenderRequest
        // GPS is still off here, so this checks that a RESULT_OK from settings starts the service
        // by itself.
        shadowOf(main).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun sendCoordsFailsWhenServerAnswersNoSuccess() {
        logInAndOpenMainScreen()
        val service = bindableTrackingService().startCommand(0, 1).get()
        // A latitude of 95 is above 90, so the server answers 200 with success false; the call is
        // expected to fail with the server's errorMessage as its message.
        val error = runCatching { service.apiService.sendCoords(95.0, 37.61).blockingGet() }.exceptionOrNull()
        assertEquals("Invalid coordinates", error?.message)
    }
}

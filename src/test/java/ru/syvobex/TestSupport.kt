package ru.syvobex

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import ru.syvobex.service.LocationTrackingService
import ru.syvobex.ui.activity.auth.LoginActivity
import ru.syvobex.ui.activity.main.MainActivity
import server.StubServer

val app: Application get() = RuntimeEnvironment.getApplication()

/** The server stand-in, on the port of the app's base URL, with one user ivan:secret. */
fun startServer() = StubServer(Uri.parse(app.getString(R.string.base_url)).port, mapOf("ivan" to "secret"))

/** Runs the main looper until the condition holds, waiting for the network meanwhile. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Types the login and password into a started LoginActivity and presses its button. */
fun LoginActivity.submit(login: String, password: String) {
    findViewById<EditText>(R.id.etLogin)!!.setText(login)
    findViewById<EditText>(R.id.etPassword)!!.setText(password)
    findViewById<Button>(R.id.btLogin)!!.performClick()
}

/** Logs ivan in through the login screen and opens the main screen that it starts. */
fun logInAndOpenMainScreen(): MainActivity {
    // As on a device: a plain unbind does not call onServiceDisconnected.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.submit("ivan", "secret")
    idleUntil { shadowOf(login).peekNextStartedActivity() != null }
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
}

/** Clicks a view of the main screen as a user would and lets the main looper run. */
fun MainActivity.press(id: Int) {
    findViewById<View>(id)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** A device with the location permissions granted and GPS on or off. */
fun allowLocation(gpsOn: Boolean) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn)
}

/**
 * Creates the tracking service and lets bindService reach its binder, which Robolectric does not do
 * by itself; the test starts it once the app asks for it.
 */
fun bindableTrackingService(): ServiceController<LocationTrackingService> {
    val controller = Robolectric.buildService(LocationTrackingService::class.java).create()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, LocationTrackingService::class.java), controller.get().onBind(Intent()))
    return controller
}

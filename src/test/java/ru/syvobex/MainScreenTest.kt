/*
 * Checks the main screen's trip flow. Going busy starts and binds the tracking service, and the
 * switcher shows the trip time. Ready stops and unbinds the service and hides the timer. Reopening
 * during a trip restores the busy state, and logout works only when ready. The computation
 * scheduler is replaced by a TestScheduler, and tick moves it on one second and then runs the main
 * looper.
 */
package ru.syvobex

import android.app.ActivityManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextSwitcher
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.syvobex.service.LocationTrackingService
import ru.syvobex.ui.activity.auth.LoginActivity
import ru.syvobex.ui.activity.main.MainActivity
import ru.syvobex.utils.service.SettingsService

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val server = startServer()

    /** The timer's interval runs on the computation scheduler: here one that the test moves on. */
    private val clock = TestScheduler().also { scheduler -> RxJavaPlugins.setComputationSchedulerHandler { scheduler } }

    @After
    fun tearDown() {
        // Removes the scheduler hook so later tests get the normal schedulers back.
        RxJavaPlugins.reset()
        server.stop()
    }

    /**
     * An extension property, so each test reads the timer from its own activity.
     */
    private val MainActivity.timer get() = findViewById<TextSwitcher>(R.id.textSwitcher)!!

    private fun tick() {
        // Advancing first fires the interval's due ticks, then idling the main looper lets their
        // UI updates run.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun busyMainScreen(): MainActivity {
        val main = logInAndOpenMainScreen()
        allowLocation(gpsOn = true)
        bindableTrackingService()
        main.press(R.id.btBusy)
        // Pressing busy must have started the service; taking that entry here keeps it out of the
        // tests' own checks.
        assertNotNull(shadowOf(app).nextStartedService)
        return main
    }

    /** The texts that the switcher's views hold (under Robolectric the newest is not always the displayed one). */
    private val MainActivity.timerTexts
        get() = (0 until timer.childCount).map { (timer.getChildAt(it) as TextView).text.toString() }

    @Test
    fun timerShowsTripTimeEverySecondWhileBound() {
        val main = busyMainScreen()
        tick()
        assertEquals(View.VISIBLE, main.timer.visibility)
        // The assertion message prints the actual texts when the check fails.
        assertTrue(main.timerTexts.toString(), "В пути\n00:00:00" in main.timerTexts)
        // Real time passes as well as scheduler time, and the pattern accepts 00:00:01 or 00:00:02
        // to allow for the extra 100 ms and any delay.
        Thread.sleep(1100)
        tick()
        assertTrue(main.timerTexts.toString(), main.timerTexts.any { it.matches(Regex("В пути\n00:00:0[12]")) })
    }

    @Test
    fun readyStopsAndUnbindsServiceAndHidesTimer() {
        val main = busyMainScreen()
        tick()
        main.press(R.id.btReady)
        // Ready must both stop the service and release the one binding made when the screen went
        // busy.
        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        // The timer is checked only after a tick has run the pending main-looper work.
        tick()
        assertEquals(View.GONE, main.timer.visibility)
    }

    @Test
    fun reopeningDuringTripShowsBusyAndBindsToRunningService() {
        logInAndOpenMainScreen()
        allowLocation(gpsOn = true)
        bindableTrackingService()
        // Reports the tracking service as running to ActivityManager queries, so the new
        // MainActivity is expected to come up busy.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app, LocationTrackingService::class.java)
        }))
        // A new activity, created after the running service is reported, so its presenter's first
        // attach sees the trip.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<RadioButton>(R.id.btBusy)!!.isChecked)
        // Robolectric lists a bind among the started services: the bind alone, no second start.
        assertNotNull(shadowOf(app).nextStartedService)
        assertNull(shadowOf(app).nextStartedService)
        tick()
        assertEquals(View.VISIBLE, main.timer.visibility)
    }

    @Test
    fun logoutOnlyWhenReady() {
        val main = busyMainScreen()
        main.press(R.id.btLogout)
        // While busy, logout shows only this toast and keeps the screen open.
        assertEquals("Нельзя выйти, пока вы в пути", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)

        main.press(R.id.btReady)
        main.press(R.id.btLogout)
        // Once ready, logout clears the token, opens the login form and finishes the main screen.
        assertFalse(SettingsService(app).isAuthorized)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }
}

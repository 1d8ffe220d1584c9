/*
 * Drives LoginActivity against a test server. A right login shows the loading dialog, then saves a
 * token and opens the main screen. A refused login and an unreachable server each show their own
 * toast, leave the form open and save no token.
 */
package ru.syvobex

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.syvobex.ui.activity.auth.LoginActivity
import ru.syvobex.ui.activity.main.MainActivity
import ru.syvobex.utils.service.SettingsService

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Each test gets its own instance and so its own server, which is stopped after the test.
     */
    private val server = startServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun rightLoginKeepsTokenAndOpensMainScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.submit("ivan", "secret")
        // Checked before any idling, while the request is still pending.
        assertNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })

        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // A new SettingsService reads the same preferences, so it sees the token the presenter
        // saved.
        assertNotNull(SettingsService(app).token)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun refusedLoginOrNoServerShowsErrorAndKeepsForm() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.submit("ivan", "wrong")
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast())

        // With the server stopped, the next call fails to connect instead of getting an HTTP 400,
        // which gives the second message.
        server.stop()
        // Reset so that the wait below sees only the new toast.
        ShadowToast.reset()
        login.submit("ivan", "secret")
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Нет связи с сервером", ShadowToast.getTextOfLatestToast())

        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertNull(SettingsService(app).token)
    }
}

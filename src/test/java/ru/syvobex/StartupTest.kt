/*
 * Checks the launch path. The launcher opens the login form, which stays put when no token is
 * saved. With a saved token the form opens the main screen and finishes. The main screen then
 * shows its title with Ready checked.
 */
package ru.syvobex

import android.widget.RadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvobex.ui.activity.auth.LoginActivity
import ru.syvobex.ui.activity.main.MainActivity
import ru.syvobex.utils.service.SettingsService

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Test
    fun launcherShowsLoginFormAndAuthorizedUserGoesOnToMainScreen() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        val form = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        // No token is saved yet, so the form starts nothing.
        assertNull(shadowOf(form).nextStartedActivity)

        // Written to the same preferences that LoginPresenter reads on first attach.
        SettingsService(app).token = "saved"
        // A new activity gets a new local presenter, whose first attach now sees the token.
        val login = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(login.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(app.getString(R.string.teh_monitoring), main.title)
        // No trip is running here, so Ready is expected to be the checked option.
        assertTrue(main.findViewById<RadioButton>(R.id.btReady)!!.isChecked)
    }
}

/*
 * Checks that SimplePresenter navigates when its view attaches. With false it pushes its screen
 * once the activity has resumed and set its navigator. With true it opens the screen as the new
 * root and finishes the current activity.
 */
package ru.syvobex

import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvobex.presentation.presenter.SimplePresenter
import ru.syvobex.ui.activity.auth.LoginActivity
import ru.syvobex.ui.activity.main.MainActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

@RunWith(RobolectricTestRunner::class)
class RoutingTest {

    /**
     * A screen that opens MainActivity, enough to tell which activity was started.
     */
    private val mainScreen = object : SupportAppScreen() {
        override fun getActivityIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    @Test
    fun simplePresenterPushesItsScreenOnceResumedOrMakesItTheNewRoot() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).create().start()
        val activity = controller.get()
        // Attached while the activity is only started, so no navigator is set yet and the command
        // waits.
        SimplePresenter(mainScreen, false).attachView(activity)
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // resume sets the navigator, and the waiting command then starts MainActivity without
        // finishing the login activity.
        controller.resume()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(activity.isFinishing)

        // Now that the activity is resumed, the new-root command runs at once and finishes the
        // login activity.
        SimplePresenter(mainScreen, true).attachView(activity)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

package ru.syvobex

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start, not a test (surefire's default names skip it): `mvn -q test -Dtest=StartApp` runs the
 * app under Robolectric, App made from the manifest, launches the launcher activity and prints what
 * its screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("${app.javaClass.simpleName} started ${screen.simpleName}: ${activity.title}")
        print(activity.window.decorView.findViewById<View>(android.R.id.content)!!, "  ")
        shadowOf(activity).nextStartedActivity?.let { println("and went on to ${it.component!!.className}") }
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.let { " \"${it.text}\"" + if (it.text.isEmpty()) " (${it.hint})" else "" }
        println(indent + view.javaClass.simpleName + (text ?: ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}

// Stand-in for Cicerone 5's SupportAppNavigator (not served): starts each screen's activity; a new
// root screen also finishes the current activity.
package ru.terrakok.cicerone.android.support

import androidx.fragment.app.FragmentActivity
import ru.terrakok.cicerone.Command
import ru.terrakok.cicerone.Navigator

class SupportAppNavigator(private val activity: FragmentActivity) : Navigator {

    override fun applyCommand(command: Command) {
        activity.startActivity(command.screen.getActivityIntent(activity))
        if (command.asRoot) activity.finish()
    }
}

// Stand-in for Cicerone 5's Router (not served): turns each call into a command for the navigator.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.android.support.SupportAppScreen

class Router internal constructor(private val navigatorHolder: NavigatorHolder) {

    fun navigateTo(screen: SupportAppScreen) = navigatorHolder.execute(Command(screen, false))

    /**
     * The screen becomes the only one: the current screen closes.
     */
    fun newRootScreen(screen: SupportAppScreen) = navigatorHolder.execute(Command(screen, true))
}

class Command(val screen: SupportAppScreen, val asRoot: Boolean)

interface Navigator {
    fun applyCommand(command: Command)
}

// Stand-in for Cicerone 5's NavigatorHolder (not served): commands given while no navigator is set
// wait, and run in order when one is set.
package ru.terrakok.cicerone

class NavigatorHolder {

    private var navigator: Navigator? = null

    private val pending = mutableListOf<Command>()

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        pending.forEach(navigator::applyCommand)
        pending.clear()
    }

    fun removeNavigator() {
        navigator = null
    }

    internal fun execute(command: Command) {
        navigator?.applyCommand(command) ?: pending.add(command)
    }
}

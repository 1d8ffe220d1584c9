// Stand-in for Cicerone 5 (not served): one Router and the NavigatorHolder that its commands go to.
package ru.terrakok.cicerone

class Cicerone private constructor() {

    val navigatorHolder = NavigatorHolder()

    val router = Router(navigatorHolder)

    companion object {
        @JvmStatic
        fun create() = Cicerone()
    }
}

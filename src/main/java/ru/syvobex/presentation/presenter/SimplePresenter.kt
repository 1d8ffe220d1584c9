/*
 * A presenter that only navigates: when its view first attaches, it either replaces the navigation
 * stack with the given screen or pushes that screen.
 */
package ru.syvobex.presentation.presenter

import javax.inject.Inject

import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.syvobex.App
import ru.syvobex.presentation.view.BaseMvpView

class SimplePresenter(private val routeScreen: SupportAppScreen, private val isRoot: Boolean) : BasePresenter<BaseMvpView>() {

    @Inject
    lateinit var router: Router

    init {
        // Fills router from the app component before onFirstViewAttach uses it.
        App.component.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (isRoot) router.newRootScreen(routeScreen)
        else router.navigateTo(routeScreen)
    }

}

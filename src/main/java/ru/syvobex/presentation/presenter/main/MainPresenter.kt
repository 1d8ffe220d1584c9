/*
 * Presents the main screen's ready and busy switch by asking whether the tracking service is
 * running. It restores the busy state on first attach and asks the view to start or stop the
 * service.
 */
package ru.syvobex.presentation.presenter.main

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import javax.inject.Inject
import ru.syvobex.App
import ru.syvobex.model.network.ApiService
import ru.syvobex.presentation.presenter.BasePresenter
import ru.syvobex.presentation.view.MainView
import ru.syvobex.service.LocationTrackingService

@InjectViewState
class MainPresenter : BasePresenter<MainView>() {

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var context: Context

    init {
        App.component.inject(this)
    }

    /**
     * A trip still running from an earlier session is shown as busy and bound again.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The check runs only on the first attach, so a screen that is already showing is not
        // switched again.
        if (LocationTrackingService.isServiceRunning(context)) {
            viewState.setIsBusy(true)
            viewState.bindService()
        }
    }

    /**
     * Stopping is left to the view, with no check of whether a trip is running.
     */
    fun onReadyClick() = viewState.stopTrackingService()

    fun onBusyClick() {
        // This guard keeps a second busy press from starting the service again during a trip.
        if (!LocationTrackingService.isServiceRunning(context)) viewState.startTrackingService()
    }
}

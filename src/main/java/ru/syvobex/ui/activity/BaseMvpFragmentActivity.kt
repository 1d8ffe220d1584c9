/*
 * Base for every screen. It joins Moxy's delegate, Cicerone navigation, permission and
 * location-settings results, and a loading dialog. Injection comes before the delegate's onCreate,
 * and the navigator is set only while the activity is resumed, so router commands reach only the
 * activity in the foreground.
 */
package ru.syvobex.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import com.arellomobile.mvp.MvpDelegate
import com.trello.rxlifecycle3.components.support.RxFragmentActivity
import javax.inject.Inject
import ru.syvobex.App
import ru.syvobex.presentation.view.BaseMvpView
import ru.syvobex.utils.manager.PermissionManager
import ru.syvobex.utils.manager.RxLocationSettings
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.android.support.SupportAppNavigator

/**
 * Drives the Moxy delegate through the activity lifecycle, so that @InjectPresenter fields are
 * bound in onCreate and the presenters see the view between onStart and onStop.
 */
abstract class BaseMvpFragmentActivity : RxFragmentActivity(), BaseMvpView {

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    /**
     * Built with this activity, so screens opened by the router are started from it.
     */
    private val navigator = SupportAppNavigator(this)

    private val mvpDelegate by lazy { MvpDelegate(this) }

    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onResume uses navigatorHolder, which is lateinit until this call.
        App.component.inject(this)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        // Attaches again because onSaveInstanceState may have detached the view without an onStop
        // following.
        mvpDelegate.onAttach()
        navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        // Removed before super.onPause, so router commands issued from here on wait in Cicerone
        // until a navigator is set again.
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
        // Detaching after the state is saved keeps later view commands queued in the view state
        // instead of reaching the UI.
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate.onDestroyView()
        // Presenters are destroyed only when the activity finishes, so a rotation keeps them and
        // their running requests.
        if (isFinishing) mvpDelegate.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result is handed on; PermissionManager ignores request codes other than its own.
        PermissionManager.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RxLocationSettings likewise acts only on its own request code.
        RxLocationSettings.onActivityResult(requestCode, resultCode)
    }

    override fun showLoadingDialog() {
        // Indeterminate and not cancelable; the reference lets closeLoadingDialog dismiss it.
        loadingDialog = ProgressDialog.show(this, null, "Загрузка…", true)
    }

    override fun closeLoadingDialog() {
        // With no dialog showing, this does nothing.
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}

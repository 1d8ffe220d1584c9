/*
 * Main screen where the user switches between ready and busy, and the tracked time is shown while
 * busy. Choosing busy first checks location permissions and then device location settings; only
 * when both pass is the presenter told. The presenter calls back through MainView to start, bind
 * or stop LocationTrackingService. The activity keeps a reference to the bound service, and a
 * one-second timer reads the service's start time from it to show the elapsed trip time. Logout is
 * refused while busy.
 */
package ru.syvobex.ui.activity.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.ContextThemeWrapper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_main.*
import ru.syvobex.R
import ru.syvobex.presentation.presenter.main.MainPresenter
import ru.syvobex.presentation.view.MainView
import ru.syvobex.service.LocationTrackingService
import ru.syvobex.ui.activity.BaseMvpFragmentActivity
import ru.syvobex.ui.activity.auth.LoginActivity
import ru.syvobex.utils.helpers.click
import ru.syvobex.utils.helpers.showErrorToast
import ru.syvobex.utils.helpers.showWarningToast
import ru.syvobex.utils.manager.PermissionManager
import ru.syvobex.utils.manager.RxLocationSettings
import ru.syvobex.utils.service.SettingsService

class MainActivity : BaseMvpFragmentActivity(), MainView {
    @InjectPresenter
    lateinit var presenter: MainPresenter

    /**
     * Set only while bound; while it is null the timer hides the time display.
     */
    private var serviceRef: LocationTrackingService? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Assumes the service runs in this process and returns its local binder.
            val binder = service as LocationTrackingService.MyLocalBinder
            serviceRef = binder.getService()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceRef = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupSwitchButton()
        // The factory must exist before the timer's first tick, one second later, calls setText.
        setupTextSwitcher()
        scheduleTimer()

        title = getString(R.string.teh_monitoring)

        // Logging out is only allowed while not on the way
        btLogout.click {
            if (!btBusy.isChecked) {
                // Clearing the stored authorization sends the user to login on the next start, and
                // finish keeps this screen off the back stack.
                SettingsService(this).clearAuthorized()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            } else {
                showErrorToast(this, "Нельзя выйти, пока вы в пути")
            }
        }
    }


    private fun setupTextSwitcher() {
        // TextSwitcher asks this factory for the two TextViews it swaps between, each styled
        // through the theme wrapper.
        textSwitcher.setFactory {
            val ctx = ContextThemeWrapper(this@MainActivity, R.style.TimeTextAppearance)
            TextView(ctx, null, 0)
        }

        val fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        val fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out)
        fadeInAnimation.duration = 200
        fadeOutAnimation.duration = 200
        textSwitcher.inAnimation = fadeInAnimation
        textSwitcher.outAnimation = fadeOutAnimation
    }

    override fun bindService() {
        // BIND_AUTO_CREATE creates the service if it is missing. serviceRef is filled later,
        // asynchronously, in onServiceConnected.
        bindService(Intent(this, LocationTrackingService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun startTrackingService() {
        // Starting the service, and not only binding to it, keeps it alive after the activity
        // unbinds.
        startService(Intent(this, LocationTrackingService::class.java))
        bindService()
    }

    override fun stopTrackingService() {
        // A service that is still bound is not destroyed by stopService, so the binding is
        // released first.
        unbindService()
        stopService(Intent(this, LocationTrackingService::class.java))
        // onServiceDisconnected is not called on a normal unbind, so the reference is cleared here
        // to stop the timer.
        serviceRef = null
    }

    override fun setIsBusy(isBusy: Boolean) {
        if (isBusy) {
            // Checking a button programmatically also fires its listener from setupSwitchButton,
            // so this runs the same path as a tap.
            btBusy.isChecked = true
        } else {
            btReady.isChecked = true
        }
    }

    private fun unbindService() {
        try {
            // unbindService throws when nothing is bound, so both stopTrackingService and
            // onDestroy can call this safely.
            unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Updates the elapsed trip time every second while the tracking service runs
    @SuppressLint("CheckResult")
    private fun scheduleTimer() {
        // The interval ticks off the main thread and is disposed on DESTROY. observeOn moves view
        // updates to the main thread.
        Observable
            .interval(1, TimeUnit.SECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val startDate = serviceRef?.timeStart
                if (startDate != null) {
                    // Example: a start 65000 ms ago gives 65 seconds.
                    val seconds = (Date().time - startDate) / 1000
                    val str = "В пути\n" + timeString(seconds)
                    textSwitcher.setText(str)
                    textSwitcher.visibility = View.VISIBLE
                } else {
                    textSwitcher.visibility = View.GONE
                }
            }
    }

    private fun timeString(seconds: Long): String {
        // Example: 3725 seconds gives hrs 1, mins (3725-3600)/60 = 2, secs 5, so "01:02:05". Hours
        // above 99 print with more digits.
        val hrs = seconds / 3600
        val mins = (seconds - hrs * 3600) / 60
        val secs = seconds - (hrs * 3600 + mins * 60)
        return String.format("%02d:%02d:%02d", hrs, mins, secs)
    }

    private fun setupSwitchButton() {
        // Only the newly checked button acts; unchecked events are ignored.
        btReady.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                vSwitch.setTintColor(ContextCompat.getColor(this, R.color.readyColor))
                presenter.onReadyClick()
            }
        }
        btBusy.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The busy tint is applied right away, before the asynchronous checks finish.
                onBusyClick()
                vSwitch.setTintColor(ContextCompat.getColor(this, R.color.busyColor))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun onBusyClick() {
        checkPermissions()
            .flatMap {
                if (it) {
                    checkLocationSettings()
                } else {
                    showWarningToast(this, getString(R.string.location_permissions_required))
                    Single.just(false)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isSuccess ->
                if (isSuccess) {
                    // Only a full pass reaches the presenter.
                    presenter.onBusyClick()
                } else {
                    // Switch back to "ready" when location is unavailable
                    Handler().postDelayed({
                        btReady.isChecked = true
                    }, 250)
                }
            }
    }

    private fun checkPermissions(): Single<Boolean> {
        // Emits true at once if both permissions are held; otherwise it emits the result of the
        // request callback.
        return Single.create { emitter ->
            val permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (PermissionManager.isPermissionsGranted(this, *permissions)) {
                emitter.onSuccess(true)
            } else {
                PermissionManager.requestPermissions(this, permissions, Consumer {
                    emitter.onSuccess(it)
                })
            }
        }
    }

    private fun checkLocationSettings(): Single<Boolean> {
        // Asks for high-accuracy location; onBusyClick treats a false result from ensure as
        // failure.
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
            .build()
        return RxLocationSettings
            .with(this)
            .ensure(request)
    }

    override fun onDestroy() {
        // Only the binding ends here; a started service keeps running after the activity is
        // destroyed.
        unbindService()
        super.onDestroy()
    }

}

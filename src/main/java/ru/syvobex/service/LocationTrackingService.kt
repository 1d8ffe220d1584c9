/*
 * A foreground service requests location updates every 30 seconds and sends each fix's latitude
 * and longitude through apiService.sendCoords. onStartCommand injects dependencies, posts the
 * ongoing notification and starts the location subscription, in that order, and returns
 * START_STICKY. The location stream and each request still in flight are held in one
 * CompositeDisposable, and onDestroy disposes it to stop them all. A client that binds gets
 * MyLocalBinder, whose getService returns this instance. isServiceRunning looks for this class
 * among the running services.
 */
package ru.syvobex.service

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.google.android.gms.location.LocationRequest
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

import ru.syvobex.App
import ru.syvobex.R
import ru.syvobex.model.network.ApiService
import ru.syvobex.ui.activity.main.MainActivity

class LocationTrackingService : Service() {

    /**
     * Set by App.component.inject in onStartCommand and read by sendLocation, so locations must
     * not arrive before the service has been started.
     */
    @Inject
    lateinit var apiService: ApiService

    companion object {
        const val CHANNEL_ID = "ru.vsteh-car.MAIN_CHANNEL_ID"
        const val CHANNEL_NAME = "LocationTrackerChannel"

        /**
         * Returns true as soon as a running service's class name equals this class's name. It
         * returns false when the manager is unavailable or no entry matches. Integer.MAX_VALUE
         * removes the cap on the list length.
         */
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            manager?.getRunningServices(Integer.MAX_VALUE)?.forEach {
                if (LocationTrackingService::class.java.name == it.service.className) {
                    return true
                }
            }

            return false
        }
    }

    private val myBinder = MyLocalBinder()

    /**
     * Holds the location subscription and every pending sendCoords request until onDestroy
     * disposes it.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * Keeps the current location subscription so that a repeated start can remove it from
     * compositeDisposable.
     */
    private var locationDisposable: Disposable? = null

    val timeStart = Date().time

    override fun onBind(intent: Intent): IBinder {
        return myBinder
    }

    // A sticky restart may deliver a null intent
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start command, before startListenForLocation can deliver fixes that need
        // apiService.
        App.component.inject(this)
        startForeground(applicationContext)
        startListenForLocation()
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again.
        return START_STICKY
    }

    /**
     * No permission check runs here, so the caller must already hold location permission.
     */
    @SuppressLint("MissingPermission")
    fun startListenForLocation() {
        // Balanced-power accuracy with an interval of TimeUnit.SECONDS.toMillis(30), which is
        // 30000 ms.
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(TimeUnit.SECONDS.toMillis(30))
        // A repeated start replaces the running subscription; remove also disposes it.
        locationDisposable?.let { compositeDisposable.remove(it) }
        // Each failure is printed and the stream is resubscribed 30 s later. Updates arrive on the
        // main thread, where sendLocation runs.
        val disposable = ReactiveLocationProvider(this)
            .getUpdatedLocation(locationRequest)
            .retryWhen { errors -> errors.doOnNext { it.printStackTrace() }.delay(30, TimeUnit.SECONDS) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    sendLocation(it)
                },
                {
                    // Provider errors are retried above after 30 s; only a failing retry ends
                    // the stream.
                    it.printStackTrace()
                }
            )
        locationDisposable = disposable
        compositeDisposable.add(disposable)
    }

    private fun sendLocation(location: Location) {
        // Declared first so that the doFinally lambda can refer to the Disposable that subscribe
        // returns. The lambda runs only after the request ends on the io thread.
        lateinit var disposable: Disposable
        // doFinally uses delete, which, unlike remove, takes the finished request out of
        // compositeDisposable without disposing it again.
        disposable = apiService.sendCoords(
            location.latitude,
            location.longitude
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { compositeDisposable.delete(disposable) }
            .subscribe(
                {
                    Logger.d("cords sent")
                },
                {
                    // A failed send is only logged, and the fix is neither retried nor kept.
                    Logger.d("cords send error")
                }
            )

        // Tracked so onDestroy cancels any request still in flight; removed once it ends.
        compositeDisposable.add(disposable)
    }

    /**
     * Returned from onBind, so a client bound in the same process can call getService and reach
     * this instance directly.
     */
    inner class MyLocalBinder : Binder() {
        fun getService(): LocationTrackingService = this@LocationTrackingService
    }

    private fun createChannel(context: Context) {
        // Notification channels exist only from Android O. Older versions use the priority set in
        // startForeground instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.apply {
            enableLights(true)
            lightColor = Color.parseColor("#e8334a")
            enableVibration(true)
            description = "notification channel description"
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setShowBadge(true)
        }

        notificationManager?.createNotificationChannel(notificationChannel)
    }

    private fun startForeground(context: Context) {
        createChannel(context)

        // Tapping the notification opens MainActivity with title, message and a notification flag
        // as extras. FLAG_ACTIVITY_NEW_TASK lets the activity start from the service's context.
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("title", "Вы в пути")
            putExtra("message", "Идет трекинг вашей геопозиции")
            putExtra("notification", true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its
        // extras with these.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // On O and later the builder takes the channel ID. Older builders set PRIORITY_MAX,
        // because they have no channel.
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_car_gps)
                .setAutoCancel(false)
                .setContentTitle("Вы в пути")
                .setStyle(Notification.BigTextStyle().bigText("Идет трекинг вашей геопозиции"))
                .setContentText("Идет трекинг вашей геопозиции")
                .build()
        } else {
            Notification.Builder(context)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_car_gps)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentTitle("Вы в пути")
                .setStyle(Notification.BigTextStyle().bigText("Идет трекинг вашей геопозиции"))
                .setContentText("Идет трекинг вашей геопозиции")
                .build()
        }
        // Every start posts under the same ID, so a repeated start replaces the one notification
        // rather than adding a second.
        startForeground(999, notification)
    }

    override fun onDestroy() {
        // Cancels the location stream and any sendCoords request still running. A disposed
        // CompositeDisposable also disposes anything added to it later.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}

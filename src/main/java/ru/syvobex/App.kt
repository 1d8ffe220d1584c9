/*
 * Adds an Android log adapter for the whole process, then builds the one dependency graph that
 * presenters, activities and the tracking service reach through the static component.
 */
package ru.syvobex

import android.app.Application
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import ru.syvobex.di.AppComponent
import ru.syvobex.di.AppModule
import ru.syvobex.di.DaggerAppComponent

class App : Application() {

    companion object {
        lateinit var component: AppComponent
    }

    override fun onCreate() {
        super.onCreate()
        Logger.addLogAdapter(AndroidLogAdapter())
        component = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }
}

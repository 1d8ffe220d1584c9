/*
 * Provides the app-wide objects: the Application as Context, the router and navigator holder of
 * one Cicerone, and a Retrofit client for the server API whose requests carry the saved token.
 */
package ru.syvobex.di

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.syvobex.App
import ru.syvobex.R
import ru.syvobex.model.network.VsTeh
import ru.syvobex.utils.service.SettingsService
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

@Module
class AppModule(private val app: App) {

    /**
     * One Cicerone per module, so the router that presenters send commands to and the holder that
     * activities set their navigator on belong together.
     */
    private val cicerone = Cicerone.create()

    @Provides
    @Singleton
    fun provideContext(): Context = app

    @Provides
    @Singleton
    fun provideRouter(): Router = cicerone.router

    @Provides
    @Singleton
    fun provideNavigatorHolder(): NavigatorHolder = cicerone.navigatorHolder

    /**
     * The token is read on every request, so a login or logout applies to the next call.
     */
    @Provides
    @Singleton
    fun provideVsTeh(context: Context, settingsService: SettingsService): VsTeh {
        // The interceptor runs for each request; with no token saved, the request goes out with no
        // Authorization header at all.
        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val token = settingsService.token
                val request = chain.request().newBuilder()
                if (token != null) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            })
            .build()
        // The base URL comes from a string resource, Gson parses the bodies, and the RxJava2
        // adapter lets the VsTeh methods return Single.
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(VsTeh::class.java)
    }
}

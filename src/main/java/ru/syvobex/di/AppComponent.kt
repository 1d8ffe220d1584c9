/*
 * Lists the graph's entry points: each inject fills the @Inject fields of one kind of object.
 * AppModule, built with the Application, supplies the context, the navigation objects and the
 * network client that these fields draw on.
 */
package ru.syvobex.di

import dagger.Component
import javax.inject.Singleton
import ru.syvobex.presentation.presenter.SimplePresenter
import ru.syvobex.presentation.presenter.auth.LoginPresenter
import ru.syvobex.presentation.presenter.main.MainPresenter
import ru.syvobex.service.LocationTrackingService
import ru.syvobex.ui.activity.BaseMvpFragmentActivity

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun inject(presenter: SimplePresenter)

    fun inject(presenter: LoginPresenter)

    fun inject(presenter: MainPresenter)

    fun inject(service: LocationTrackingService)

    fun inject(activity: BaseMvpFragmentActivity)
}

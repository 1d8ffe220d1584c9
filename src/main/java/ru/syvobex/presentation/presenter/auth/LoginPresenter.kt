/*
 * Runs the login screen. On first attach it skips ahead when a token is already saved. login posts
 * the credentials off the main thread, saves the returned token and opens the main screen, or else
 * shows one of two error texts.
 */
package ru.syvobex.presentation.presenter.auth

import com.arellomobile.mvp.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import ru.syvobex.App
import ru.syvobex.model.network.ApiService
import ru.syvobex.presentation.presenter.BasePresenter
import ru.syvobex.presentation.view.auth.LoginView
import ru.syvobex.utils.service.SettingsService

@InjectViewState
class LoginPresenter : BasePresenter<LoginView>() {

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var settingsService: SettingsService

    /**
     * The fields are filled at construction, so App.onCreate must have built the component before
     * any LoginPresenter is created.
     */
    init {
        App.component.inject(this)
    }

    /**
     * Because of this check, a relaunch with a saved token passes straight through the form.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (settingsService.isAuthorized) viewState.startMainActivity()
    }

    fun login(login: String, password: String) {
        viewState.showLoadingDialog()
        // doOnEvent runs on the main thread for both success and error, so the dialog is closed
        // before either handler below runs.
        unsubscribeOnDestroy(apiService.login(login, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> viewState.closeLoadingDialog() }
            .subscribe({
                // Once saved, the token is read by the network interceptor on the next request and
                // by isAuthorized on the next launch.
                settingsService.token = it.accessToken
                viewState.startMainActivity()
            }, {
                // The token endpoint answers 400 to a wrong login or password.
                viewState.showError(
                    if (it is HttpException && it.code() == 400) "Неверный логин или пароль"
                    else "Нет связи с сервером"
                )
            }))
    }
}

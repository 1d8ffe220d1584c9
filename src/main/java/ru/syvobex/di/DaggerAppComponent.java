/*
 * Implements AppComponent from providers: initialize builds them once, in dependency order, and
 * each inject method pulls the objects it needs from them. Builder refuses to build without an
 * AppModule. Context, Router, NavigatorHolder and VsTeh are wrapped in DoubleCheck, so each is
 * made once per component, while SettingsService and ApiService come from factories that are not
 * wrapped here.
 */
package ru.syvobex.di;

import android.content.Context;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.syvobex.model.network.ApiService;
import ru.syvobex.model.network.ApiService_Factory;
import ru.syvobex.model.network.VsTeh;
import ru.syvobex.presentation.presenter.SimplePresenter;
import ru.syvobex.presentation.presenter.SimplePresenter_MembersInjector;
import ru.syvobex.presentation.presenter.auth.LoginPresenter;
import ru.syvobex.presentation.presenter.auth.LoginPresenter_MembersInjector;
import ru.syvobex.presentation.presenter.main.MainPresenter;
import ru.syvobex.presentation.presenter.main.MainPresenter_MembersInjector;
import ru.syvobex.service.LocationTrackingService;
import ru.syvobex.service.LocationTrackingService_MembersInjector;
import ru.syvobex.ui.activity.BaseMvpFragmentActivity;
import ru.syvobex.ui.activity.BaseMvpFragmentActivity_MembersInjector;
import ru.syvobex.utils.service.SettingsService;
import ru.syvobex.utils.service.SettingsService_Factory;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Router> provideRouterProvider;

  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  private Provider<SettingsService> settingsServiceProvider;

  private Provider<VsTeh> provideVsTehProvider;

  private Provider<ApiService> apiServiceProvider;

  /**
   * Private, so the component is made only through Builder.build, which has already checked the
   * module.
   */
  private DaggerAppComponent(AppModule appModuleParam) {
    initialize(appModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The module's provide methods stand in for its generated factories; DoubleCheck keeps one
   * instance of each singleton.
   */
  private void initialize(final AppModule appModuleParam) {
    this.provideContextProvider = DoubleCheck.provider(appModuleParam::provideContext);
    this.provideRouterProvider = DoubleCheck.provider(appModuleParam::provideRouter);
    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(appModuleParam::provideNavigatorHolder);
    // Not wrapped in DoubleCheck, so different injections may get different SettingsService
    // objects; they share state through the preferences file they read.
    this.settingsServiceProvider = SettingsService_Factory.create(provideContextProvider);
    // provideVsTeh needs both earlier providers. The lambda reads them at the first get, and
    // DoubleCheck keeps that one client, so its interceptor holds the SettingsService it got then.
    this.provideVsTehProvider =
        DoubleCheck.provider(
            () ->
                appModuleParam.provideVsTeh(
                    provideContextProvider.get(), settingsServiceProvider.get()));
    this.apiServiceProvider = ApiService_Factory.create(provideVsTehProvider);
  }

  @Override
  public void inject(SimplePresenter presenter) {
    SimplePresenter_MembersInjector.injectRouter(presenter, provideRouterProvider.get());
  }

  @Override
  public void inject(LoginPresenter presenter) {
    // LoginPresenter gets a SettingsService for saving the token, and an ApiService that wraps the
    // single VsTeh.
    LoginPresenter_MembersInjector.injectApiService(presenter, apiServiceProvider.get());
    LoginPresenter_MembersInjector.injectSettingsService(presenter, settingsServiceProvider.get());
  }

  @Override
  public void inject(MainPresenter presenter) {
    MainPresenter_MembersInjector.injectApiService(presenter, apiServiceProvider.get());
    MainPresenter_MembersInjector.injectContext(presenter, provideContextProvider.get());
  }

  @Override
  public void inject(LocationTrackingService service) {
    LocationTrackingService_MembersInjector.injectApiService(service, apiServiceProvider.get());
  }

  @Override
  public void inject(BaseMvpFragmentActivity activity) {
    // Activities get the holder from the same Cicerone whose Router SimplePresenter receives, so
    // router commands reach whichever activity has set its navigator.
    BaseMvpFragmentActivity_MembersInjector.injectNavigatorHolder(
        activity, provideNavigatorHolderProvider.get());
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // Rejects null at once, instead of at build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // build throws IllegalStateException if appModule was never set.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}

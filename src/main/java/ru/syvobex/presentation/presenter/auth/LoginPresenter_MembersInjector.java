/*
 * Fills the apiService and settingsService fields of a LoginPresenter from two providers.
 * injectMembers asks each provider once per call, the ApiService first, and passes the results to
 * the static setters, which can also be used alone with ready values.
 */
package ru.syvobex.presentation.presenter.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvobex.model.network.ApiService;
import ru.syvobex.utils.service.SettingsService;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  /**
   * Both providers are kept for the injector's lifetime and queried anew on every injectMembers
   * call.
   */
  public LoginPresenter_MembersInjector(Provider<ApiService> apiServiceProvider,
      Provider<SettingsService> settingsServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  public static MembersInjector<LoginPresenter> create(Provider<ApiService> apiServiceProvider,
      Provider<SettingsService> settingsServiceProvider) {
    return new LoginPresenter_MembersInjector(apiServiceProvider, settingsServiceProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectSettingsService(instance, settingsServiceProvider.get());
  }

  /**
   * Assigns the field directly, so it must not be private in LoginPresenter; a repeated call
   * replaces the earlier ApiService.
   */
  public static void injectApiService(LoginPresenter instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectSettingsService(LoginPresenter instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }
}

/*
 * Fills a MainPresenter's apiService and context fields from two providers. Each injectMembers
 * call asks both providers once, ApiService before Context, and routes the values through static
 * setters that accept ready values too.
 */
package ru.syvobex.presentation.presenter.main;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvobex.model.network.ApiService;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  public MainPresenter_MembersInjector(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MainPresenter> create(Provider<ApiService> apiServiceProvider,
      Provider<Context> contextProvider) {
    return new MainPresenter_MembersInjector(apiServiceProvider, contextProvider);
  }

  /**
   * Injecting the same presenter twice replaces both fields with whatever the providers return at
   * that time.
   */
  @Override
  public void injectMembers(MainPresenter instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectApiService(MainPresenter instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * The Context is stored as given; nothing here checks it for null or changes it.
   */
  public static void injectContext(MainPresenter instance, Context context) {
    instance.context = context;
  }
}

/*
 * Sets the router field of a SimplePresenter from a Router provider; injectMembers fetches one
 * Router and hands it to the static injectRouter, which callers can also use with a Router they
 * already hold.
 */
package ru.syvobex.presentation.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.Router;

public final class SimplePresenter_MembersInjector implements MembersInjector<SimplePresenter> {
  private final Provider<Router> routerProvider;

  public SimplePresenter_MembersInjector(Provider<Router> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<SimplePresenter> create(
      Provider<Router> routerProvider) {
    return new SimplePresenter_MembersInjector(routerProvider);
  }

  @Override
  public void injectMembers(SimplePresenter instance) {
    injectRouter(instance, routerProvider.get());
  }

  /**
   * Writes the field directly, so router must not be private in SimplePresenter; any earlier value
   * is overwritten.
   */
  public static void injectRouter(SimplePresenter instance, Router router) {
    instance.router = router;
  }
}

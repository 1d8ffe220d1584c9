/*
 * Assigns a NavigatorHolder to a BaseMvpFragmentActivity's navigatorHolder field; injectMembers
 * pulls one from the provider and delegates to the static injectNavigatorHolder, which can also be
 * called with an existing holder.
 */
package ru.syvobex.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;

public final class BaseMvpFragmentActivity_MembersInjector implements MembersInjector<BaseMvpFragmentActivity> {
  private final Provider<NavigatorHolder> navigatorHolderProvider;

  public BaseMvpFragmentActivity_MembersInjector(Provider<NavigatorHolder> navigatorHolderProvider) {
    this.navigatorHolderProvider = navigatorHolderProvider;
  }

  public static MembersInjector<BaseMvpFragmentActivity> create(
      Provider<NavigatorHolder> navigatorHolderProvider) {
    return new BaseMvpFragmentActivity_MembersInjector(navigatorHolderProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragmentActivity instance) {
    injectNavigatorHolder(instance, navigatorHolderProvider.get());
  }

  /**
   * The field is written without any check, so a null holder from the caller or provider is stored
   * as is; the field cannot be private since this class sets it.
   */
  public static void injectNavigatorHolder(BaseMvpFragmentActivity instance,
      NavigatorHolder navigatorHolder) {
    instance.navigatorHolder = navigatorHolder;
  }
}

/*
 * Creates SettingsService objects from a Context. get and provideInstance read the Context from
 * the provider on each call, while newSettingsService takes one directly; all three paths end in
 * the same constructor.
 */
package ru.syvobex.utils.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsService_Factory implements Factory<SettingsService> {
  private final Provider<Context> contextProvider;

  public SettingsService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsService get() {
    return provideInstance(contextProvider);
  }

  public static SettingsService provideInstance(Provider<Context> contextProvider) {
    return new SettingsService(contextProvider.get());
  }

  /**
   * create only stores the provider; no SettingsService is built until get is called.
   */
  public static SettingsService_Factory create(Provider<Context> contextProvider) {
    return new SettingsService_Factory(contextProvider);
  }

  public static SettingsService newSettingsService(Context context) {
    return new SettingsService(context);
  }
}

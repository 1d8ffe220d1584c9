/*
 * Creates ErrorProvider objects from a Context: get defers to provideInstance, which reads the
 * Context provider and calls the constructor, while newErrorProvider skips the provider and uses a
 * Context already at hand.
 */
package ru.syvobex.utils.provider;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorProvider_Factory implements Factory<ErrorProvider> {
  private final Provider<Context> contextProvider;

  public ErrorProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ErrorProvider get() {
    return provideInstance(contextProvider);
  }

  /**
   * Nothing is cached here: each call queries the provider and builds a new ErrorProvider.
   */
  public static ErrorProvider provideInstance(Provider<Context> contextProvider) {
    return new ErrorProvider(contextProvider.get());
  }

  public static ErrorProvider_Factory create(Provider<Context> contextProvider) {
    return new ErrorProvider_Factory(contextProvider);
  }

  public static ErrorProvider newErrorProvider(Context context) {
    return new ErrorProvider(context);
  }
}

/*
 * Builds ApiService objects around a VsTeh obtained from a provider; get, provideInstance and
 * newApiService all end in the same constructor and differ only in where the VsTeh comes from.
 */
package ru.syvobex.model.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiService_Factory implements Factory<ApiService> {
  private final Provider<VsTeh> vsTehProvider;

  public ApiService_Factory(Provider<VsTeh> vsTehProvider) {
    this.vsTehProvider = vsTehProvider;
  }

  @Override
  public ApiService get() {
    return provideInstance(vsTehProvider);
  }

  /**
   * Calls vsTehProvider.get once per invocation, so every result is a new ApiService.
   */
  public static ApiService provideInstance(Provider<VsTeh> vsTehProvider) {
    return new ApiService(vsTehProvider.get());
  }

  public static ApiService_Factory create(Provider<VsTeh> vsTehProvider) {
    return new ApiService_Factory(vsTehProvider);
  }

  public static ApiService newApiService(VsTeh vsTeh) {
    return new ApiService(vsTeh);
  }
}

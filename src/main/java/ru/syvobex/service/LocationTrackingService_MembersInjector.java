/*
 * Sets the apiService field of a LocationTrackingService, either through injectMembers, which
 * queries the ApiService provider, or through the static injectApiService with a value the caller
 * supplies.
 */
package ru.syvobex.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvobex.model.network.ApiService;

public final class LocationTrackingService_MembersInjector implements MembersInjector<LocationTrackingService> {
  private final Provider<ApiService> apiServiceProvider;

  public LocationTrackingService_MembersInjector(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LocationTrackingService> create(
      Provider<ApiService> apiServiceProvider) {
    return new LocationTrackingService_MembersInjector(apiServiceProvider);
  }

  /**
   * The provider is asked on every call, so injecting twice may leave a different ApiService in
   * place.
   */
  @Override
  public void injectMembers(LocationTrackingService instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(LocationTrackingService instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}

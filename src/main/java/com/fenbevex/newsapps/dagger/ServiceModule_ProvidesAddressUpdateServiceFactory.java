/*
 * Builds an AddressUpdateService on request by pulling a Context, a LocationManager, a Geocoder
 * and a LocationRepository from their providers and passing them to
 * ServiceModule.providesAddressUpdateService. get() resolves the providers afresh on every call
 * and stores no result, so any reuse of instances depends on the providers or the module. The
 * static providesAddressUpdateService lets a caller that already holds the four values skip the
 * providers.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;

import com.fenbevex.newsapps.repository.weather.LocationRepository;
import com.fenbevex.newsapps.service.weather.AddressUpdateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ServiceModule_ProvidesAddressUpdateServiceFactory implements Factory<AddressUpdateService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Geocoder> geocoderProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  // Only stores its arguments; no provider is resolved until get() runs.
  public ServiceModule_ProvidesAddressUpdateServiceFactory(ServiceModule module, Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider, Provider<Geocoder> geocoderProvider, Provider<LocationRepository> locationRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.geocoderProvider = geocoderProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public AddressUpdateService get() {
    // The provider calls run left to right; if one throws, later providers and the module are not
    // reached.
    return providesAddressUpdateService(module, contextProvider.get(), locationManagerProvider.get(), geocoderProvider.get(), locationRepositoryProvider.get());
  }

  public static ServiceModule_ProvidesAddressUpdateServiceFactory create(ServiceModule module, Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider, Provider<Geocoder> geocoderProvider, Provider<LocationRepository> locationRepositoryProvider) {
    return new ServiceModule_ProvidesAddressUpdateServiceFactory(module, contextProvider, locationManagerProvider, geocoderProvider, locationRepositoryProvider);
  }

  public static AddressUpdateService providesAddressUpdateService(ServiceModule instance, Context context, LocationManager locationManager, Geocoder geocoder, LocationRepository locationRepository) {
    // checkNotNullFromProvides passes the module's result through unchanged but throws
    // NullPointerException when it is null, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesAddressUpdateService(context, locationManager, geocoder, locationRepository));
  }
}

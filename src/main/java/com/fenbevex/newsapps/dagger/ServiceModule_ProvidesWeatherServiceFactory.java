/*
 * Supplies a WeatherService by resolving a LocationRepository and a Geocoder and passing them to
 * ServiceModule.providesWeatherService; every get() repeats both lookups and the module call.
 */
package com.fenbevex.newsapps.dagger;

import android.location.Geocoder;

import com.fenbevex.newsapps.repository.weather.LocationRepository;
import com.fenbevex.newsapps.service.weather.WeatherService;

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
public final class ServiceModule_ProvidesWeatherServiceFactory implements Factory<WeatherService> {
  private final ServiceModule module;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<Geocoder> geocoderProvider;

  // Both providers are stored unresolved, so creating the factory resolves neither dependency.
  public ServiceModule_ProvidesWeatherServiceFactory(ServiceModule module, Provider<LocationRepository> locationRepositoryProvider, Provider<Geocoder> geocoderProvider) {
    this.module = module;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.geocoderProvider = geocoderProvider;
  }

  @Override
  public WeatherService get() {
    // The repository is looked up first; if that throws, the Geocoder provider is not called.
    return providesWeatherService(module, locationRepositoryProvider.get(), geocoderProvider.get());
  }

  public static ServiceModule_ProvidesWeatherServiceFactory create(ServiceModule module, Provider<LocationRepository> locationRepositoryProvider, Provider<Geocoder> geocoderProvider) {
    // Static alternative to the constructor with identical arguments.
    return new ServiceModule_ProvidesWeatherServiceFactory(module, locationRepositoryProvider, geocoderProvider);
  }

  public static WeatherService providesWeatherService(ServiceModule instance, LocationRepository locationRepository, Geocoder geocoder) {
    // A null from the module becomes a NullPointerException via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.providesWeatherService(locationRepository, geocoder));
  }
}

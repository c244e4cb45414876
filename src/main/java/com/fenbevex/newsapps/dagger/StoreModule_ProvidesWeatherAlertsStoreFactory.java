/*
 * Supplies the weather alerts store to Dagger: get() resolves a ContextStore of WeatherAlert lists
 * and the weather alerts service URLs from NetworkModule, then hands both to
 * StoreModule.providesWeatherAlertsStore. Unlike the sections and video shelves factories, the URL
 * argument here is NetworkModule.WeatherAlertsServiceUrls rather than Urls. create wires the
 * factory, and the static method serves callers that already hold resolved values.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.weather.alerts.WeatherAlertsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;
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
public final class StoreModule_ProvidesWeatherAlertsStoreFactory implements Factory<WeatherAlertsStore> {
  private final StoreModule module;

  private final Provider<ContextStore<String, List<WeatherAlert>>> contextStoreProvider;

  private final Provider<NetworkModule.WeatherAlertsServiceUrls> serviceUrlsProvider;

  public StoreModule_ProvidesWeatherAlertsStoreFactory(StoreModule module, Provider<ContextStore<String, List<WeatherAlert>>> contextStoreProvider, Provider<NetworkModule.WeatherAlertsServiceUrls> serviceUrlsProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.serviceUrlsProvider = serviceUrlsProvider;
  }

  @Override
  public WeatherAlertsStore get() {
    // Each call pulls fresh values from both providers and builds a new store; whether it is
    // shared depends on the component's scoping.
    return providesWeatherAlertsStore(module, contextStoreProvider.get(), serviceUrlsProvider.get());
  }

  public static StoreModule_ProvidesWeatherAlertsStoreFactory create(StoreModule module, Provider<ContextStore<String, List<WeatherAlert>>> contextStoreProvider, Provider<NetworkModule.WeatherAlertsServiceUrls> serviceUrlsProvider) {
    return new StoreModule_ProvidesWeatherAlertsStoreFactory(module, contextStoreProvider, serviceUrlsProvider);
  }

  public static WeatherAlertsStore providesWeatherAlertsStore(StoreModule instance, ContextStore<String, List<WeatherAlert>> contextStore, NetworkModule.WeatherAlertsServiceUrls serviceUrls) {
    // A null return from the module method throws here through checkNotNullFromProvides, so no
    // null store reaches injection.
    return Preconditions.checkNotNullFromProvides(instance.providesWeatherAlertsStore(contextStore, serviceUrls));
  }
}

/*
 * Supplies the weather store to Dagger, which needs four dependencies here: a ContextStore of
 * Weather, the NewsFeed3Store, the weather service URLs from NetworkModule and the
 * LocationRepository. Each get() resolves all four providers and forwards them, in the module
 * method's parameter order, to StoreModule.providesWeatherStore. create wires the factory from the
 * module and providers, and the static providesWeatherStore runs the same call for values already
 * in hand.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.weather.Weather;
import com.fenbevex.newsapps.repository.weather.LocationRepository;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store;
import com.fenbevex.newsapps.store.weather.WeatherStore;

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
public final class StoreModule_ProvidesWeatherStoreFactory implements Factory<WeatherStore> {
  private final StoreModule module;

  private final Provider<ContextStore<String, Weather>> contextStoreProvider;

  // The weather store is built on the feed store, so resolving a weather store also resolves a
  // NewsFeed3Store.
  private final Provider<NewsFeed3Store> newsFeed3StoreProvider;

  private final Provider<NetworkModule.WeatherServiceUrls> serviceUrlsProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  public StoreModule_ProvidesWeatherStoreFactory(StoreModule module, Provider<ContextStore<String, Weather>> contextStoreProvider, Provider<NewsFeed3Store> newsFeed3StoreProvider, Provider<NetworkModule.WeatherServiceUrls> serviceUrlsProvider, Provider<LocationRepository> locationRepositoryProvider) {
    this.module = module;
    this.contextStoreProvider = contextStoreProvider;
    this.newsFeed3StoreProvider = newsFeed3StoreProvider;
    this.serviceUrlsProvider = serviceUrlsProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public WeatherStore get() {
    // All four providers are resolved on each call, and a new store is built unless the component
    // caches this factory's result.
    return providesWeatherStore(module, contextStoreProvider.get(), newsFeed3StoreProvider.get(), serviceUrlsProvider.get(), locationRepositoryProvider.get());
  }

  public static StoreModule_ProvidesWeatherStoreFactory create(StoreModule module, Provider<ContextStore<String, Weather>> contextStoreProvider, Provider<NewsFeed3Store> newsFeed3StoreProvider, Provider<NetworkModule.WeatherServiceUrls> serviceUrlsProvider, Provider<LocationRepository> locationRepositoryProvider) {
    return new StoreModule_ProvidesWeatherStoreFactory(module, contextStoreProvider, newsFeed3StoreProvider, serviceUrlsProvider, locationRepositoryProvider);
  }

  public static WeatherStore providesWeatherStore(StoreModule instance, ContextStore<String, Weather> contextStore, NewsFeed3Store newsFeed3Store, NetworkModule.WeatherServiceUrls serviceUrls, LocationRepository locationRepository) {
    // checkNotNullFromProvides throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(instance.providesWeatherStore(contextStore, newsFeed3Store, serviceUrls, locationRepository));
  }
}

/*
 * Feeds NetworkModule.providesWeatherServiceUrls into the dependency graph. Unlike the other URL
 * factories, it depends on a Urls provider rather than NewsConfiguration. The module copies
 * urls.weather and urls.weatherStories into a WeatherServiceUrls.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.Urls;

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
public final class NetworkModule_ProvidesWeatherServiceUrlsFactory implements Factory<NetworkModule.WeatherServiceUrls> {
  private final NetworkModule module;

  private final Provider<Urls> urlsProvider;

  public NetworkModule_ProvidesWeatherServiceUrlsFactory(NetworkModule module, Provider<Urls> urlsProvider) {
    this.module = module;
    this.urlsProvider = urlsProvider;
  }

  @Override
  public NetworkModule.WeatherServiceUrls get() {
    // Resolves Urls afresh on each call and returns a new holder. A null from the module is
    // rejected by the static helper.
    return providesWeatherServiceUrls(module, urlsProvider.get());
  }

  public static NetworkModule_ProvidesWeatherServiceUrlsFactory create(NetworkModule module, Provider<Urls> urlsProvider) {
    return new NetworkModule_ProvidesWeatherServiceUrlsFactory(module, urlsProvider);
  }

  public static NetworkModule.WeatherServiceUrls providesWeatherServiceUrls(NetworkModule instance, Urls urls) {
    return Preconditions.checkNotNullFromProvides(instance.providesWeatherServiceUrls(urls));
  }
}

/*
 * Feeds NetworkModule.providesWeatherAlertsServiceUrls into the dependency graph: get() resolves a
 * NewsConfiguration, and the module wraps its urls.weatherAlerts in a WeatherAlertsServiceUrls.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;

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
public final class NetworkModule_ProvidesWeatherAlertsServiceUrlsFactory implements Factory<NetworkModule.WeatherAlertsServiceUrls> {
  private final NetworkModule module;

  // Supplies the configuration whose urls.weatherAlerts field is copied. It is asked again on
  // every get() and never stored.
  private final Provider<NewsConfiguration> configurationProvider;

  public NetworkModule_ProvidesWeatherAlertsServiceUrlsFactory(NetworkModule module, Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public NetworkModule.WeatherAlertsServiceUrls get() {
    return providesWeatherAlertsServiceUrls(module, configurationProvider.get());
  }

  public static NetworkModule_ProvidesWeatherAlertsServiceUrlsFactory create(NetworkModule module, Provider<NewsConfiguration> configurationProvider) {
    return new NetworkModule_ProvidesWeatherAlertsServiceUrlsFactory(module, configurationProvider);
  }

  public static NetworkModule.WeatherAlertsServiceUrls providesWeatherAlertsServiceUrls(NetworkModule instance, NewsConfiguration configuration) {
    // Static entry point for callers that already hold a configuration; a null return from the
    // module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesWeatherAlertsServiceUrls(configuration));
  }
}

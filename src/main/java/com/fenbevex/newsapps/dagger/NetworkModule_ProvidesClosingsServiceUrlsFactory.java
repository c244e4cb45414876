/*
 * Feeds NetworkModule.providesClosingsServiceUrls into the dependency graph: get() resolves a
 * NewsConfiguration, and the module wraps its urls.closings in a ClosingsServiceUrls.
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
public final class NetworkModule_ProvidesClosingsServiceUrlsFactory implements Factory<NetworkModule.ClosingsServiceUrls> {
  private final NetworkModule module;

  private final Provider<NewsConfiguration> configurationProvider;

  public NetworkModule_ProvidesClosingsServiceUrlsFactory(NetworkModule module, Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public NetworkModule.ClosingsServiceUrls get() {
    // Resolves the configuration on each call and builds a new holder each time. Because
    // ClosingsServiceUrls is a data class, two results with the same closings URL compare equal.
    return providesClosingsServiceUrls(module, configurationProvider.get());
  }

  public static NetworkModule_ProvidesClosingsServiceUrlsFactory create(NetworkModule module, Provider<NewsConfiguration> configurationProvider) {
    return new NetworkModule_ProvidesClosingsServiceUrlsFactory(module, configurationProvider);
  }

  public static NetworkModule.ClosingsServiceUrls providesClosingsServiceUrls(NetworkModule instance, NewsConfiguration configuration) {
    // A null return from the module surfaces here as a NullPointerException instead of reaching
    // the consumer.
    return Preconditions.checkNotNullFromProvides(instance.providesClosingsServiceUrls(configuration));
  }
}

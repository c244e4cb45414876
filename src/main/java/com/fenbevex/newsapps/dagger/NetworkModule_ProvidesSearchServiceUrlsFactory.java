/*
 * Feeds NetworkModule.providesSearchServiceUrls into the dependency graph. get() resolves a
 * NewsConfiguration, and the module copies two fields, urls.search and urls.story, into one
 * SearchServiceUrls, so both URLs come from the same configuration object.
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
public final class NetworkModule_ProvidesSearchServiceUrlsFactory implements Factory<NetworkModule.SearchServiceUrls> {
  private final NetworkModule module;

  private final Provider<NewsConfiguration> configurationProvider;

  public NetworkModule_ProvidesSearchServiceUrlsFactory(NetworkModule module, Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public NetworkModule.SearchServiceUrls get() {
    // Reads the configuration on every call; a holder handed out earlier keeps the URLs it was
    // built with.
    return providesSearchServiceUrls(module, configurationProvider.get());
  }

  public static NetworkModule_ProvidesSearchServiceUrlsFactory create(NetworkModule module, Provider<NewsConfiguration> configurationProvider) {
    return new NetworkModule_ProvidesSearchServiceUrlsFactory(module, configurationProvider);
  }

  public static NetworkModule.SearchServiceUrls providesSearchServiceUrls(NetworkModule instance, NewsConfiguration configuration) {
    // Throws a NullPointerException via checkNotNullFromProvides if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesSearchServiceUrls(configuration));
  }
}

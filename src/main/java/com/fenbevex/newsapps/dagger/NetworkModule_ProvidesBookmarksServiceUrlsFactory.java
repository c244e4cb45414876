/*
 * Feeds NetworkModule.providesBookmarksServiceUrls into the dependency graph. get() pulls a
 * NewsConfiguration from its provider, and the module copies urls.bookmarks into a
 * BookmarksServiceUrls. The static helper throws a NullPointerException if the module returns
 * null.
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
public final class NetworkModule_ProvidesBookmarksServiceUrlsFactory implements Factory<NetworkModule.BookmarksServiceUrls> {
  private final NetworkModule module;

  private final Provider<NewsConfiguration> configurationProvider;

  public NetworkModule_ProvidesBookmarksServiceUrlsFactory(NetworkModule module, Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public NetworkModule.BookmarksServiceUrls get() {
    // The configuration is read on every call, so each BookmarksServiceUrls reflects whatever
    // NewsConfiguration the provider yields at that moment. A holder already handed out keeps its
    // old value.
    return providesBookmarksServiceUrls(module, configurationProvider.get());
  }

  public static NetworkModule_ProvidesBookmarksServiceUrlsFactory create(NetworkModule module, Provider<NewsConfiguration> configurationProvider) {
    return new NetworkModule_ProvidesBookmarksServiceUrlsFactory(module, configurationProvider);
  }

  public static NetworkModule.BookmarksServiceUrls providesBookmarksServiceUrls(NetworkModule instance, NewsConfiguration configuration) {
    return Preconditions.checkNotNullFromProvides(instance.providesBookmarksServiceUrls(configuration));
  }
}

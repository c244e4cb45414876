/*
 * Builds a LocationRepository for Dagger from an Android Context and a NewsConfiguration by
 * calling RepositoryModule's provider method. get resolves both providers each time it is called,
 * then forwards them through the static method, which also serves callers that already hold a
 * Context and configuration. The module's result is checked for null before it is returned. This
 * factory holds no instance, so repeated get calls reach the module method again each time.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.repository.weather.LocationRepository;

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
public final class RepositoryModule_ProvidesLocationRepository$app_kbzkReleaseFactory implements Factory<LocationRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NewsConfiguration> configurationProvider;

  public RepositoryModule_ProvidesLocationRepository$app_kbzkReleaseFactory(
      RepositoryModule module, Provider<Context> contextProvider,
      Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public LocationRepository get() {
    // contextProvider is resolved before configurationProvider. If resolving the context throws,
    // the configuration provider is never called.
    return providesLocationRepository$app_kbzkRelease(module, contextProvider.get(), configurationProvider.get());
  }

  public static RepositoryModule_ProvidesLocationRepository$app_kbzkReleaseFactory create(
      RepositoryModule module, Provider<Context> contextProvider,
      Provider<NewsConfiguration> configurationProvider) {
    return new RepositoryModule_ProvidesLocationRepository$app_kbzkReleaseFactory(module, contextProvider, configurationProvider);
  }

  public static LocationRepository providesLocationRepository$app_kbzkRelease(
      RepositoryModule instance, Context context, NewsConfiguration configuration) {
    // A null return from the module method becomes a NullPointerException here rather than
    // reaching the injected LocationRepository field or parameter.
    return Preconditions.checkNotNullFromProvides(instance.providesLocationRepository$app_kbzkRelease(context, configuration));
  }
}

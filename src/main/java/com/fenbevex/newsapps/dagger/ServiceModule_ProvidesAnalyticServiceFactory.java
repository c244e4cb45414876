/*
 * Supplies an AnalyticsService by resolving a Context, the NewsConfiguration and a
 * RemoteConfigurationManager and passing them to ServiceModule.providesAnalyticService. Nothing is
 * cached in this class: each get() asks all three providers again and calls the module method
 * again. create is a static route to the same constructor.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.service.analytics.AnalyticsService;
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager;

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
public final class ServiceModule_ProvidesAnalyticServiceFactory implements Factory<AnalyticsService> {
  // Each call of get() goes through this same module instance.
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NewsConfiguration> configurationProvider;

  private final Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider;

  // Holds the providers unresolved, so building this factory does not yet resolve a configuration
  // or manager.
  public ServiceModule_ProvidesAnalyticServiceFactory(ServiceModule module, Provider<Context> contextProvider, Provider<NewsConfiguration> configurationProvider, Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
    this.remoteConfigurationManagerProvider = remoteConfigurationManagerProvider;
  }

  @Override
  public AnalyticsService get() {
    // Resolution order is context, configuration, then remote configuration manager; an exception
    // from an earlier provider skips the rest.
    return providesAnalyticService(module, contextProvider.get(), configurationProvider.get(), remoteConfigurationManagerProvider.get());
  }

  public static ServiceModule_ProvidesAnalyticServiceFactory create(ServiceModule module, Provider<Context> contextProvider, Provider<NewsConfiguration> configurationProvider, Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider) {
    return new ServiceModule_ProvidesAnalyticServiceFactory(module, contextProvider, configurationProvider, remoteConfigurationManagerProvider);
  }

  public static AnalyticsService providesAnalyticService(ServiceModule instance, Context context, NewsConfiguration configuration, RemoteConfigurationManager remoteConfigurationManager) {
    // A null from the module method triggers a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.providesAnalyticService(context, configuration, remoteConfigurationManager));
  }
}

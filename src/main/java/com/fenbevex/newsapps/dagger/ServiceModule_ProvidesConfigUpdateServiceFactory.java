/*
 * Produces a ConfigUpdateService by fetching a Context and a RemoteConfigurationManager from their
 * providers and handing both to ServiceModule.providesConfigUpdateService. Each get() repeats both
 * lookups and the module call, holding no result between calls.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.service.configuration.ConfigUpdateService;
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
public final class ServiceModule_ProvidesConfigUpdateServiceFactory implements Factory<ConfigUpdateService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider;

  // Keeps providers rather than values, so the manager is not resolved until get() is first
  // called.
  public ServiceModule_ProvidesConfigUpdateServiceFactory(ServiceModule module, Provider<Context> contextProvider, Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteConfigurationManagerProvider = remoteConfigurationManagerProvider;
  }

  @Override
  public ConfigUpdateService get() {
    // Context is resolved before the manager; if it throws, the manager provider is never asked.
    return providesConfigUpdateService(module, contextProvider.get(), remoteConfigurationManagerProvider.get());
  }

  public static ServiceModule_ProvidesConfigUpdateServiceFactory create(ServiceModule module, Provider<Context> contextProvider, Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider) {
    return new ServiceModule_ProvidesConfigUpdateServiceFactory(module, contextProvider, remoteConfigurationManagerProvider);
  }

  public static ConfigUpdateService providesConfigUpdateService(ServiceModule instance, Context context, RemoteConfigurationManager remoteConfigurationManager) {
    // Wrapping the call in checkNotNullFromProvides turns a null module result into a
    // NullPointerException at this point rather than later wherever the service is used.
    return Preconditions.checkNotNullFromProvides(instance.providesConfigUpdateService(context, remoteConfigurationManager));
  }
}

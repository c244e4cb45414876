/*
 * Builds a RemoteConfigurationManager from a Context, a RetrofitGsonService and a
 * NewsConfiguration by passing them to ApplicationModule.providesRemoteConfigurationManager3. The
 * three dependencies come through Providers that are stored unresolved and asked only when get()
 * runs. The static helper then calls the module and rejects a null manager.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService;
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
public final class ApplicationModule_ProvidesRemoteConfigurationManager3Factory implements Factory<RemoteConfigurationManager> {
  // Module whose providesRemoteConfigurationManager3 does the actual construction. It is held by
  // reference, not copied.
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGsonService> serviceProvider;

  // Provides the same NewsConfiguration type that ApplicationModule.providesConfiguration3
  // returns.
  private final Provider<NewsConfiguration> configurationProvider;

  // The constructor asks none of the providers, so creating the factory builds no service or
  // configuration.
  public ApplicationModule_ProvidesRemoteConfigurationManager3Factory(ApplicationModule module, Provider<Context> contextProvider, Provider<RetrofitGsonService> serviceProvider, Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public RemoteConfigurationManager get() {
    // Java evaluates arguments left to right, so the Context, service and configuration are
    // fetched in that order. If any provider throws, the later ones are skipped and the module is
    // not called.
    return providesRemoteConfigurationManager3(module, contextProvider.get(), serviceProvider.get(), configurationProvider.get());
  }

  public static ApplicationModule_ProvidesRemoteConfigurationManager3Factory create(ApplicationModule module, Provider<Context> contextProvider, Provider<RetrofitGsonService> serviceProvider, Provider<NewsConfiguration> configurationProvider) {
    return new ApplicationModule_ProvidesRemoteConfigurationManager3Factory(module, contextProvider, serviceProvider, configurationProvider);
  }

  public static RemoteConfigurationManager providesRemoteConfigurationManager3(ApplicationModule instance, Context context, RetrofitGsonService service, NewsConfiguration configuration) {
    // A null manager from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesRemoteConfigurationManager3(context, service, configuration));
  }
}

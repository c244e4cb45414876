/*
 * Creates a PushSegmentsService from a Context, a RetrofitGsonService, a Push from the
 * configuration model and the NewsConfiguration, delegating construction to
 * ServiceModule.providesPushSegmentsService. get() re-resolves all four providers per call and
 * caches nothing; the static providesPushSegmentsService accepts already-resolved values for
 * callers that bypass providers.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.model.configuration.v3.Push;
import com.fenbevex.newsapps.service.push.PushSegmentsService;
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService;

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
public final class ServiceModule_ProvidesPushSegmentsServiceFactory implements Factory<PushSegmentsService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitGsonService> serviceProvider;

  // Supplies the Push value separately even though a NewsConfiguration is also injected; both
  // reach the module method side by side.
  private final Provider<Push> pushProvider;

  private final Provider<NewsConfiguration> configurationProvider;

  public ServiceModule_ProvidesPushSegmentsServiceFactory(ServiceModule module, Provider<Context> contextProvider, Provider<RetrofitGsonService> serviceProvider, Provider<Push> pushProvider, Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.pushProvider = pushProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public PushSegmentsService get() {
    // Lookups run context, service, push, configuration; the first one to throw ends the call.
    return providesPushSegmentsService(module, contextProvider.get(), serviceProvider.get(), pushProvider.get(), configurationProvider.get());
  }

  public static ServiceModule_ProvidesPushSegmentsServiceFactory create(ServiceModule module, Provider<Context> contextProvider, Provider<RetrofitGsonService> serviceProvider, Provider<Push> pushProvider, Provider<NewsConfiguration> configurationProvider) {
    // Same result as invoking the constructor with these arguments.
    return new ServiceModule_ProvidesPushSegmentsServiceFactory(module, contextProvider, serviceProvider, pushProvider, configurationProvider);
  }

  public static PushSegmentsService providesPushSegmentsService(ServiceModule instance, Context context, RetrofitGsonService service, Push push, NewsConfiguration configuration) {
    // The module's return value is checked: null raises NullPointerException, anything else is
    // returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesPushSegmentsService(context, service, push, configuration));
  }
}

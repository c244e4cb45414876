/*
 * Feeds ServiceModule.providesAdConfigService into the dependency graph. get() resolves a
 * RetrofitGsonService and then a NewsConfiguration, and the module builds an AdConfigService from
 * them. The static helper throws a NullPointerException if the module returns null.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.service.configuration.AdConfigService;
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
public final class ServiceModule_ProvidesAdConfigServiceFactory implements Factory<AdConfigService> {
  private final ServiceModule module;

  // Resolved on each get(). NetworkModule's method for RetrofitGsonService is unscoped, so each
  // resolution yields a new service object.
  private final Provider<RetrofitGsonService> serviceProvider;

  private final Provider<NewsConfiguration> configurationProvider;

  public ServiceModule_ProvidesAdConfigServiceFactory(ServiceModule module, Provider<RetrofitGsonService> serviceProvider, Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public AdConfigService get() {
    // This factory caches nothing; the singleton scope on the module method is what keeps one
    // AdConfigService per component.
    return providesAdConfigService(module, serviceProvider.get(), configurationProvider.get());
  }

  public static ServiceModule_ProvidesAdConfigServiceFactory create(ServiceModule module, Provider<RetrofitGsonService> serviceProvider, Provider<NewsConfiguration> configurationProvider) {
    return new ServiceModule_ProvidesAdConfigServiceFactory(module, serviceProvider, configurationProvider);
  }

  public static AdConfigService providesAdConfigService(ServiceModule instance, RetrofitGsonService service, NewsConfiguration configuration) {
    return Preconditions.checkNotNullFromProvides(instance.providesAdConfigService(service, configuration));
  }
}

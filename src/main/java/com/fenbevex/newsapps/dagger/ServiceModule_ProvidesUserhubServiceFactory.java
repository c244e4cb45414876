/*
 * Provides a UserhubService by collecting a RetrofitGsonService, the NewsConfiguration, a Userhub
 * from the configuration model and the UserhubSessionRepository, then calling
 * ServiceModule.providesUserhubService with them. The factory holds the module plus four providers
 * and resolves all of them on each get(); no instance is kept here, so whether callers share one
 * service depends on the providers or the module.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.model.configuration.v3.Userhub;
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService;
import com.fenbevex.newsapps.service.userhub.UserhubService;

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
public final class ServiceModule_ProvidesUserhubServiceFactory implements Factory<UserhubService> {
  private final ServiceModule module;

  private final Provider<RetrofitGsonService> serviceProvider;

  private final Provider<NewsConfiguration> configurationProvider;

  // Userhub comes from its own provider while NewsConfiguration is also supplied; the module
  // method receives both.
  private final Provider<Userhub> userhubProvider;

  private final Provider<UserhubSessionRepository> sessionRepositoryProvider;

  // Assigns fields only; nothing is resolved or validated at construction.
  public ServiceModule_ProvidesUserhubServiceFactory(ServiceModule module, Provider<RetrofitGsonService> serviceProvider, Provider<NewsConfiguration> configurationProvider, Provider<Userhub> userhubProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.configurationProvider = configurationProvider;
    this.userhubProvider = userhubProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public UserhubService get() {
    // Providers are called in parameter order, and a throw from any of them leaves the module
    // method uncalled.
    return providesUserhubService(module, serviceProvider.get(), configurationProvider.get(), userhubProvider.get(), sessionRepositoryProvider.get());
  }

  public static ServiceModule_ProvidesUserhubServiceFactory create(ServiceModule module, Provider<RetrofitGsonService> serviceProvider, Provider<NewsConfiguration> configurationProvider, Provider<Userhub> userhubProvider, Provider<UserhubSessionRepository> sessionRepositoryProvider) {
    return new ServiceModule_ProvidesUserhubServiceFactory(module, serviceProvider, configurationProvider, userhubProvider, sessionRepositoryProvider);
  }

  public static UserhubService providesUserhubService(ServiceModule instance, RetrofitGsonService service, NewsConfiguration configuration, Userhub userhub, UserhubSessionRepository sessionRepository) {
    // checkNotNullFromProvides rejects a null service with NullPointerException and otherwise
    // returns it unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesUserhubService(service, configuration, userhub, sessionRepository));
  }
}

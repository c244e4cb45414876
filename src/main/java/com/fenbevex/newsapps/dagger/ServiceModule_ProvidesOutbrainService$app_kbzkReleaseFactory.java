/*
 * Builds an OutbrainService for Dagger from a NewsConfiguration by calling ServiceModule's
 * provider method. get resolves the configuration on every call and hands it through the static
 * method, which throws if the module returns null. The factory keeps no state beyond the module
 * and the provider, so each get reaches the module method again.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.service.outbrain.OutbrainService;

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
public final class ServiceModule_ProvidesOutbrainService$app_kbzkReleaseFactory implements Factory<OutbrainService> {
  private final ServiceModule module;

  private final Provider<NewsConfiguration> configurationProvider;

  public ServiceModule_ProvidesOutbrainService$app_kbzkReleaseFactory(ServiceModule module,
      Provider<NewsConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public OutbrainService get() {
    // The configuration is resolved on each call, so the service gets whatever configuration the
    // provider supplies at that moment.
    return providesOutbrainService$app_kbzkRelease(module, configurationProvider.get());
  }

  public static ServiceModule_ProvidesOutbrainService$app_kbzkReleaseFactory create(
      ServiceModule module, Provider<NewsConfiguration> configurationProvider) {
    return new ServiceModule_ProvidesOutbrainService$app_kbzkReleaseFactory(module, configurationProvider);
  }

  public static OutbrainService providesOutbrainService$app_kbzkRelease(ServiceModule instance,
      NewsConfiguration configuration) {
    // checkNotNullFromProvides turns a null from the module method into a NullPointerException, so
    // get never yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesOutbrainService$app_kbzkRelease(configuration));
  }
}

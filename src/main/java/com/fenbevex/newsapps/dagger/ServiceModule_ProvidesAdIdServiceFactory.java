/*
 * Feeds ServiceModule.providesAdIdService into the dependency graph: get() resolves a Context, and
 * the module wraps it in an AdIdService.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.service.ads.AdIdService;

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
public final class ServiceModule_ProvidesAdIdServiceFactory implements Factory<AdIdService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesAdIdServiceFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdIdService get() {
    // Builds another AdIdService on every call. Sharing a single one relies on the singleton scope
    // declared on the module method, not on this factory.
    return providesAdIdService(module, contextProvider.get());
  }

  public static ServiceModule_ProvidesAdIdServiceFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesAdIdServiceFactory(module, contextProvider);
  }

  public static AdIdService providesAdIdService(ServiceModule instance, Context context) {
    // A null from the module becomes a NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.providesAdIdService(context));
  }
}

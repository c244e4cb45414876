/*
 * Creates a WhatsNewService from a single RetrofitGsonService via
 * ServiceModule.providesWhatsNewService, asking the provider again on every get().
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService;
import com.fenbevex.newsapps.service.whatsnew.WhatsNewService;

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
public final class ServiceModule_ProvidesWhatsNewServiceFactory implements Factory<WhatsNewService> {
  private final ServiceModule module;

  private final Provider<RetrofitGsonService> serviceProvider;

  // Stores both references without checks.
  public ServiceModule_ProvidesWhatsNewServiceFactory(ServiceModule module, Provider<RetrofitGsonService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WhatsNewService get() {
    // No result is cached, so two get() calls make two calls into the module.
    return providesWhatsNewService(module, serviceProvider.get());
  }

  public static ServiceModule_ProvidesWhatsNewServiceFactory create(ServiceModule module, Provider<RetrofitGsonService> serviceProvider) {
    return new ServiceModule_ProvidesWhatsNewServiceFactory(module, serviceProvider);
  }

  // Usable without a factory when the RetrofitGsonService is already at hand.
  public static WhatsNewService providesWhatsNewService(ServiceModule instance, RetrofitGsonService service) {
    // Throws NullPointerException if the module returns null; otherwise returns the module's
    // service unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesWhatsNewService(service));
  }
}

/*
 * Builds an AnalyticsManager for Dagger by giving an AnalyticsService to AnalyticsModule's
 * provider method. get resolves the service through its Provider on every call and passes the
 * module and service to the static method, which rejects a null result. This factory caches
 * nothing, so whether instances are shared depends on the module method or on the binding's scope.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.repository.analytics.AnalyticsManager;
import com.fenbevex.newsapps.service.analytics.AnalyticsService;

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
public final class AnalyticsModule_ProvidesAnalyticsManager$app_kbzkReleaseFactory implements Factory<AnalyticsManager> {
  private final AnalyticsModule module;

  private final Provider<AnalyticsService> serviceProvider;

  public AnalyticsModule_ProvidesAnalyticsManager$app_kbzkReleaseFactory(AnalyticsModule module,
      Provider<AnalyticsService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AnalyticsManager get() {
    // The service is resolved again on every call. If the service provider throws, the module
    // method is never reached.
    return providesAnalyticsManager$app_kbzkRelease(module, serviceProvider.get());
  }

  public static AnalyticsModule_ProvidesAnalyticsManager$app_kbzkReleaseFactory create(
      AnalyticsModule module, Provider<AnalyticsService> serviceProvider) {
    return new AnalyticsModule_ProvidesAnalyticsManager$app_kbzkReleaseFactory(module, serviceProvider);
  }

  public static AnalyticsManager providesAnalyticsManager$app_kbzkRelease(AnalyticsModule instance,
      AnalyticsService service) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesAnalyticsManager$app_kbzkRelease(service));
  }
}

/*
 * Builds a PushSettingsRepository for Dagger by passing a PushSegmentsService to
 * RepositoryModule's provider method. get resolves the service on every call and goes through the
 * static method, which throws if the module returns null. The static method can also be called
 * directly with an existing service, which skips the Provider.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.repository.push.PushSettingsRepository;
import com.fenbevex.newsapps.service.push.PushSegmentsService;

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
public final class RepositoryModule_ProvidesPushSettingsRepository$app_kbzkReleaseFactory implements Factory<PushSettingsRepository> {
  private final RepositoryModule module;

  private final Provider<PushSegmentsService> serviceProvider;

  public RepositoryModule_ProvidesPushSettingsRepository$app_kbzkReleaseFactory(
      RepositoryModule module, Provider<PushSegmentsService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PushSettingsRepository get() {
    // Nothing is cached here. Each get resolves the service again and calls the module method
    // again, whatever that method does with the instance.
    return providesPushSettingsRepository$app_kbzkRelease(module, serviceProvider.get());
  }

  public static RepositoryModule_ProvidesPushSettingsRepository$app_kbzkReleaseFactory create(
      RepositoryModule module, Provider<PushSegmentsService> serviceProvider) {
    return new RepositoryModule_ProvidesPushSettingsRepository$app_kbzkReleaseFactory(module, serviceProvider);
  }

  public static PushSettingsRepository providesPushSettingsRepository$app_kbzkRelease(
      RepositoryModule instance, PushSegmentsService service) {
    // checkNotNullFromProvides passes a non-null repository through unchanged and throws
    // NullPointerException for null.
    return Preconditions.checkNotNullFromProvides(instance.providesPushSettingsRepository$app_kbzkRelease(service));
  }
}

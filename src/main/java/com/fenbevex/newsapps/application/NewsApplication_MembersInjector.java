/*
 * Fills the four injected fields of a NewsApplication from Dagger providers. The constructor or
 * the static create method keeps one Provider per dependency. When injectMembers runs, it asks
 * each provider for a value in a fixed order and hands that value to the matching static inject
 * method, which writes the field directly. Callers that already hold the values can use the static
 * inject methods alone and skip the providers.
 */
package com.fenbevex.newsapps.application;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.service.ads.AdIdService;
import com.fenbevex.newsapps.service.configuration.AdConfigService;

import dagger.MembersInjector;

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
public final class NewsApplication_MembersInjector implements MembersInjector<NewsApplication> {
  // The providers are stored without being resolved. No value is fetched until injectMembers runs,
  // and each call to injectMembers calls get on every provider again.
  private final Provider<Analytics> analyticsProvider;

  private final Provider<AdConfigService> adConfigServiceProvider;

  private final Provider<AdIdService> adIdServiceProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  public NewsApplication_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<AdConfigService> adConfigServiceProvider,
      Provider<AdIdService> adIdServiceProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    this.analyticsProvider = analyticsProvider;
    this.adConfigServiceProvider = adConfigServiceProvider;
    this.adIdServiceProvider = adIdServiceProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static MembersInjector<NewsApplication> create(Provider<Analytics> analyticsProvider,
      Provider<AdConfigService> adConfigServiceProvider,
      Provider<AdIdService> adIdServiceProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    return new NewsApplication_MembersInjector(analyticsProvider, adConfigServiceProvider, adIdServiceProvider, sharedPrefsProvider);
  }

  @Override
  public void injectMembers(NewsApplication instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectAdConfigService(instance, adConfigServiceProvider.get());
    injectAdIdService(instance, adIdServiceProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
  }

  public static void injectAnalytics(NewsApplication instance, Analytics analytics) {
    // This is a plain assignment with no null check, so a null argument leaves the field null. The
    // field must be visible to this class for the write to compile.
    instance.analytics = analytics;
  }

  public static void injectAdConfigService(NewsApplication instance,
      AdConfigService adConfigService) {
    instance.adConfigService = adConfigService;
  }

  public static void injectAdIdService(NewsApplication instance, AdIdService adIdService) {
    instance.adIdService = adIdService;
  }

  public static void injectSharedPrefs(NewsApplication instance, SharedPreferences sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }
}

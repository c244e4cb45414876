/*
 * Implements Dagger's MembersInjector for BaseViewModel. It keeps one javax.inject Provider per
 * injected field, 18 in all, received through the constructor or through the static create
 * factory, which only forwards them. injectMembers asks each provider for a value and writes it
 * into the matching view-model field through a static helper. Each helper is a single field
 * assignment, so it can also be called alone to set one field.
 */
package com.fenbevex.newsapps.viewmodel.base;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.model.configuration.v3.Urls;
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager;
import com.fenbevex.newsapps.repository.preferences.PreferenceRepository;
import com.fenbevex.newsapps.repository.push.PushSettingsRepository;
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.repository.weather.LocationRepository;
import com.fenbevex.newsapps.service.analytics.AnalyticsService;
import com.fenbevex.newsapps.service.outbrain.OutbrainService;
import com.fenbevex.newsapps.service.weather.AddressUpdateService;
import com.fenbevex.newsapps.service.weather.WeatherService;
import com.fenbevex.newsapps.service.whatsnew.WhatsNewService;
import com.fenbevex.newsapps.store.aggregate.NewsStore;
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager;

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
public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  // Providers are stored rather than their values, so nothing is obtained until injectMembers
  // calls get.
  private final Provider<SharedPreferences> sharedPrefsProvider;

  // A second SharedPreferences provider, kept apart from sharedPrefsProvider so that the two
  // fields are filled independently.
  private final Provider<SharedPreferences> optionalSharedPrefsProvider;

  private final Provider<NewsConfiguration> configurationProvider;

  private final Provider<Urls> urlsProvider;

  private final Provider<NewsDatabase> dbProvider;

  private final Provider<NewsStore> storeProvider;

  private final Provider<WeatherService> weatherServiceProvider;

  private final Provider<AddressUpdateService> addressUpdateServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<OutbrainService> outbrainServiceProvider;

  private final Provider<WhatsNewService> whatsNewServiceProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<PreferenceRepository> prefsRepositoryProvider;

  private final Provider<UserhubSessionRepository> userHubSessionRepositoryProvider;

  private final Provider<PushSettingsRepository> pushSettingsRepositoryProvider;

  private final Provider<IUserhubManager> userhubManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider;

  // Parameters are matched by position; the two SharedPreferences providers share a type, so
  // swapping them still compiles but puts each preferences object into the other field.
  public BaseViewModel_MembersInjector(Provider<SharedPreferences> sharedPrefsProvider,
      Provider<SharedPreferences> optionalSharedPrefsProvider,
      Provider<NewsConfiguration> configurationProvider,
      Provider<Urls> urlsProvider,
      Provider<NewsDatabase> dbProvider,
      Provider<NewsStore> storeProvider,
      Provider<WeatherService> weatherServiceProvider,
      Provider<AddressUpdateService> addressUpdateServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<OutbrainService> outbrainServiceProvider,
      Provider<WhatsNewService> whatsNewServiceProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<PreferenceRepository> prefsRepositoryProvider,
      Provider<UserhubSessionRepository> userHubSessionRepositoryProvider,
      Provider<PushSettingsRepository> pushSettingsRepositoryProvider,
      Provider<IUserhubManager> userhubManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider) {
    // There are no null checks here: a null provider is only noticed when injectMembers calls get
    // on it and a NullPointerException is thrown.
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.optionalSharedPrefsProvider = optionalSharedPrefsProvider;
    this.configurationProvider = configurationProvider;
    this.urlsProvider = urlsProvider;
    this.dbProvider = dbProvider;
    this.storeProvider = storeProvider;
    this.weatherServiceProvider = weatherServiceProvider;
    this.addressUpdateServiceProvider = addressUpdateServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.outbrainServiceProvider = outbrainServiceProvider;
    this.whatsNewServiceProvider = whatsNewServiceProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.prefsRepositoryProvider = prefsRepositoryProvider;
    this.userHubSessionRepositoryProvider = userHubSessionRepositoryProvider;
    this.pushSettingsRepositoryProvider = pushSettingsRepositoryProvider;
    this.userhubManagerProvider = userhubManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.remoteConfigurationManagerProvider = remoteConfigurationManagerProvider;
  }

  // Static factory with the same parameters in the same order; it returns the interface type, so
  // callers only reach injectMembers.
  public static MembersInjector<BaseViewModel> create(Provider<SharedPreferences> sharedPrefsProvider,
      Provider<SharedPreferences> optionalSharedPrefsProvider,
      Provider<NewsConfiguration> configurationProvider,
      Provider<Urls> urlsProvider,
      Provider<NewsDatabase> dbProvider,
      Provider<NewsStore> storeProvider,
      Provider<WeatherService> weatherServiceProvider,
      Provider<AddressUpdateService> addressUpdateServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<OutbrainService> outbrainServiceProvider,
      Provider<WhatsNewService> whatsNewServiceProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<PreferenceRepository> prefsRepositoryProvider,
      Provider<UserhubSessionRepository> userHubSessionRepositoryProvider,
      Provider<PushSettingsRepository> pushSettingsRepositoryProvider,
      Provider<IUserhubManager> userhubManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<RemoteConfigurationManager> remoteConfigurationManagerProvider) {
    return new BaseViewModel_MembersInjector(sharedPrefsProvider, optionalSharedPrefsProvider, configurationProvider, urlsProvider, dbProvider, storeProvider, weatherServiceProvider, addressUpdateServiceProvider, analyticsServiceProvider, outbrainServiceProvider, whatsNewServiceProvider, locationRepositoryProvider, prefsRepositoryProvider, userHubSessionRepositoryProvider, pushSettingsRepositoryProvider, userhubManagerProvider, analyticsProvider, remoteConfigurationManagerProvider);
  }

  // Calls get on every provider once per injection, so whether view models share an instance
  // depends on how each provider is bound, not on this class.
  @Override
  public void injectMembers(BaseViewModel instance) {
    // Fields are set in declaration order; if a get throws, the fields before it are already set,
    // the later ones stay uninitialized, and the exception reaches the caller.
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectOptionalSharedPrefs(instance, optionalSharedPrefsProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectUrls(instance, urlsProvider.get());
    injectDb(instance, dbProvider.get());
    injectStore(instance, storeProvider.get());
    injectWeatherService(instance, weatherServiceProvider.get());
    injectAddressUpdateService(instance, addressUpdateServiceProvider.get());
    injectAnalyticsService(instance, analyticsServiceProvider.get());
    // This is the service that OutbrainViewModel.loadRecommendations calls.
    injectOutbrainService(instance, outbrainServiceProvider.get());
    injectWhatsNewService(instance, whatsNewServiceProvider.get());
    injectLocationRepository(instance, locationRepositoryProvider.get());
    injectPrefsRepository(instance, prefsRepositoryProvider.get());
    injectUserHubSessionRepository(instance, userHubSessionRepositoryProvider.get());
    // Set here before PushSettingsViewModel's init launches its topic load, which reads this
    // field.
    injectPushSettingsRepository(instance, pushSettingsRepositoryProvider.get());
    injectUserhubManager(instance, userhubManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    // This is the last write; once it returns, every lateinit field of the instance holds whatever
    // its provider returned, and a null from a provider reads back as uninitialized.
    injectRemoteConfigurationManager(instance, remoteConfigurationManagerProvider.get());
  }

  // Public static so one field can be set without an injector instance; it overwrites any value
  // the field already holds.
  public static void injectSharedPrefs(BaseViewModel instance, SharedPreferences sharedPrefs) {
    // A direct field write, which works from Java because a lateinit property's backing field has
    // the property's visibility; a null written here later reads as uninitialized and throws.
    instance.sharedPrefs = sharedPrefs;
  }

  // Writes the second preferences field; mixing it up with injectSharedPrefs would not fail at
  // compile time, because both take SharedPreferences.
  public static void injectOptionalSharedPrefs(BaseViewModel instance, SharedPreferences optionalSharedPrefs) {
    instance.optionalSharedPrefs = optionalSharedPrefs;
  }

  public static void injectConfiguration(BaseViewModel instance, NewsConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectUrls(BaseViewModel instance, Urls urls) {
    instance.urls = urls;
  }

  public static void injectDb(BaseViewModel instance, NewsDatabase db) {
    instance.db = db;
  }

  public static void injectStore(BaseViewModel instance, NewsStore store) {
    instance.store = store;
  }

  public static void injectWeatherService(BaseViewModel instance, WeatherService weatherService) {
    instance.weatherService = weatherService;
  }

  public static void injectAddressUpdateService(BaseViewModel instance, AddressUpdateService addressUpdateService) {
    instance.addressUpdateService = addressUpdateService;
  }

  public static void injectAnalyticsService(BaseViewModel instance, AnalyticsService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectOutbrainService(BaseViewModel instance, OutbrainService outbrainService) {
    instance.outbrainService = outbrainService;
  }

  public static void injectWhatsNewService(BaseViewModel instance, WhatsNewService whatsNewService) {
    instance.whatsNewService = whatsNewService;
  }

  public static void injectLocationRepository(BaseViewModel instance, LocationRepository locationRepository) {
    instance.locationRepository = locationRepository;
  }

  // prefsRepository backs OnboardingViewModel's has_onboarded flag.
  public static void injectPrefsRepository(BaseViewModel instance, PreferenceRepository prefsRepository) {
    instance.prefsRepository = prefsRepository;
  }

  public static void injectUserHubSessionRepository(BaseViewModel instance, UserhubSessionRepository userHubSessionRepository) {
    instance.userHubSessionRepository = userHubSessionRepository;
  }

  // Nothing here checks whether the instance was already injected, so a second call replaces the
  // repository.
  public static void injectPushSettingsRepository(BaseViewModel instance, PushSettingsRepository pushSettingsRepository) {
    instance.pushSettingsRepository = pushSettingsRepository;
  }

  public static void injectUserhubManager(BaseViewModel instance, IUserhubManager userhubManager) {
    instance.userhubManager = userhubManager;
  }

  public static void injectAnalytics(BaseViewModel instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectRemoteConfigurationManager(BaseViewModel instance, RemoteConfigurationManager remoteConfigurationManager) {
    // This helper matches the last field. A newly injected field needs a field here, a constructor
    // parameter and a create parameter, a line in injectMembers and a helper like this one, with
    // the parameters kept in the same order.
    instance.remoteConfigurationManager = remoteConfigurationManager;
  }
}

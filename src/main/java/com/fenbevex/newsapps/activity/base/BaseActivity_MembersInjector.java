/*
 * Fills BaseActivity's public service fields from javax.inject Providers. The constructor, or
 * create, keeps one Provider per field. injectMembers is used when BaseActivity.onCreate calls
 * inject on the DiComponent before super.onCreate; it asks each Provider for a value and writes it
 * with the matching static inject method. Each static method assigns exactly one field by direct
 * access, which is why the fields must be visible from this package.
 */
package com.fenbevex.newsapps.activity.base;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager;
import com.fenbevex.newsapps.repository.preferences.PreferenceRepository;
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;
import com.fenbevex.newsapps.service.configuration.ConfigUpdateService;
import com.fenbevex.newsapps.store.aggregate.NewsStore;
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager;
import com.fenbevex.newsapps.utils.deeplink.StoryDeepLinker;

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
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  // Providers are only asked in injectMembers. Whether each call gives a new instance or a shared
  // one is up to the component that supplies the Provider.
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<NewsConfiguration> configProvider;

  private final Provider<RemoteConfigurationManager> remoteConfigurationProvider;

  private final Provider<StoryDeepLinker> storyDeepLinkerProvider;

  private final Provider<IUserhubManager> userHubManagerProvider;

  private final Provider<ThemePreferenceRepository> themePreferenceRepoProvider;

  private final Provider<ConfigUpdateService> configUpdateServiceProvider;

  private final Provider<IUserhubManager> userhubManagerProvider;

  private final Provider<NewsStore> storeProvider;

  private final Provider<NewsDatabase> dbProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  // The arguments are positional, and two of them share the type IUserhubManager. Swapping
  // userHubManagerProvider and userhubManagerProvider would still compile, so callers must keep
  // this order.
  public BaseActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Analytics> analyticsProvider,
      Provider<NewsConfiguration> configProvider,
      Provider<RemoteConfigurationManager> remoteConfigurationProvider,
      Provider<StoryDeepLinker> storyDeepLinkerProvider,
      Provider<IUserhubManager> userHubManagerProvider,
      Provider<ThemePreferenceRepository> themePreferenceRepoProvider,
      Provider<ConfigUpdateService> configUpdateServiceProvider,
      Provider<IUserhubManager> userhubManagerProvider,
      Provider<NewsStore> storeProvider,
      Provider<NewsDatabase> dbProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.remoteConfigurationProvider = remoteConfigurationProvider;
    this.storyDeepLinkerProvider = storyDeepLinkerProvider;
    this.userHubManagerProvider = userHubManagerProvider;
    this.themePreferenceRepoProvider = themePreferenceRepoProvider;
    this.configUpdateServiceProvider = configUpdateServiceProvider;
    this.userhubManagerProvider = userhubManagerProvider;
    this.storeProvider = storeProvider;
    this.dbProvider = dbProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  // Static factory with the same parameter order as the constructor; it only forwards to it.
  public static MembersInjector<BaseActivity> create(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Analytics> analyticsProvider,
      Provider<NewsConfiguration> configProvider,
      Provider<RemoteConfigurationManager> remoteConfigurationProvider,
      Provider<StoryDeepLinker> storyDeepLinkerProvider,
      Provider<IUserhubManager> userHubManagerProvider,
      Provider<ThemePreferenceRepository> themePreferenceRepoProvider,
      Provider<ConfigUpdateService> configUpdateServiceProvider,
      Provider<IUserhubManager> userhubManagerProvider,
      Provider<NewsStore> storeProvider,
      Provider<NewsDatabase> dbProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    return new BaseActivity_MembersInjector(sharedPreferencesProvider, analyticsProvider, configProvider, remoteConfigurationProvider, storyDeepLinkerProvider, userHubManagerProvider, themePreferenceRepoProvider, configUpdateServiceProvider, userhubManagerProvider, storeProvider, dbProvider, preferenceRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each Provider is asked once per call, in field order. If a Provider throws, the fields
    // before it are already assigned and those after it stay unset.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectConfig(instance, configProvider.get());
    injectRemoteConfiguration(instance, remoteConfigurationProvider.get());
    injectStoryDeepLinker(instance, storyDeepLinkerProvider.get());
    injectUserHubManager(instance, userHubManagerProvider.get());
    injectThemePreferenceRepo(instance, themePreferenceRepoProvider.get());
    injectConfigUpdateService(instance, configUpdateServiceProvider.get());
    injectUserhubManager(instance, userhubManagerProvider.get());
    injectStore(instance, storeProvider.get());
    injectDb(instance, dbProvider.get());
    injectPreferenceRepository(instance, preferenceRepositoryProvider.get());
  }

  // Static, so one field can be set without a Provider. The argument is written as given, null
  // included.
  public static void injectSharedPreferences(BaseActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalytics(BaseActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  // The value written here is what BaseActivity.getConfiguration later returns.
  public static void injectConfig(BaseActivity instance, NewsConfiguration config) {
    instance.config = config;
  }

  // Like the other inject methods, this overwrites any value already in the field, so injecting
  // twice keeps the second value.
  public static void injectRemoteConfiguration(BaseActivity instance, RemoteConfigurationManager remoteConfiguration) {
    instance.remoteConfiguration = remoteConfiguration;
  }

  public static void injectStoryDeepLinker(BaseActivity instance, StoryDeepLinker storyDeepLinker) {
    instance.storyDeepLinker = storyDeepLinker;
  }

  public static void injectUserHubManager(BaseActivity instance, IUserhubManager userHubManager) {
    instance.userHubManager = userHubManager;
  }

  public static void injectThemePreferenceRepo(BaseActivity instance, ThemePreferenceRepository themePreferenceRepo) {
    instance.themePreferenceRepo = themePreferenceRepo;
  }

  public static void injectConfigUpdateService(BaseActivity instance, ConfigUpdateService configUpdateService) {
    instance.configUpdateService = configUpdateService;
  }

  public static void injectUserhubManager(BaseActivity instance, IUserhubManager userhubManager) {
    instance.userhubManager = userhubManager;
  }

  public static void injectStore(BaseActivity instance, NewsStore store) {
    instance.store = store;
  }

  public static void injectDb(BaseActivity instance, NewsDatabase db) {
    instance.db = db;
  }

  public static void injectPreferenceRepository(BaseActivity instance, PreferenceRepository preferenceRepository) {
    instance.preferenceRepository = preferenceRepository;
  }
}

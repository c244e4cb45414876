/*
 * Builds the app's dependency graph and fills the fields of app objects from it. A builder
 * collects module instances. It insists on the application and network modules and makes defaults
 * for the rest, then hands all nine to a private implementation. That implementation creates one
 * provider per dependency, in an order where each provider comes after every provider it is given.
 * Each inject call then sets the target's fields from those providers. Providers wrapped in
 * DoubleCheck build their object on first use and return that same object afterwards. Unwrapped
 * ones ask their module again on every get(), and no module method runs until some inject call
 * first asks for a value.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.fenbevex.newsapps.activity.base.BaseActivity;
import com.fenbevex.newsapps.activity.base.BaseActivity_MembersInjector;
import com.fenbevex.newsapps.application.NewsApplication;
import com.fenbevex.newsapps.application.NewsApplication_MembersInjector;
import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.airship.AirshipReceiverListener;
import com.fenbevex.newsapps.model.airship.AirshipReceiverListener_MembersInjector;
import com.fenbevex.newsapps.model.analytics.AnalyticsBase;
import com.fenbevex.newsapps.model.analytics.AnalyticsBase_MembersInjector;
import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.model.bookmark.Bookmark;
import com.fenbevex.newsapps.model.closings.OrganizationClosing;
import com.fenbevex.newsapps.model.configuration.ConfigurationObject;
import com.fenbevex.newsapps.model.configuration.ConfigurationObject_MembersInjector;
import com.fenbevex.newsapps.model.configuration.v3.AuthTokens;
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.model.configuration.v3.Push;
import com.fenbevex.newsapps.model.configuration.v3.Urls;
import com.fenbevex.newsapps.model.configuration.v3.Userhub;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.v3.NewsFeed3;
import com.fenbevex.newsapps.model.news.v3.NewsItem3;
import com.fenbevex.newsapps.model.search.v3.SearchResults;
import com.fenbevex.newsapps.model.sections.v3.Sections;
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager;
import com.fenbevex.newsapps.model.video.VideoShelf;
import com.fenbevex.newsapps.model.weather.Weather;
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert;
import com.fenbevex.newsapps.repository.analytics.AnalyticsManager;
import com.fenbevex.newsapps.repository.preferences.PreferenceRepository;
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;
import com.fenbevex.newsapps.repository.push.PushSettingsRepository;
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository;
import com.fenbevex.newsapps.repository.weather.LocationRepository;
import com.fenbevex.newsapps.service.ads.AdIdService;
import com.fenbevex.newsapps.service.analytics.AnalyticsService;
import com.fenbevex.newsapps.service.bookmarks.BookmarksService;
import com.fenbevex.newsapps.service.configuration.AdConfigService;
import com.fenbevex.newsapps.service.configuration.ConfigUpdateService;
import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService;
import com.fenbevex.newsapps.service.outbrain.OutbrainService;
import com.fenbevex.newsapps.service.push.PushSegmentsService;
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService;
import com.fenbevex.newsapps.service.userhub.UserhubService;
import com.fenbevex.newsapps.service.weather.AddressUpdateService;
import com.fenbevex.newsapps.service.weather.WeatherService;
import com.fenbevex.newsapps.service.whatsnew.WhatsNewService;
import com.fenbevex.newsapps.store.ContextMutableStore;
import com.fenbevex.newsapps.store.ContextStore;
import com.fenbevex.newsapps.store.RetrofitGson;
import com.fenbevex.newsapps.store.aggregate.NewsStore;
import com.fenbevex.newsapps.store.bookmarks.BookmarksStore;
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore;
import com.fenbevex.newsapps.store.news.feed.NewsFeedStore;
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store;
import com.fenbevex.newsapps.store.news.item3.NewsItem3Store;
import com.fenbevex.newsapps.store.search.SearchStore;
import com.fenbevex.newsapps.store.sections.SectionsStore;
import com.fenbevex.newsapps.store.updater.bookmarks.BookmarksUpdater;
import com.fenbevex.newsapps.store.video.shelves.VideoShelvesStore;
import com.fenbevex.newsapps.store.weather.WeatherStore;
import com.fenbevex.newsapps.store.weather.alerts.WeatherAlertsStore;
import com.fenbevex.newsapps.store.weather.closings.ClosingsStore;
import com.fenbevex.newsapps.utils.article.TextSizeSettings;
import com.fenbevex.newsapps.utils.article.TextSizeSettings_MembersInjector;
import com.fenbevex.newsapps.utils.base.PreferencesBase;
import com.fenbevex.newsapps.utils.base.PreferencesBase_MembersInjector;
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager;
import com.fenbevex.newsapps.utils.deeplink.StoryDeepLinker;
import com.fenbevex.newsapps.utils.feedback.EmailFeedback;
import com.fenbevex.newsapps.utils.feedback.EmailFeedback_MembersInjector;
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory;
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory_MembersInjector;
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel;
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Entry point to the graph; it is never instantiated, and builder() is the only way to reach a
 * component.
 */
public final class DaggerDiComponent {
  private DaggerDiComponent() {}

  /**
   * Each call returns a new, empty builder, so separate calls can produce separate components,
   * each with its own set of cached objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances before build(); setters may be called in any order, and a second
   * call for the same module replaces the first.
   */
  public static final class Builder {
    /**
     * Required: build() only checks this field and never creates a default for it, so it must be
     * set through applicationModule() first.
     */
    private ApplicationModule applicationModule;

    private ServiceModule serviceModule;

    private RepositoryModule repositoryModule;

    /**
     * Required like the application module; build() fails if it is still null.
     */
    private NetworkModule networkModule;

    private UserHubModule userHubModule;

    private MobileFoundationStoreModule mobileFoundationStoreModule;

    private UpdaterModule updaterModule;

    private StoreModule storeModule;

    private AnalyticsModule analyticsModule;

    private Builder() {}

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws a NullPointerException right here, so a null module is rejected at the
      // setter instead of surfacing later at build() or on first use.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      // Optional; if this setter is never called, build() supplies a ServiceModule made with its
      // no-argument constructor.
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Passing a module here is the only way to satisfy the network requirement in build().
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder userHubModule(UserHubModule userHubModule) {
      this.userHubModule = Preconditions.checkNotNull(userHubModule);
      return this;
    }

    public Builder mobileFoundationStoreModule(
        MobileFoundationStoreModule mobileFoundationStoreModule) {
      this.mobileFoundationStoreModule = Preconditions.checkNotNull(mobileFoundationStoreModule);
      return this;
    }

    public Builder updaterModule(UpdaterModule updaterModule) {
      this.updaterModule = Preconditions.checkNotNull(updaterModule);
      return this;
    }

    public Builder storeModule(StoreModule storeModule) {
      this.storeModule = Preconditions.checkNotNull(storeModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    /**
     * Checks the two required modules, fills in the other seven, and constructs the component. For
     * example, a builder given both required modules and nothing else yields a component with
     * seven freshly made default modules. A builder given only the network module fails at the
     * first check.
     */
    public DiComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming the module class when the
      // field is still null; the application module is checked before the network module.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // Each default is made only when the field is null, so a module passed through a setter is
      // always kept.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      if (userHubModule == null) {
        this.userHubModule = new UserHubModule();
      }
      if (mobileFoundationStoreModule == null) {
        this.mobileFoundationStoreModule = new MobileFoundationStoreModule();
      }
      if (updaterModule == null) {
        this.updaterModule = new UpdaterModule();
      }
      if (storeModule == null) {
        this.storeModule = new StoreModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      // The builder keeps its module fields, so calling build() twice yields two components that
      // share module objects but have separate DoubleCheck caches and thus separate singletons.
      return new DiComponentImpl(applicationModule, serviceModule, repositoryModule, networkModule, userHubModule, mobileFoundationStoreModule, updaterModule, storeModule, analyticsModule);
    }
  }

  /**
   * Holds one provider per dependency and serves every inject method from them. initialize assigns
   * each provider field exactly once, during construction.
   */
  private static final class DiComponentImpl implements DiComponent {
    /**
     * Kept after construction because the view-model and push-listener injection call static
     * module methods on it directly rather than going through a provider field.
     */
    private final ApplicationModule applicationModule;

    private final DiComponentImpl diComponentImpl = this;

    /**
     * Cached through DoubleCheck like most providers here, so the module is asked for the context
     * only once per component.
     */
    private Provider<Context> provideContextProvider;

    private Provider<NewsConfiguration> providesConfiguration3Provider;

    private Provider<Gson> provideGsonProvider;

    /**
     * Its factory receives the cached Gson provider, so any Gson this Retrofit asks for is the one
     * shared instance.
     */
    private Provider<Retrofit> provideNewsFeedRetrofitProvider;

    /**
     * This and the next two providers are not cached: every get() asks the module again. Each
     * cached provider that depends on them asks only once, when it first builds.
     */
    private Provider<RetrofitGsonRetrofitService> providesGsonServiceProvider;

    private Provider<RetrofitGson> providesRetrofitGsonProvider;

    private Provider<RetrofitGsonService> providesRetrofitGsonServiceProvider;

    private Provider<RemoteConfigurationManager> providesRemoteConfigurationManager3Provider;

    /**
     * Declared before the manager below, but initialize assigns it after the manager because the
     * dispatcher is built on top of it.
     */
    private Provider<Analytics> providesAnalyticsDispatcherProvider;

    private Provider<AnalyticsManager> providesAnalyticsManager$app_kbzkReleaseProvider;

    private Provider<AnalyticsService> providesAnalyticServiceProvider;

    private Provider<AdConfigService> providesAdConfigServiceProvider;

    private Provider<AdIdService> providesAdIdServiceProvider;

    private Provider<SharedPreferences> providesSharedPreferencesProvider;

    private Provider<StoryDeepLinker> providesNewsDeepLinkerProvider;

    private Provider<Userhub> providesUserhubProvider;

    private Provider<UserhubSessionRepository> providesSessionRepositoryProvider;

    private Provider<UserhubService> providesUserhubServiceProvider;

    private Provider<NewsDatabase> providesNewsDatabaseProvider;

    /**
     * The unsuffixed store providers yield cached generic stores keyed by String. The matching
     * provider with suffix 2 is uncached and asks StoreModule for the typed store, always handing
     * it the same cached generic store.
     */
    private Provider<ContextStore<String, Sections>> providesSectionsStoreProvider;

    private Provider<Urls> provideUrls3Provider;

    private Provider<SectionsStore> providesSectionsStoreProvider2;

    private Provider<ContextStore<String, NewsFeed>> providesNewsFeedStoreProvider;

    /**
     * An extra cached layer that sits between the generic news-feed store and the typed
     * NewsFeedStore; the typed store is built only from this layer.
     */
    private Provider<NewsFeedKeyStore<NewsFeed>> providesNewsFeedStore5ImplProvider;

    private Provider<NewsFeedStore> providesNewsFeedStoreProvider2;

    private Provider<ContextStore<String, NewsFeed3>> providesNewsFeed3StoreProvider;

    private Provider<NewsFeedKeyStore<NewsFeed3>> providesNewsFeed3Store5ImplProvider;

    private Provider<NewsFeed3Store> providesNewsFeed3StoreProvider2;

    private Provider<AuthTokens> providesAuthTokensProvider;

    private Provider<ContextStore<String, NewsItem3>> providesNewsItem3StoreProvider;

    private Provider<NetworkModule.SearchServiceUrls> providesSearchServiceUrlsProvider;

    private Provider<NewsItem3Store> providesNewsItem3StoreProvider2;

    /**
     * Uncached, so the bookmarks store and the bookmarks service each obtain their updater from
     * their own module call.
     */
    private Provider<BookmarksUpdater> providesBookmarksUpdaterProvider;

    private Provider<ContextMutableStore<String, List<Bookmark>>> providesBookmarksStoreProvider;

    private Provider<NetworkModule.BookmarksServiceUrls> providesBookmarksServiceUrlsProvider;

    private Provider<BookmarksStore> providesBookmarksStoreProvider2;

    private Provider<ContextStore<String, Weather>> providesWeatherStoreProvider;

    private Provider<NetworkModule.WeatherServiceUrls> providesWeatherServiceUrlsProvider;

    private Provider<LocationRepository> providesLocationRepository$app_kbzkReleaseProvider;

    private Provider<WeatherStore> providesWeatherStoreProvider2;

    private Provider<ContextStore<String, List<WeatherAlert>>> providesWeatherAlertsStoreProvider;

    private Provider<NetworkModule.WeatherAlertsServiceUrls> providesWeatherAlertsServiceUrlsProvider;

    private Provider<WeatherAlertsStore> providesWeatherAlertsStoreProvider2;

    private Provider<ContextStore<String, List<OrganizationClosing>>> providesClosingsStoreProvider;

    private Provider<NetworkModule.ClosingsServiceUrls> providesClosingsServiceUrlsProvider;

    private Provider<ClosingsStore> providesClosingsStoreProvider2;

    private Provider<ContextStore<String, List<VideoShelf>>> providesVideoShelvesStoreProvider;

    private Provider<VideoShelvesStore> providesVideoShelvesStoreProvider2;

    private Provider<ContextStore<String, SearchResults>> providesSearchStoreProvider;

    private Provider<SearchStore> providesSearchStoreProvider2;

    /**
     * Cached aggregate over ten typed stores. Because it is cached, each uncached typed-store
     * provider is asked only once for it, at its first build.
     */
    private Provider<NewsStore> providesNewsStoreModuleProvider;

    /**
     * Depends on the news store, so asking for it also builds every store behind that aggregate if
     * none has been built yet.
     */
    private Provider<IUserhubManager> providesNewUserHubManagerProvider;

    private Provider<ThemePreferenceRepository> providesThemePreferenceRepository$app_kbzkReleaseProvider;

    private Provider<ConfigUpdateService> providesConfigUpdateServiceProvider;

    private Provider<PreferenceRepository> providesPreferenceRepositoryProvider;

    private Provider<Geocoder> provideGeocoderProvider;

    private Provider<LocationManager> provideLocationManagerProvider;

    private Provider<WeatherService> providesWeatherServiceProvider;

    private Provider<AddressUpdateService> providesAddressUpdateServiceProvider;

    private Provider<OutbrainService> providesOutbrainService$app_kbzkReleaseProvider;

    private Provider<WhatsNewService> providesWhatsNewServiceProvider;

    private Provider<Push> providesPushProvider;

    private Provider<PushSegmentsService> providesPushSegmentsServiceProvider;

    private Provider<PushSettingsRepository> providesPushSettingsRepository$app_kbzkReleaseProvider;

    /**
     * The last provider wired, since it depends on the user hub manager and the news store, both
     * of which sit late in the chain.
     */
    private Provider<BookmarksService> providesBookmarksServiceProvider;

    /**
     * Only the application module is stored; the other modules are needed solely while initialize
     * wires the providers.
     */
    private DiComponentImpl(ApplicationModule applicationModuleParam,
        ServiceModule serviceModuleParam, RepositoryModule repositoryModuleParam,
        NetworkModule networkModuleParam, UserHubModule userHubModuleParam,
        MobileFoundationStoreModule mobileFoundationStoreModuleParam,
        UpdaterModule updaterModuleParam, StoreModule storeModuleParam,
        AnalyticsModule analyticsModuleParam) {
      this.applicationModule = applicationModuleParam;
      // Runs once, after applicationModule is set, so every provider field is assigned before the
      // constructor returns and before any inject call is possible.
      initialize(applicationModuleParam, serviceModuleParam, repositoryModuleParam, networkModuleParam, userHubModuleParam, mobileFoundationStoreModuleParam, updaterModuleParam, storeModuleParam, analyticsModuleParam);

    }

    /**
     * Wires providers without building anything. Order matters because each create() call receives
     * the current value of the fields it depends on. A field read before its assignment would hand
     * null to the dependent factory instead of a provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationModule applicationModuleParam,
        final ServiceModule serviceModuleParam, final RepositoryModule repositoryModuleParam,
        final NetworkModule networkModuleParam, final UserHubModule userHubModuleParam,
        final MobileFoundationStoreModule mobileFoundationStoreModuleParam,
        final UpdaterModule updaterModuleParam, final StoreModule storeModuleParam,
        final AnalyticsModule analyticsModuleParam) {
      // Context and configuration are wired first because most later providers take one or both of
      // them.
      this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModuleParam));
      this.providesConfiguration3Provider = DoubleCheck.provider(ApplicationModule_ProvidesConfiguration3Factory.create(applicationModuleParam));
      // Gson must exist before Retrofit, whose factory is given this provider.
      this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
      this.provideNewsFeedRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideNewsFeedRetrofitFactory.create(networkModuleParam, provideGsonProvider));
      this.providesGsonServiceProvider = NetworkModule_ProvidesGsonServiceFactory.create(networkModuleParam, provideNewsFeedRetrofitProvider);
      // Combines the uncached Retrofit-backed service with the cached Gson; its result feeds the
      // RetrofitGsonService below and every generic store further down.
      this.providesRetrofitGsonProvider = ApplicationModule_ProvidesRetrofitGsonFactory.create(applicationModuleParam, providesGsonServiceProvider, provideGsonProvider);
      this.providesRetrofitGsonServiceProvider = NetworkModule_ProvidesRetrofitGsonServiceFactory.create(networkModuleParam, providesRetrofitGsonProvider);
      // Placed after the network chain because it needs the RetrofitGsonService provider, and
      // before analytics because the analytics service needs it.
      this.providesRemoteConfigurationManager3Provider = DoubleCheck.provider(ApplicationModule_ProvidesRemoteConfigurationManager3Factory.create(applicationModuleParam, provideContextProvider, providesRetrofitGsonServiceProvider, providesConfiguration3Provider));
      // Analytics is built in three layers: the service needs context, configuration and the
      // remote configuration manager, the manager wraps the service, and the dispatcher wraps the
      // manager.
      this.providesAnalyticServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAnalyticServiceFactory.create(serviceModuleParam, provideContextProvider, providesConfiguration3Provider, providesRemoteConfigurationManager3Provider));
      this.providesAnalyticsManager$app_kbzkReleaseProvider = DoubleCheck.provider(AnalyticsModule_ProvidesAnalyticsManager$app_kbzkReleaseFactory.create(analyticsModuleParam, providesAnalyticServiceProvider));
      this.providesAnalyticsDispatcherProvider = DoubleCheck.provider(AnalyticsModule_ProvidesAnalyticsDispatcherFactory.create(analyticsModuleParam, providesAnalyticsManager$app_kbzkReleaseProvider));
      this.providesAdConfigServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAdConfigServiceFactory.create(serviceModuleParam, providesRetrofitGsonServiceProvider, providesConfiguration3Provider));
      this.providesAdIdServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAdIdServiceFactory.create(serviceModuleParam, provideContextProvider));
      // Shared preferences come from the context and must be wired before the session repository,
      // theme and preference repositories, and user hub manager that take them.
      this.providesSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidesSharedPreferencesFactory.create(applicationModuleParam, provideContextProvider));
      this.providesNewsDeepLinkerProvider = DoubleCheck.provider(ApplicationModule_ProvidesNewsDeepLinkerFactory.create(applicationModuleParam));
      // Not cached, so each get() calls the module; the user hub service is cached and therefore
      // asks only once.
      this.providesUserhubProvider = ApplicationModule_ProvidesUserhubFactory.create(applicationModuleParam);
      this.providesSessionRepositoryProvider = DoubleCheck.provider(UserHubModule_ProvidesSessionRepositoryFactory.create(userHubModuleParam, providesSharedPreferencesProvider));
      // Needs the network service, configuration, Userhub and session repository, all of which are
      // assigned above this line.
      this.providesUserhubServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesUserhubServiceFactory.create(serviceModuleParam, providesRetrofitGsonServiceProvider, providesConfiguration3Provider, providesUserhubProvider, providesSessionRepositoryProvider));
      // One cached database handed to every generic store, both news-feed key stores, and several
      // typed stores below.
      this.providesNewsDatabaseProvider = DoubleCheck.provider(ApplicationModule_ProvidesNewsDatabaseFactory.create(applicationModuleParam, provideContextProvider));
      // The generic stores below follow this pattern: built from context, RetrofitGson and the
      // database, and some also take AuthTokens, the bookmarks updater or the session repository.
      // Each is then wrapped into its typed store with URLs or other collaborators.
      this.providesSectionsStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesSectionsStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.provideUrls3Provider = ApplicationModule_ProvideUrls3Factory.create(applicationModuleParam);
      this.providesSectionsStoreProvider2 = StoreModule_ProvidesSectionsStoreFactory.create(storeModuleParam, providesSectionsStoreProvider, provideUrls3Provider);
      this.providesNewsFeedStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsFeedStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      // Receives the cached generic feed store, the database and RetrofitGson; the typed
      // NewsFeedStore on the next line is built only from this key store.
      this.providesNewsFeedStore5ImplProvider = DoubleCheck.provider(StoreModule_ProvidesNewsFeedStore5ImplFactory.create(storeModuleParam, providesNewsFeedStoreProvider, providesNewsDatabaseProvider, providesRetrofitGsonProvider));
      this.providesNewsFeedStoreProvider2 = StoreModule_ProvidesNewsFeedStoreFactory.create(storeModuleParam, providesNewsFeedStore5ImplProvider);
      this.providesNewsFeed3StoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsFeed3StoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.providesNewsFeed3Store5ImplProvider = DoubleCheck.provider(StoreModule_ProvidesNewsFeed3Store5ImplFactory.create(storeModuleParam, providesNewsFeed3StoreProvider, providesNewsDatabaseProvider, providesRetrofitGsonProvider));
      this.providesNewsFeed3StoreProvider2 = StoreModule_ProvidesNewsFeed3StoreFactory.create(storeModuleParam, providesNewsFeed3Store5ImplProvider);
      // Uncached; the item, weather-alert and search generic stores each ask the module for auth
      // tokens when they first build.
      this.providesAuthTokensProvider = ApplicationModule_ProvidesAuthTokensFactory.create(applicationModuleParam);
      this.providesNewsItem3StoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesNewsItem3StoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider, providesAuthTokensProvider));
      // Search URLs are derived from configuration and shared by the typed item store and the
      // typed search store.
      this.providesSearchServiceUrlsProvider = NetworkModule_ProvidesSearchServiceUrlsFactory.create(networkModuleParam, providesConfiguration3Provider);
      this.providesNewsItem3StoreProvider2 = StoreModule_ProvidesNewsItem3StoreFactory.create(storeModuleParam, providesNewsItem3StoreProvider, providesSearchServiceUrlsProvider, providesNewsDatabaseProvider);
      // Wired before the bookmarks store because that store's factory receives it; it is built
      // from the uncached Retrofit service and the session repository.
      this.providesBookmarksUpdaterProvider = UpdaterModule_ProvidesBookmarksUpdaterFactory.create(updaterModuleParam, providesGsonServiceProvider, providesSessionRepositoryProvider);
      this.providesBookmarksStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesBookmarksStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider, providesBookmarksUpdaterProvider, providesSessionRepositoryProvider));
      this.providesBookmarksServiceUrlsProvider = NetworkModule_ProvidesBookmarksServiceUrlsFactory.create(networkModuleParam, providesConfiguration3Provider);
      this.providesBookmarksStoreProvider2 = StoreModule_ProvidesBookmarksStoreFactory.create(storeModuleParam, providesBookmarksStoreProvider, providesBookmarksServiceUrlsProvider);
      this.providesWeatherStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesWeatherStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      // Weather URLs come from Urls rather than from the configuration that the other service-URL
      // providers use.
      this.providesWeatherServiceUrlsProvider = NetworkModule_ProvidesWeatherServiceUrlsFactory.create(networkModuleParam, provideUrls3Provider);
      this.providesLocationRepository$app_kbzkReleaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesLocationRepository$app_kbzkReleaseFactory.create(repositoryModuleParam, provideContextProvider, providesConfiguration3Provider));
      // Besides its generic store and URLs, the typed weather store takes the typed NewsFeed3
      // store and the location repository, which is why both are assigned earlier.
      this.providesWeatherStoreProvider2 = StoreModule_ProvidesWeatherStoreFactory.create(storeModuleParam, providesWeatherStoreProvider, providesNewsFeed3StoreProvider2, providesWeatherServiceUrlsProvider, providesLocationRepository$app_kbzkReleaseProvider);
      this.providesWeatherAlertsStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesWeatherAlertsStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider, providesAuthTokensProvider));
      this.providesWeatherAlertsServiceUrlsProvider = NetworkModule_ProvidesWeatherAlertsServiceUrlsFactory.create(networkModuleParam, providesConfiguration3Provider);
      this.providesWeatherAlertsStoreProvider2 = StoreModule_ProvidesWeatherAlertsStoreFactory.create(storeModuleParam, providesWeatherAlertsStoreProvider, providesWeatherAlertsServiceUrlsProvider);
      this.providesClosingsStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesClosingsStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.providesClosingsServiceUrlsProvider = NetworkModule_ProvidesClosingsServiceUrlsFactory.create(networkModuleParam, providesConfiguration3Provider);
      this.providesClosingsStoreProvider2 = StoreModule_ProvidesClosingsStoreFactory.create(storeModuleParam, providesClosingsStoreProvider, providesClosingsServiceUrlsProvider);
      this.providesVideoShelvesStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesVideoShelvesStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider));
      this.providesVideoShelvesStoreProvider2 = StoreModule_ProvidesVideoShelvesStoreFactory.create(storeModuleParam, providesVideoShelvesStoreProvider, provideUrls3Provider);
      this.providesSearchStoreProvider = DoubleCheck.provider(MobileFoundationStoreModule_ProvidesSearchStoreFactory.create(mobileFoundationStoreModuleParam, provideContextProvider, providesRetrofitGsonProvider, providesNewsDatabaseProvider, providesAuthTokensProvider));
      this.providesSearchStoreProvider2 = StoreModule_ProvidesSearchStoreFactory.create(storeModuleParam, providesSearchStoreProvider, providesNewsDatabaseProvider, providesSearchServiceUrlsProvider);
      // Wired only after all ten typed-store providers exist, since its factory receives each of
      // them.
      this.providesNewsStoreModuleProvider = DoubleCheck.provider(StoreModule_ProvidesNewsStoreModuleFactory.create(storeModuleParam, providesSectionsStoreProvider2, providesNewsFeedStoreProvider2, providesNewsFeed3StoreProvider2, providesNewsItem3StoreProvider2, providesBookmarksStoreProvider2, providesWeatherStoreProvider2, providesWeatherAlertsStoreProvider2, providesClosingsStoreProvider2, providesVideoShelvesStoreProvider2, providesSearchStoreProvider2));
      // Needs the news store, so it cannot move above the previous line.
      this.providesNewUserHubManagerProvider = DoubleCheck.provider(UserHubModule_ProvidesNewUserHubManagerFactory.create(userHubModuleParam, providesUserhubServiceProvider, providesSessionRepositoryProvider, providesSharedPreferencesProvider, providesNewsStoreModuleProvider));
      this.providesThemePreferenceRepository$app_kbzkReleaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesThemePreferenceRepository$app_kbzkReleaseFactory.create(repositoryModuleParam, providesSharedPreferencesProvider));
      this.providesConfigUpdateServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesConfigUpdateServiceFactory.create(serviceModuleParam, provideContextProvider, providesRemoteConfigurationManager3Provider));
      this.providesPreferenceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesPreferenceRepositoryFactory.create(repositoryModuleParam, providesSharedPreferencesProvider));
      // Geocoder and location manager come from the application module alone; both are cached and
      // used by the weather and address services below.
      this.provideGeocoderProvider = DoubleCheck.provider(ApplicationModule_ProvideGeocoderFactory.create(applicationModuleParam));
      this.providesWeatherServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesWeatherServiceFactory.create(serviceModuleParam, providesLocationRepository$app_kbzkReleaseProvider, provideGeocoderProvider));
      this.provideLocationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideLocationManagerFactory.create(applicationModuleParam));
      this.providesAddressUpdateServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesAddressUpdateServiceFactory.create(serviceModuleParam, provideContextProvider, provideLocationManagerProvider, provideGeocoderProvider, providesLocationRepository$app_kbzkReleaseProvider));
      this.providesOutbrainService$app_kbzkReleaseProvider = DoubleCheck.provider(ServiceModule_ProvidesOutbrainService$app_kbzkReleaseFactory.create(serviceModuleParam, providesConfiguration3Provider));
      this.providesWhatsNewServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesWhatsNewServiceFactory.create(serviceModuleParam, providesRetrofitGsonServiceProvider));
      // Uncached; the push segments service is cached and asks for Push once, while the
      // push-listener injection calls the module method directly.
      this.providesPushProvider = ApplicationModule_ProvidesPushFactory.create(applicationModuleParam);
      this.providesPushSegmentsServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesPushSegmentsServiceFactory.create(serviceModuleParam, provideContextProvider, providesRetrofitGsonServiceProvider, providesPushProvider, providesConfiguration3Provider));
      // Wraps the push segments service, so asking for it first builds that service and its
      // network and configuration dependencies.
      this.providesPushSettingsRepository$app_kbzkReleaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesPushSettingsRepository$app_kbzkReleaseFactory.create(repositoryModuleParam, providesPushSegmentsServiceProvider));
      this.providesBookmarksServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesBookmarksServiceFactory.create(serviceModuleParam, providesBookmarksServiceUrlsProvider, providesBookmarksUpdaterProvider, providesNewUserHubManagerProvider, providesNewsStoreModuleProvider, providesSessionRepositoryProvider));
    }

    /**
     * Each public inject method forwards to a private helper that sets the target's fields; the
     * helper returns the instance, but that return value is dropped here.
     */
    @Override
    public void inject(NewsApplication newsApplication) {
      injectNewsApplication(newsApplication);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(BaseViewModel baseViewModel) {
      injectBaseViewModel(baseViewModel);
    }

    @Override
    public void inject(AirshipReceiverListener airshipReceiverListener) {
      injectAirshipReceiverListener(airshipReceiverListener);
    }

    /**
     * Only the cached configuration is set, so every ConfigurationObject injected from this
     * component holds the same NewsConfiguration object.
     */
    @Override
    public void inject(ConfigurationObject configurationObject) {
      injectConfigurationObject(configurationObject);
    }

    @Override
    public void inject(PreferencesBase preferencesBase) {
      injectPreferencesBase(preferencesBase);
    }

    @Override
    public void inject(AnalyticsBase analyticsBase) {
      injectAnalyticsBase(analyticsBase);
    }

    @Override
    public void inject(NewsItemActionFactory newsItemActionFactory) {
      injectNewsItemActionFactory(newsItemActionFactory);
    }

    @Override
    public void inject(EmailFeedback emailFeedback) {
      injectEmailFeedback(emailFeedback);
    }

    @Override
    public void inject(TextSizeSettings textSizeSettings) {
      injectTextSizeSettings(textSizeSettings);
    }

    /**
     * A get() on a cached provider can build the whole chain behind it the first time. For
     * example, the analytics dispatcher here first builds the manager, analytics service, remote
     * configuration manager and Retrofit stack if none exist yet.
     */
    private NewsApplication injectNewsApplication(NewsApplication instance) {
      NewsApplication_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      NewsApplication_MembersInjector.injectAdConfigService(instance, providesAdConfigServiceProvider.get());
      NewsApplication_MembersInjector.injectAdIdService(instance, providesAdIdServiceProvider.get());
      NewsApplication_MembersInjector.injectSharedPrefs(instance, providesSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * Sets twelve fields, all from cached providers. The user hub manager is passed twice, through
     * injectUserHubManager and injectUserhubManager, and both calls receive the same cached
     * instance.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      BaseActivity_MembersInjector.injectConfig(instance, providesConfiguration3Provider.get());
      BaseActivity_MembersInjector.injectRemoteConfiguration(instance, providesRemoteConfigurationManager3Provider.get());
      BaseActivity_MembersInjector.injectStoryDeepLinker(instance, providesNewsDeepLinkerProvider.get());
      BaseActivity_MembersInjector.injectUserHubManager(instance, providesNewUserHubManagerProvider.get());
      BaseActivity_MembersInjector.injectThemePreferenceRepo(instance, providesThemePreferenceRepository$app_kbzkReleaseProvider.get());
      BaseActivity_MembersInjector.injectConfigUpdateService(instance, providesConfigUpdateServiceProvider.get());
      BaseActivity_MembersInjector.injectUserhubManager(instance, providesNewUserHubManagerProvider.get());
      // The same aggregate store instance that view models and the user hub manager receive.
      BaseActivity_MembersInjector.injectStore(instance, providesNewsStoreModuleProvider.get());
      BaseActivity_MembersInjector.injectDb(instance, providesNewsDatabaseProvider.get());
      BaseActivity_MembersInjector.injectPreferenceRepository(instance, providesPreferenceRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets eighteen fields. All of them come from cached providers except Urls, which is obtained
     * by calling the module method directly, so each view model gets the result of a fresh module
     * call.
     */
    private BaseViewModel injectBaseViewModel(BaseViewModel instance) {
      BaseViewModel_MembersInjector.injectSharedPrefs(instance, providesSharedPreferencesProvider.get());
      // Both shared-preference fields receive the same cached SharedPreferences object.
      BaseViewModel_MembersInjector.injectOptionalSharedPrefs(instance, providesSharedPreferencesProvider.get());
      BaseViewModel_MembersInjector.injectConfiguration(instance, providesConfiguration3Provider.get());
      BaseViewModel_MembersInjector.injectUrls(instance, ApplicationModule_ProvideUrls3Factory.provideUrls3(applicationModule));
      BaseViewModel_MembersInjector.injectDb(instance, providesNewsDatabaseProvider.get());
      BaseViewModel_MembersInjector.injectStore(instance, providesNewsStoreModuleProvider.get());
      BaseViewModel_MembersInjector.injectWeatherService(instance, providesWeatherServiceProvider.get());
      BaseViewModel_MembersInjector.injectAddressUpdateService(instance, providesAddressUpdateServiceProvider.get());
      BaseViewModel_MembersInjector.injectAnalyticsService(instance, providesAnalyticServiceProvider.get());
      BaseViewModel_MembersInjector.injectOutbrainService(instance, providesOutbrainService$app_kbzkReleaseProvider.get());
      BaseViewModel_MembersInjector.injectWhatsNewService(instance, providesWhatsNewServiceProvider.get());
      BaseViewModel_MembersInjector.injectLocationRepository(instance, providesLocationRepository$app_kbzkReleaseProvider.get());
      BaseViewModel_MembersInjector.injectPrefsRepository(instance, providesPreferenceRepositoryProvider.get());
      BaseViewModel_MembersInjector.injectUserHubSessionRepository(instance, providesSessionRepositoryProvider.get());
      BaseViewModel_MembersInjector.injectPushSettingsRepository(instance, providesPushSettingsRepository$app_kbzkReleaseProvider.get());
      BaseViewModel_MembersInjector.injectUserhubManager(instance, providesNewUserHubManagerProvider.get());
      BaseViewModel_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      BaseViewModel_MembersInjector.injectRemoteConfigurationManager(instance, providesRemoteConfigurationManager3Provider.get());
      return instance;
    }

    /**
     * Push is obtained by a direct module call on each injection, while analytics and the deep
     * linker are the cached instances shared with activities.
     */
    private AirshipReceiverListener injectAirshipReceiverListener(
        AirshipReceiverListener instance) {
      AirshipReceiverListener_MembersInjector.injectPush(instance, ApplicationModule_ProvidesPushFactory.providesPush(applicationModule));
      AirshipReceiverListener_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      AirshipReceiverListener_MembersInjector.injectStoryDeepLinker(instance, providesNewsDeepLinkerProvider.get());
      return instance;
    }

    /**
     * The configuration here is the same cached instance that activities and view models receive.
     */
    private ConfigurationObject injectConfigurationObject(ConfigurationObject instance) {
      ConfigurationObject_MembersInjector.injectConfiguration(instance, providesConfiguration3Provider.get());
      return instance;
    }

    /**
     * Receives the same cached SharedPreferences instance as activities and view models.
     */
    private PreferencesBase injectPreferencesBase(PreferencesBase instance) {
      PreferencesBase_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * Every AnalyticsBase injected from this component shares the one cached dispatcher.
     */
    private AnalyticsBase injectAnalyticsBase(AnalyticsBase instance) {
      AnalyticsBase_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      return instance;
    }

    /**
     * If no earlier injection built them, asking for the bookmarks service first builds the user
     * hub manager and news store it depends on. The manager and session repository set here are
     * the same cached instances the service was given.
     */
    private NewsItemActionFactory injectNewsItemActionFactory(NewsItemActionFactory instance) {
      NewsItemActionFactory_MembersInjector.injectUserHubManager(instance, providesNewUserHubManagerProvider.get());
      NewsItemActionFactory_MembersInjector.injectAnalytics(instance, providesAnalyticsDispatcherProvider.get());
      NewsItemActionFactory_MembersInjector.injectBookmarksService(instance, providesBookmarksServiceProvider.get());
      NewsItemActionFactory_MembersInjector.injectSessionRepository(instance, providesSessionRepositoryProvider.get());
      return instance;
    }

    /**
     * The location repository is the same cached instance that view models and the weather and
     * address services use.
     */
    private EmailFeedback injectEmailFeedback(EmailFeedback instance) {
      EmailFeedback_MembersInjector.injectLocationRepository(instance, providesLocationRepository$app_kbzkReleaseProvider.get());
      return instance;
    }

    /**
     * Receives the same cached SharedPreferences instance as the other preference-based targets.
     */
    private TextSizeSettings injectTextSizeSettings(TextSizeSettings instance) {
      TextSizeSettings_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
      return instance;
    }
  }
}

/*
 * Assembles the aggregate NewsStore for Dagger from ten separate stores: sections, two feed
 * stores, news items, bookmarks, weather, weather alerts, closings, video shelves and search. The
 * constructor or create captures one Provider per store. get resolves all ten in a fixed order and
 * passes them, with the StoreModule, through the static providesNewsStoreModule method. That
 * method calls the module and rejects a null result. The factory caches nothing itself, so whether
 * the stores or the NewsStore are shared depends on the providers and the module.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.store.aggregate.NewsStore;
import com.fenbevex.newsapps.store.bookmarks.BookmarksStore;
import com.fenbevex.newsapps.store.news.feed.NewsFeedStore;
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store;
import com.fenbevex.newsapps.store.news.item3.NewsItem3Store;
import com.fenbevex.newsapps.store.search.SearchStore;
import com.fenbevex.newsapps.store.sections.SectionsStore;
import com.fenbevex.newsapps.store.video.shelves.VideoShelvesStore;
import com.fenbevex.newsapps.store.weather.WeatherStore;
import com.fenbevex.newsapps.store.weather.alerts.WeatherAlertsStore;
import com.fenbevex.newsapps.store.weather.closings.ClosingsStore;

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
public final class StoreModule_ProvidesNewsStoreModuleFactory implements Factory<NewsStore> {
  // The module instance supplies the actual construction logic. Every other field is a Provider
  // for one of the ten stores.
  private final StoreModule module;

  // Each store provider is held unresolved until get is called. The order of these fields matches
  // the parameter order of providesNewsStoreModule.
  private final Provider<SectionsStore> sectionsStoreProvider;

  private final Provider<NewsFeedStore> newsFeedStoreProvider;

  private final Provider<NewsFeed3Store> newsFeed3StoreProvider;

  private final Provider<NewsItem3Store> newsItem3StoreProvider;

  private final Provider<BookmarksStore> bookmarksStoreProvider;

  private final Provider<WeatherStore> weatherStoreProvider;

  private final Provider<WeatherAlertsStore> weatherAlertsStoreProvider;

  private final Provider<ClosingsStore> closingsStoreProvider;

  private final Provider<VideoShelvesStore> videoShelvesStoreProvider;

  private final Provider<SearchStore> searchStoreProvider;

  // The constructor only stores its arguments and does no null checks. A null provider fails
  // later, when get calls it.
  public StoreModule_ProvidesNewsStoreModuleFactory(StoreModule module,
      Provider<SectionsStore> sectionsStoreProvider,
      Provider<NewsFeedStore> newsFeedStoreProvider,
      Provider<NewsFeed3Store> newsFeed3StoreProvider,
      Provider<NewsItem3Store> newsItem3StoreProvider,
      Provider<BookmarksStore> bookmarksStoreProvider,
      Provider<WeatherStore> weatherStoreProvider,
      Provider<WeatherAlertsStore> weatherAlertsStoreProvider,
      Provider<ClosingsStore> closingsStoreProvider,
      Provider<VideoShelvesStore> videoShelvesStoreProvider,
      Provider<SearchStore> searchStoreProvider) {
    this.module = module;
    this.sectionsStoreProvider = sectionsStoreProvider;
    this.newsFeedStoreProvider = newsFeedStoreProvider;
    this.newsFeed3StoreProvider = newsFeed3StoreProvider;
    this.newsItem3StoreProvider = newsItem3StoreProvider;
    this.bookmarksStoreProvider = bookmarksStoreProvider;
    this.weatherStoreProvider = weatherStoreProvider;
    this.weatherAlertsStoreProvider = weatherAlertsStoreProvider;
    this.closingsStoreProvider = closingsStoreProvider;
    this.videoShelvesStoreProvider = videoShelvesStoreProvider;
    this.searchStoreProvider = searchStoreProvider;
  }

  @Override
  public NewsStore get() {
    // The ten providers are resolved left to right in argument order: sections first, search last.
    // If one throws, the providers after it are never called and the module method is not reached.
    // Two providers that return the same instance are passed through as-is, with no duplicate
    // check.
    return providesNewsStoreModule(module, sectionsStoreProvider.get(), newsFeedStoreProvider.get(), newsFeed3StoreProvider.get(), newsItem3StoreProvider.get(), bookmarksStoreProvider.get(), weatherStoreProvider.get(), weatherAlertsStoreProvider.get(), closingsStoreProvider.get(), videoShelvesStoreProvider.get(), searchStoreProvider.get());
  }

  // This is a static shortcut that takes the same eleven arguments as the constructor, in the same
  // order. Swapping two providers of different types fails to compile, which keeps the wiring
  // type-checked.
  public static StoreModule_ProvidesNewsStoreModuleFactory create(StoreModule module,
      Provider<SectionsStore> sectionsStoreProvider, Provider<NewsFeedStore> newsFeedStoreProvider,
      Provider<NewsFeed3Store> newsFeed3StoreProvider,
      Provider<NewsItem3Store> newsItem3StoreProvider,
      Provider<BookmarksStore> bookmarksStoreProvider,
      Provider<WeatherStore> weatherStoreProvider,
      Provider<WeatherAlertsStore> weatherAlertsStoreProvider,
      Provider<ClosingsStore> closingsStoreProvider,
      Provider<VideoShelvesStore> videoShelvesStoreProvider,
      Provider<SearchStore> searchStoreProvider) {
    return new StoreModule_ProvidesNewsStoreModuleFactory(module, sectionsStoreProvider, newsFeedStoreProvider, newsFeed3StoreProvider, newsItem3StoreProvider, bookmarksStoreProvider, weatherStoreProvider, weatherAlertsStoreProvider, closingsStoreProvider, videoShelvesStoreProvider, searchStoreProvider);
  }

  // This can be called directly with stores the caller already holds, which skips the providers.
  // The stores go to the module method in the same order they arrive here.
  public static NewsStore providesNewsStoreModule(StoreModule instance,
      SectionsStore sectionsStore, NewsFeedStore newsFeedStore, NewsFeed3Store newsFeed3Store,
      NewsItem3Store newsItem3Store, BookmarksStore bookmarksStore, WeatherStore weatherStore,
      WeatherAlertsStore weatherAlertsStore, ClosingsStore closingsStore,
      VideoShelvesStore videoShelvesStore, SearchStore searchStore) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a
    // missing aggregate fails here instead of later in the code that uses the store.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsStoreModule(sectionsStore, newsFeedStore, newsFeed3Store, newsItem3Store, bookmarksStore, weatherStore, weatherAlertsStore, closingsStore, videoShelvesStore, searchStore));
  }
}

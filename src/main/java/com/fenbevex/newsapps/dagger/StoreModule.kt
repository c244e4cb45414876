/*
 * Wires the app's data stores for Dagger: each provider builds one store implementation from a
 * String-keyed context store plus service URLs, database DAOs or other stores, and the aggregate
 * NewsStore gathers ten of them. Dagger resolves the dependencies between them through provider
 * parameters, so the weather store gets the NewsFeed3 store and the two feed stores get their
 * keyed stores without constructing them directly. Only the aggregate and the two keyed feed
 * stores are scoped @Singleton; the other providers are unscoped, so Dagger builds a fresh store
 * each time one is injected.
 */
package com.fenbevex.newsapps.dagger

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.fenbevex.newsapps.db.NewsDatabase
import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.model.closings.OrganizationClosing
import com.fenbevex.newsapps.model.configuration.v3.Urls
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.search.v3.SearchResults
import com.fenbevex.newsapps.model.sections.v3.Sections
import com.fenbevex.newsapps.model.video.VideoShelf
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.fenbevex.newsapps.repository.weather.LocationRepository
import com.fenbevex.newsapps.store.ContextMutableStore
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.RetrofitGson
import com.fenbevex.newsapps.store.aggregate.NewsStore
import com.fenbevex.newsapps.store.aggregate.NewsStoreImpl
import com.fenbevex.newsapps.store.bookmarks.BookmarksStore
import com.fenbevex.newsapps.store.bookmarks.BookmarksStoreImpl
import com.fenbevex.newsapps.store.fetcher.RetrofitGsonFetcher
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore
import com.fenbevex.newsapps.store.news.NewsFeedKeyStoreImpl
import com.fenbevex.newsapps.store.news.feed.NewsFeedStore
import com.fenbevex.newsapps.store.news.feed.NewsFeedStoreImpl
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3StoreImpl
import com.fenbevex.newsapps.store.news.item3.NewsItem3Store
import com.fenbevex.newsapps.store.news.item3.NewsItem3StoreImpl
import com.fenbevex.newsapps.store.search.SearchStore
import com.fenbevex.newsapps.store.search.SearchStoreImpl
import com.fenbevex.newsapps.store.sections.SectionsStore
import com.fenbevex.newsapps.store.sections.SectionsStoreImpl
import com.fenbevex.newsapps.store.video.shelves.VideoShelvesStore
import com.fenbevex.newsapps.store.video.shelves.VideoShelvesStoreImpl
import com.fenbevex.newsapps.store.weather.WeatherStore
import com.fenbevex.newsapps.store.weather.WeatherStoreImpl
import com.fenbevex.newsapps.store.weather.alerts.WeatherAlertsStore
import com.fenbevex.newsapps.store.weather.alerts.WeatherAlertsStoreImpl
import com.fenbevex.newsapps.store.weather.closings.ClosingsStore
import com.fenbevex.newsapps.store.weather.closings.ClosingsStoreImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Holds no state, so every provider reads only its own parameters.
 */
@Module
class StoreModule {
    /**
     * Each argument comes from the matching unscoped provider below, so the singleton captures one
     * instance of each store the first time it is built. The arguments are passed in the order of
     * the NewsStoreImpl constructor's parameters.
     */
    @Provides
    @Singleton
    fun providesNewsStoreModule(
        sectionsStore: SectionsStore,
        newsFeedStore: NewsFeedStore,
        newsFeed3Store: NewsFeed3Store,
        newsItem3Store: NewsItem3Store,
        bookmarksStore: BookmarksStore,
        weatherStore: WeatherStore,
        weatherAlertsStore: WeatherAlertsStore,
        closingsStore: ClosingsStore,
        videoShelvesStore: VideoShelvesStore,
        searchStore: SearchStore
        ): NewsStore = NewsStoreImpl(sectionsStore, newsFeedStore, newsFeed3Store, newsItem3Store, bookmarksStore, weatherStore, weatherAlertsStore, closingsStore, videoShelvesStore, searchStore)

    /**
     * Reads its endpoints from the Urls configuration object, not from a NetworkModule service URL
     * holder.
     */
    @Provides fun providesSectionsStore(contextStore: ContextStore<String, Sections>,
                                        urls: Urls): SectionsStore = SectionsStoreImpl(contextStore, urls)

    /**
     * Combines the context store, the NewsFeed DAO and a fetcher into one keyed store, shared by
     * every NewsFeedStore built below.
     */
    @Provides
    @Singleton
    fun providesNewsFeedStore5Impl(contextStore: ContextStore<String, NewsFeed>,
                                   db: NewsDatabase,
                                   retrofitGson: RetrofitGson): NewsFeedKeyStore<NewsFeed> {
        // Fetcher that parses responses into NewsFeed
        val fetcher = RetrofitGsonFetcher<NewsFeed>(retrofitGson)
        // Gson needs the concrete target type at runtime, and the JVM erases the generic argument
        // of RetrofitGsonFetcher; the anonymous TypeToken subclass keeps NewsFeed.
        fetcher.type = object : TypeToken<NewsFeed>() {}.type
        // Supplies no extra request headers.
        fetcher.headers = { emptyMap<String, String>() }
        // An identity function, so the fetcher gets each JsonElement unchanged.
        fetcher.toNetworkJson = { json: JsonElement -> json }
        // The fetcher is fully configured before it is handed to the keyed store.
        return NewsFeedKeyStoreImpl(contextStore, db.newsFeedDao(), fetcher)
    }

    /**
     * Same wiring as the NewsFeed keyed store, but for NewsFeed3 and its own DAO, so the two feed
     * versions never share cached rows or a fetcher.
     */
    @Provides
    @Singleton
    fun providesNewsFeed3Store5Impl(contextStore: ContextStore<String, NewsFeed3>,
                                   db: NewsDatabase,
                                   retrofitGson: RetrofitGson): NewsFeedKeyStore<NewsFeed3> {
        // Fetcher that parses responses into NewsFeed3
        val fetcher = RetrofitGsonFetcher<NewsFeed3>(retrofitGson)
        // Keeps NewsFeed3 as the runtime target type, for the same erasure reason as the NewsFeed
        // fetcher.
        fetcher.type = object : TypeToken<NewsFeed3>() {}.type
        fetcher.headers = { emptyMap<String, String>() }
        fetcher.toNetworkJson = { json: JsonElement -> json }
        // Uses the NewsFeed3 DAO, not the NewsFeed one.
        return NewsFeedKeyStoreImpl(contextStore, db.newsFeed3Dao(), fetcher)
    }

    /**
     * Unscoped wrapper around the singleton keyed store, so separate NewsFeedStore instances still
     * share one cache and fetcher.
     */
    @Provides fun providesNewsFeedStore(keyStore: NewsFeedKeyStore<NewsFeed>): NewsFeedStore = NewsFeedStoreImpl(keyStore)

    /**
     * Same as the NewsFeed wrapper; this store is also injected into the weather store.
     */
    @Provides fun providesNewsFeed3Store(keyStore: NewsFeedKeyStore<NewsFeed3>): NewsFeed3Store = NewsFeed3StoreImpl(keyStore)

    /**
     * Reuses the search service URLs and adds the NewsItem3 DAO for local storage.
     */
    @Provides fun providesNewsItem3Store(contextStore: ContextStore<String, NewsItem3>,
                                         searchServiceUrls: NetworkModule.SearchServiceUrls,
                                         db: NewsDatabase): NewsItem3Store = NewsItem3StoreImpl(contextStore, searchServiceUrls, db.newsItem3Dao())

    /**
     * The only store here built on a ContextMutableStore, holding the bookmark list under a String
     * key.
     */
    @Provides fun providesBookmarksStore(contextStore: ContextMutableStore<String, List<Bookmark>>,
                                         serviceUrls: NetworkModule.BookmarksServiceUrls): BookmarksStore = BookmarksStoreImpl(contextStore, serviceUrls)

    /**
     * Depends on the NewsFeed3 store and on LocationRepository in addition to its own context
     * store and weather URLs.
     */
    @Provides fun providesWeatherStore(contextStore: ContextStore<String, Weather>,
                                       newsFeed3Store: NewsFeed3Store,
                                       serviceUrls: NetworkModule.WeatherServiceUrls,
                                       locationRepository: LocationRepository): WeatherStore = WeatherStoreImpl(contextStore, newsFeed3Store, serviceUrls, locationRepository)

    /**
     * Each value in the context store is a whole list of alerts per key.
     */
    @Provides fun providesWeatherAlertsStore(contextStore: ContextStore<String, List<WeatherAlert>>,
                                             serviceUrls: NetworkModule.WeatherAlertsServiceUrls): WeatherAlertsStore = WeatherAlertsStoreImpl(contextStore, serviceUrls)

    /**
     * Like the alerts store, caches a list of organization closings per key.
     */
    @Provides fun providesClosingsStore(contextStore: ContextStore<String, List<OrganizationClosing>>,
                                        serviceUrls: NetworkModule.ClosingsServiceUrls): ClosingsStore = ClosingsStoreImpl(contextStore, serviceUrls)

    /**
     * Takes its URLs from the Urls configuration object, like the sections store.
     */
    @Provides fun providesVideoShelvesStore(contextStore: ContextStore<String, List<VideoShelf>>,
                                            urls: Urls): VideoShelvesStore = VideoShelvesStoreImpl(contextStore, urls)

    /**
     * Receives the whole NewsDatabase rather than a single DAO.
     */
    @Provides fun providesSearchStore(contextStore: ContextStore<String, SearchResults>,
                                      db: NewsDatabase,
                                      serviceUrls: NetworkModule.SearchServiceUrls): SearchStore = SearchStoreImpl(contextStore, db, serviceUrls)
}

/*
 * Builds the app's Store5 caches as Dagger singletons: each provider pairs a fetcher made by
 * Fetcher.from over the shared RetrofitGson with a SourceOfTruth made from NewsDatabase DAO
 * methods, then wraps the built store with the injected Context. Data goes from the network into
 * the DAO writer, and collectors then see it through the reader Flow, so the database is what
 * callers observe. The providers differ in three ways: whether auth headers are sent, whether the
 * payload is taken from a "data" member, and whether the store is mutable. Only bookmarks use a
 * converter and an updater. Because of @Singleton, Dagger calls each provider at most once per
 * component, so every consumer of a given type shares one store.
 */
package com.fenbevex.newsapps.dagger

import android.content.Context

import com.fenbevex.newsapps.db.NewsDatabase
import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.model.closings.OrganizationClosing
import com.fenbevex.newsapps.model.configuration.v3.AuthTokens
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.search.v3.SearchResults
import com.fenbevex.newsapps.model.sections.v3.Sections
import com.fenbevex.newsapps.model.video.VideoShelf
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.store.ContextMutableStore
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.RetrofitGson
import com.fenbevex.newsapps.store.converter.bookmarks.BookmarksConverter
import com.fenbevex.newsapps.store.fetcher.from
import com.fenbevex.newsapps.store.updater.bookmarks.BookmarksUpdater

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.MutableStoreBuilder
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Holds no state of its own; each store gets everything it needs from provider parameters, so its
 * lifetime is the Dagger component's lifetime.
 */
@Module
class MobileFoundationStoreModule {

    @Provides
    @Singleton
    fun providesSectionsStore(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase
    ): ContextStore<String, Sections> {
        // The bound references call sectionsDao() once, here, and keep that DAO. Because the
        // reader is a Flow, any later insert by the fetcher re-emits to current collectors.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(retrofitGson),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.sectionsDao()::observe,
                writer = db.sectionsDao()::insert,
                delete = db.sectionsDao()::delete,
                deleteAll = db.sectionsDao()::deleteAll
            )
        ).build()
        // Every store here is keyed by String, and ContextStore only receives the built store and
        // the Context.
        return ContextStore(context, store)
    }

    @Provides
    @Singleton
    fun providesNewsFeedStore(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase
    ): ContextStore<String, NewsFeed> {
        // No headers and no toNetworkJson are passed here, so Fetcher.from's defaults apply to the
        // whole response; the same holds for the sections and weather stores.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(retrofitGson),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.newsFeedDao()::observe,
                writer = db.newsFeedDao()::insert,
                delete = db.newsFeedDao()::delete,
                deleteAll = db.newsFeedDao()::deleteAll
            )
        ).build()
        return ContextStore(context, store)
    }

    @Provides
    @Singleton
    fun providesNewsFeed3Store(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase
    ): ContextStore<String, NewsFeed3> {
        // newsFeed3Dao also backs the search store below, so changing the signatures of its
        // members affects both providers.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(retrofitGson),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.newsFeed3Dao()::observe,
                writer = db.newsFeed3Dao()::insert,
                delete = db.newsFeed3Dao()::delete,
                deleteAll = db.newsFeed3Dao()::deleteAll
            )
        ).build()
        return ContextStore(context, store)
    }

    @Provides
    @Singleton
    fun providesNewsItem3Store(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase,
        authTokens: AuthTokens
    ): ContextStore<String, NewsItem3> {
        // headers is a lambda, so each call reads authTokens.headers() again instead of a value
        // fixed when the store is built. toNetworkJson keeps only the root's "data" member: for a
        // root {"data":{...},"meta":{...}} it yields the inner object. If "data" is missing, Gson
        // returns null. If the root is not an object, asJsonObject throws IllegalStateException.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(
                retrofitGson,
                headers = { authTokens.headers() },
                toNetworkJson = { it.asJsonObject["data"] }
            ),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.newsItem3Dao()::observe,
                writer = db.newsItem3Dao()::insert,
                delete = db.newsItem3Dao()::delete,
                deleteAll = db.newsItem3Dao()::deleteAll
            )
        ).build()
        return ContextStore(context, store)
    }

    @Provides
    @Singleton
    fun providesBookmarksStore(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase,
        updater: BookmarksUpdater,
        sessionRepository: UserhubSessionRepository
    ): ContextMutableStore<String, List<Bookmark>> {
        // Bookmarks are the only mutable store. Their headers come from the user session through
        // sessionRepository rather than from AuthTokens, and BookmarksConverter maps values
        // between the network, DAO and List<Bookmark> forms that the Store5 converter stage
        // handles.
        val store = MutableStoreBuilder.from(
            fetcher = Fetcher.from(
                retrofitGson,
                headers = { sessionRepository.authHeaders() }
            ),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.bookmarksDao()::observe,
                writer = db.bookmarksDao()::insert,
                delete = db.bookmarksDao()::delete,
                deleteAll = db.bookmarksDao()::deleteAll
            ),
            converter = BookmarksConverter()
        ).build(updater = updater, bookkeeper = null)
        // Passing bookkeeper = null means Store5 keeps no record of local writes that failed to
        // sync, so BookmarksUpdater is the only part that deals with pushing changes.
        return ContextMutableStore(context, store)
    }

    @Provides
    @Singleton
    fun providesWeatherStore(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase
    ): ContextStore<String, Weather> {
        // Weather takes the plain path, with the full response and no headers, like sections and
        // the v1 news feed.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(retrofitGson),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.weatherDao()::observe,
                writer = db.weatherDao()::insert,
                delete = db.weatherDao()::delete,
                deleteAll = db.weatherDao()::deleteAll
            )
        ).build()
        return ContextStore(context, store)
    }

    @Provides
    @Singleton
    fun providesWeatherAlertsStore(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase,
        authTokens: AuthTokens
    ): ContextStore<String, List<WeatherAlert>> {
        // Alerts use the same AuthTokens headers and "data" unwrapping as NewsItem3. The
        // difference is that the stored and emitted value is a List<WeatherAlert>, so the DAO
        // reads and writes lists per key.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(
                retrofitGson,
                headers = { authTokens.headers() },
                toNetworkJson = { it.asJsonObject["data"] }
            ),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.weatherAlertsDao()::observe,
                writer = db.weatherAlertsDao()::insert,
                delete = db.weatherAlertsDao()::delete,
                deleteAll = db.weatherAlertsDao()::deleteAll
            )
        ).build()
        return ContextStore(context, store)
    }

    @Provides
    @Singleton
    fun providesClosingsStore(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase
    ): ContextStore<String, List<OrganizationClosing>> {
        // Closings unwrap "data" but send no headers. The same holds for video shelves below.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(
                retrofitGson,
                toNetworkJson = { it.asJsonObject["data"] }
            ),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.closingsDao()::observe,
                writer = db.closingsDao()::insert,
                delete = db.closingsDao()::delete,
                deleteAll = db.closingsDao()::deleteAll
            )
        ).build()
        return ContextStore(context, store)
    }

    @Provides
    @Singleton
    fun providesVideoShelvesStore(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase
    ): ContextStore<String, List<VideoShelf>> {
        // The fetcher and source-of-truth setup matches the closings store; only the DAO and the
        // element type, VideoShelf, differ.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(
                retrofitGson,
                toNetworkJson = { it.asJsonObject["data"] }
            ),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.videoShelvesDao()::observe,
                writer = db.videoShelvesDao()::insert,
                delete = db.videoShelvesDao()::delete,
                deleteAll = db.videoShelvesDao()::deleteAll
            )
        ).build()
        return ContextStore(context, store)
    }

    @Provides
    @Singleton
    fun providesSearchStore(
        context: Context,
        retrofitGson: RetrofitGson,
        db: NewsDatabase,
        authTokens: AuthTokens
    ): ContextStore<String, SearchResults> {
        // Search results are stored in newsFeed3Dao. getSearch, deleteSearch and deleteAllSearch
        // are search-specific members, while the writer is the insert reference whose type fits a
        // SearchResults writer. Requests send AuthTokens headers and keep only the "data" member.
        val store = StoreBuilder.from(
            fetcher = Fetcher.from(
                retrofitGson,
                headers = { authTokens.headers() },
                toNetworkJson = { it.asJsonObject["data"] }
            ),
            sourceOfTruth = SourceOfTruth.of(
                reader = db.newsFeed3Dao()::getSearch,
                writer = db.newsFeed3Dao()::insert,
                delete = db.newsFeed3Dao()::deleteSearch,
                deleteAll = db.newsFeed3Dao()::deleteAllSearch
            )
        ).build()
        return ContextStore(context, store)
    }
}

/*
 * Supplies the network pieces of the dependency graph: one Gson, one Retrofit built on it, the
 * service proxy that Retrofit creates, and small URL holders cut from the app configuration. Gson
 * feeds Retrofit, and Retrofit feeds RetrofitGsonRetrofitService. Each URL class copies fields out
 * of NewsConfiguration.urls or Urls when it is requested.
 */
package com.fenbevex.newsapps.dagger

import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.Urls
import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService
import com.fenbevex.newsapps.store.RetrofitGson
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The network side of the stores. baseUrl is Retrofit's base; the stores call full URLs, so it only
 * has to be a valid one.
 */
@Module
class NetworkModule(private val baseUrl: String) {
    // The URLs that each store builds its keys from.
    data class SearchServiceUrls(val search: String, val story: String)
    data class BookmarksServiceUrls(val bookmarks: String)
    data class WeatherServiceUrls(val weather: String, val weatherStories: String)
    data class WeatherAlertsServiceUrls(val weatherAlerts: String)
    data class ClosingsServiceUrls(val closings: String)

    /**
     * Singleton, so the Retrofit converter and any other Gson consumer share one instance with
     * default settings.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * Retrofit.Builder.baseUrl throws if baseUrl is not an absolute http or https URL, or if it
     * has a path that does not end in a slash.
     */
    @Provides
    @Singleton
    fun provideNewsFeedRetrofit(gson: Gson): Retrofit =
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson)).build()

    /**
     * Unscoped, so every injection asks the singleton Retrofit for a fresh proxy of the interface.
     */
    @Provides fun providesGsonService(retrofit: Retrofit): RetrofitGsonRetrofitService = retrofit.create(RetrofitGsonRetrofitService::class.java)

    @Provides fun providesRetrofitGsonService(retrofitGson: RetrofitGson) = RetrofitGsonService(retrofitGson)

    @Provides fun providesSearchServiceUrls(configuration: NewsConfiguration) = SearchServiceUrls(configuration.urls.search, configuration.urls.story)

    @Provides fun providesBookmarksServiceUrls(configuration: NewsConfiguration) = BookmarksServiceUrls(configuration.urls.bookmarks)

    /**
     * Takes Urls directly rather than NewsConfiguration, so the graph must provide a Urls binding
     * of its own.
     */
    @Provides fun providesWeatherServiceUrls(urls: Urls) = WeatherServiceUrls(urls.weather, urls.weatherStories)

    @Provides fun providesWeatherAlertsServiceUrls(configuration: NewsConfiguration) = WeatherAlertsServiceUrls(configuration.urls.weatherAlerts)

    @Provides fun providesClosingsServiceUrls(configuration: NewsConfiguration) = ClosingsServiceUrls(configuration.urls.closings)
}

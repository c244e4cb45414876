/*
 * Loads the weather for the latest known location, then attaches the first weather story before
 * handing the weather on.
 */
package com.fenbevex.newsapps.store.weather

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.repository.weather.LocationRepository
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.load
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeatherStoreImpl(
    private val contextStore: ContextStore<String, Weather>,
    private val newsFeed3Store: NewsFeed3Store,
    private val serviceUrls: NetworkModule.WeatherServiceUrls,
    private val locationRepository: LocationRepository
) : WeatherStore {
    override suspend fun getWeather(fetch: Boolean, success: (Weather) -> Unit, error: ((Throwable) -> Unit)?) {
        val location = locationRepository.latestLocation
        // The key holds the coordinates, so each location gets its own key; a weather load failure
        // goes to error and no story is read.
        contextStore.load("${serviceUrls.weather}?lat=${location.latitude}&lon=${location.longitude}", fetch, { weather ->
            // The forecast story is the first of the weather stories feed; without it the weather is given alone.
            val withStory: (NewsFeed3) -> Unit = { success(weather.apply { weatherStory = it.newsItems.firstOrNull() }) }
            // The story read runs in a new main-thread scope, so getWeather can return before
            // success is called.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                // The fetch flag also picks fetchFeed3 or getFeed3 for the stories feed; on a feed
                // error the weather is still given, with no story set.
                if (fetch) newsFeed3Store.fetchFeed3(serviceUrls.weatherStories, withStory) { success(weather) }
                else newsFeed3Store.getFeed3(serviceUrls.weatherStories, withStory) { success(weather) }
            }
        }, error)
    }
}

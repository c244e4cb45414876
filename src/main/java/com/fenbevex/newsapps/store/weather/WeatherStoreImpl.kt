package com.fenbevex.newsapps.store.weather

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.repository.weather.LocationRepository
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.load
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store

class WeatherStoreImpl(
    private val contextStore: ContextStore<String, Weather>,
    newsFeed3Store: NewsFeed3Store,
    private val serviceUrls: NetworkModule.WeatherServiceUrls,
    private val locationRepository: LocationRepository
) : WeatherStore {
    override suspend fun getWeather(fetch: Boolean, success: (Weather) -> Unit, error: ((Throwable) -> Unit)?) {
        val location = locationRepository.latestLocation
        contextStore.load("${serviceUrls.weather}?lat=${location.latitude}&lon=${location.longitude}", fetch, success, error)
    }
}

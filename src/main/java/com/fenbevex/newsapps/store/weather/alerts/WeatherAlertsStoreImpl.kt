/*
 * Reads the weather alerts list through the shared context store's load, keyed by the weather
 * alerts service URL; the fetch flag is passed on unchanged, and success and error go straight
 * through.
 */
package com.fenbevex.newsapps.store.weather.alerts

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.load

class WeatherAlertsStoreImpl(
    private val contextStore: ContextStore<String, List<WeatherAlert>>,
    private val serviceUrls: NetworkModule.WeatherAlertsServiceUrls
) : WeatherAlertsStore {
    override suspend fun getWeatherAlerts(fetch: Boolean, success: (List<WeatherAlert>) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.load(serviceUrls.weatherAlerts, fetch, success, error)
}

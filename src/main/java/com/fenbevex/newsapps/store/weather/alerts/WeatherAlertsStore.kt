package com.fenbevex.newsapps.store.weather.alerts

import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert

interface WeatherAlertsStore {
    // fetch: a fresh read, else a cached one.
    suspend fun getWeatherAlerts(fetch: Boolean, success: (List<WeatherAlert>) -> Unit, error: ((Throwable) -> Unit)? = null)
}

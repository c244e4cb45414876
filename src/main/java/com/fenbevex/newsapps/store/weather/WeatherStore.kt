package com.fenbevex.newsapps.store.weather

import com.fenbevex.newsapps.model.weather.Weather

// The weather of the location in use.
interface WeatherStore {
    // fetch: a fresh read, else a cached one.
    suspend fun getWeather(fetch: Boolean, success: (Weather) -> Unit, error: ((Throwable) -> Unit)? = null)
}

package com.fenbevex.newsapps.service.weather

import android.location.Address
import android.location.Geocoder
import com.fenbevex.newsapps.repository.weather.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Finds places for the weather location (the platform geocoder) and keeps whether the device's own
// location is used.
class WeatherService(private val locationRepository: LocationRepository, private val geocoder: Geocoder) {
    fun isUsingCurrentLocation() = locationRepository.isUsingCurrentLocation()

    fun setUsingCurrentLocation(using: Boolean) = locationRepository.setUsingCurrentLocation(using)

    // The first place a name or ZIP code gives; null when none or the geocoder fails.
    @Suppress("DEPRECATION")
    suspend fun fetch(query: String): Address? = withContext(Dispatchers.IO) {
        runCatching { geocoder.getFromLocationName(query, 1)?.firstOrNull() }.getOrNull()
    }

    @Suppress("DEPRECATION")
    suspend fun fetch(latitude: Double, longitude: Double): Address? = withContext(Dispatchers.IO) {
        runCatching { geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull() }.getOrNull()
    }
}

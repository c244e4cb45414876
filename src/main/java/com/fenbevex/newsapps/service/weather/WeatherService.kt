package com.fenbevex.newsapps.service.weather

import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.fenbevex.newsapps.repository.weather.LocationRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

// Finds places for the weather location (the platform geocoder) and keeps whether the device's own
// location is used.
class WeatherService(private val locationRepository: LocationRepository, val geocoder: Geocoder) {
    fun isUsingCurrentLocation() = locationRepository.isUsingCurrentLocation()

    fun setUsingCurrentLocation(using: Boolean) = locationRepository.setUsingCurrentLocation(using)

    // The first place a name or ZIP code gives; null when none or the geocoder fails. From API 33 the
    // geocoder answers through a listener (the blocking form waits on it).
    @Suppress("DEPRECATION")
    suspend fun fetch(query: String): Address? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            suspendCancellableCoroutine { continuation ->
                geocoder.getFromLocationName(query, 1, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) = continuation.resume(addresses.firstOrNull())

                    override fun onError(errorMessage: String?) = continuation.resume(null)
                })
            }
        } else withContext(Dispatchers.IO) {
            runCatching { geocoder.getFromLocationName(query, 1)?.firstOrNull() }.getOrNull()
        }

    @Suppress("DEPRECATION")
    suspend fun fetch(latitude: Double, longitude: Double): Address? = withContext(Dispatchers.IO) {
        runCatching { geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull() }.getOrNull()
    }
}

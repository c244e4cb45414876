package com.fenbevex.newsapps.repository.weather

import android.content.Context
import android.location.Address
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.weather.WeatherLocation
import com.google.gson.Gson

// The location whose weather is shown: the last one set, else the station's. Kept across runs; the
// device's own location only while it is in use.
class LocationRepository(context: Context, private val configuration: NewsConfiguration) {
    private val prefs = context.getSharedPreferences("weather_location", Context.MODE_PRIVATE)
    private val gson = Gson()

    val latestLocation: WeatherLocation
        get() = prefs.getString(LATEST, null)?.let { gson.fromJson(it, WeatherLocation::class.java) }
            ?.takeIf { it.isCustomAddress() || isUsingCurrentLocation() } ?: configuration.location

    // currentLocation: the device's own location, rather than one the user picked.
    fun setLatestLocation(address: Address, currentLocation: Boolean) {
        val location = WeatherLocation(address.locality ?: "", address.adminArea ?: "", address.postalCode ?: "",
            address.latitude, address.longitude, !currentLocation)
        prefs.edit().putString(LATEST, gson.toJson(location)).apply()
    }

    fun isUsingCurrentLocation() = prefs.getBoolean(USING_CURRENT, false)

    fun setUsingCurrentLocation(using: Boolean) = prefs.edit().putBoolean(USING_CURRENT, using).apply()

    fun restoreStationLocation() = prefs.edit().remove(LATEST).apply()

    private companion object {
        const val LATEST = "latest_location"
        const val USING_CURRENT = "using_current_location"
    }
}

package com.fenbevex.newsapps.service.weather

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.fenbevex.newsapps.repository.weather.LocationRepository
import java.util.concurrent.CopyOnWriteArraySet

// Follows the device's location (LocationManager), turns each fix into an address and keeps it as
// the weather location; the listeners hear of each address.
class AddressUpdateService(
    private val context: Context,
    private val locationManager: LocationManager,
    private val geocoder: Geocoder,
    private val locationRepository: LocationRepository,
) : LocationListener {
    interface AddressServiceEventListener {
        fun started(service: AddressUpdateService)
        fun stopped(service: AddressUpdateService)
        fun updatedToAddress(service: AddressUpdateService, address: Address)
    }

    private val listeners = CopyOnWriteArraySet<AddressServiceEventListener>()
    private var updating = false

    var lastAddress: Address? = null
        private set

    fun addListener(listener: AddressServiceEventListener) = listeners.add(listener)

    fun removeListener(listener: AddressServiceEventListener) = listeners.remove(listener)

    fun containsListener(listener: AddressServiceEventListener) = listeners.contains(listener)

    // Needs the location permission; without it nothing starts.
    @SuppressLint("MissingPermission")
    fun startUpdates() {
        if (updating) return
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper())
        } catch (e: SecurityException) {
            return
        } catch (e: IllegalArgumentException) {
            return
        }
        updating = true
        listeners.forEach { it.started(this) }
    }

    fun stopUpdates() {
        if (!updating) return
        locationManager.removeUpdates(this)
        updating = false
        listeners.forEach { it.stopped(this) }
    }

    // Starts over: stops following the device and forgets the last address, so the next start asks
    // the LocationManager anew (a stationary device gets no further fix from an old request).
    fun reset() {
        if (updating) locationManager.removeUpdates(this)
        updating = false
        lastAddress = null
    }

    @Suppress("DEPRECATION")
    override fun onLocationChanged(location: Location) {
        val address = runCatching { geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull() }.getOrNull() ?: return
        lastAddress = address
        locationRepository.setLatestLocation(address, true)
        listeners.forEach { it.updatedToAddress(this, address) }
    }

    private companion object {
        const val MIN_TIME_MS = 60_000L
        const val MIN_DISTANCE_M = 500f
    }
}

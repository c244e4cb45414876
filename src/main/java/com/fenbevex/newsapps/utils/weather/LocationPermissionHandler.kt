package com.fenbevex.newsapps.utils.weather

// Asks the user about the device location: the app's own dialog first, then the system request.
interface LocationPermissionHandler {
    fun needsLocationPermission(): Boolean
    fun requestLocationPermission()
    fun showLocationDialog()
}

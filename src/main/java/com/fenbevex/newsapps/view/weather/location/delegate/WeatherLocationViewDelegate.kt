package com.fenbevex.newsapps.view.weather.location.delegate

// The host of the location picker: closes it and speaks announcements.
interface WeatherLocationViewDelegate {
    fun onClose()
    fun onSendAccessibilityEvent(message: String)
}

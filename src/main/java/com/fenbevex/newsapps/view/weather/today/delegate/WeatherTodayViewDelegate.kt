package com.fenbevex.newsapps.view.weather.today.delegate

// The Today cards' buttons: each opens another segment of the weather tab.
interface WeatherTodayViewDelegate {
    fun onViewHourly()
    fun onViewDaily()
    fun onViewCurrentConditions()
    fun onViewForecast()
    fun onViewRadar()
    fun onViewAlerts()
    fun onViewClosings()
}

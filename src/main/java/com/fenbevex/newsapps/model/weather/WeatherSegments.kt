package com.fenbevex.newsapps.model.weather

// The pages of the weather tab, in the order they are shown.
enum class WeatherSegments(val tabTitle: String) {
    TODAY("Today"),
    FORECAST("Forecast"),
    HOURLY("Hourly"),
    DAILY("Daily"),
    CURRENT("Current"),
    RADAR("Radar"),
    ALERTS("Alerts"),
    CLOSINGS("Closings"),
}

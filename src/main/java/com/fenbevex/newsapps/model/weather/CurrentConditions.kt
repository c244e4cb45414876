package com.fenbevex.newsapps.model.weather

// Values are display text; time is "yyyy-MM-dd HH:mm:ss", icon a URL.
data class CurrentConditions(
    var time: String = "",
    var temp: String = "",
    var apparentTemp: String = "",
    var wx: String = "",
    var icon: String = "",
    var humidity: String = "",
    var dewp: String = "",
    var pressure: String = "",
    var windSpeed: String = "",
    var windDir: String = "",
    var visibility: String = "",
    var sunrise: String = "",
    var sunset: String = "",
)

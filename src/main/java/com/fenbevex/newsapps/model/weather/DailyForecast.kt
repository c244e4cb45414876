package com.fenbevex.newsapps.model.weather

// date is "MM/dd", pop the chance of rain in percent.
data class DailyForecast(
    var date: String = "",
    var dayOfWeek: String = "",
    var high: String = "",
    var low: String = "",
    var wx: String = "",
    var icon: String = "",
    var pop: String = "",
    var windSpeed: String = "",
    var windDir: String = "",
)

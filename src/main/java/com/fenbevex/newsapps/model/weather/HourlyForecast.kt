package com.fenbevex.newsapps.model.weather

// time is "hh:mm AM", day the weekday name, pop the chance of rain in percent.
data class HourlyForecast(
    var time: String = "",
    var day: String = "",
    var temp: String = "",
    var wx: String = "",
    var icon: String = "",
    var pop: String = "",
    var windSpeed: String = "",
    var windDir: String = "",
)

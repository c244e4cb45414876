package com.fenbevex.newsapps.model.weather

import com.fenbevex.newsapps.model.news.v3.NewsItem3

// The forecast of one location, with the station's weather story when there is one.
data class Weather(
    var results: WeatherResults = WeatherResults(),
    var weatherStory: NewsItem3? = null,
) {
    val currentConditions: CurrentConditions
        get() = results.currentConditions

    val hourlyForecast: List<HourlyForecast>
        get() = results.hourlyForecast

    val dailyForecast: List<DailyForecast>
        get() = results.dailyForecast
}

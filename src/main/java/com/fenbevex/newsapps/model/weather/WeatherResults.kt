/*
 * Holds current conditions and mutable hourly and daily forecast lists; every field has a default.
 */
package com.fenbevex.newsapps.model.weather

data class WeatherResults(
    val currentConditions: CurrentConditions = CurrentConditions(),
    val hourlyForecast: MutableList<HourlyForecast> = mutableListOf(),
    val dailyForecast: MutableList<DailyForecast> = mutableListOf(),
)

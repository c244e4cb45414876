package com.fenbevex.newsapps.viewmodel.weather

import android.content.Context
import com.fenbevex.newsapps.model.weather.alerts.AlertData
import com.fenbevex.newsapps.model.weather.alerts.AlertText
import com.fenbevex.newsapps.model.weather.alerts.SubscribableArea
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert

// A US ZIP code: five digits, optionally with the four-digit extension.
val postalCodeRegex = Regex("^\\d{5}(-\\d{4})?$")

// Sample closings (organization name to message) for WeatherViewModel's test switch.
val testClosingsData: Map<String, String> = linkedMapOf(
    "Test Elementary School" to "Closed",
    "Test Public Library" to "Opening at 10 AM",
)

// Sample alerts for WeatherViewModel's test switch.
val testAlertsData: List<WeatherAlert> = listOf(
    WeatherAlert(SubscribableArea("Test County"), AlertData(listOf(AlertText("Test alert: no real warning is in effect.")))),
)

/**
 * Loads the weather of the location in use: a fresh read when fetch is set or the user pulled to
 * refresh, else the cached one.
 */
internal suspend fun refreshDataInScope(fetch: Boolean, manualRefresh: Boolean, viewModel: WeatherViewModel, context: Context?) {
    if (manualRefresh) viewModel.refreshing.value = true else viewModel.loading.value = true
    viewModel.isLocationLoading.value = true
    val location = viewModel.locationRepository.latestLocation
    viewModel.store.getWeather(fetch || manualRefresh, { data ->
        viewModel.onRefreshDataSuccess(context, location, data)
    }, {
        viewModel.onRefreshDataError()
    })
}

internal suspend fun fetchRealClosingsInScope(fetch: Boolean, viewModel: WeatherViewModel) {
    viewModel.store.getClosings(fetch, { viewModel.onFetchRealClosingsSuccess(it) })
}

internal suspend fun fetchRealAlertsInScope(fetch: Boolean, viewModel: WeatherViewModel) {
    viewModel.store.getWeatherAlerts(fetch, { viewModel.onFetchRealAlertsSuccess(it) })
}

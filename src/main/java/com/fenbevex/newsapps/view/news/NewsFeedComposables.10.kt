package com.fenbevex.newsapps.view.news

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.fenbevex.newsapps.model.closings.OrganizationClosing
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert

// Small state-reading helpers for the news feed and item footer, and a function that builds
// an ad category path from a segment and category.

private fun readNewsItemFooterFlag(expanded: MutableState<Boolean>): Boolean {
    return expanded.value
}

private fun writeNewsItemFooterFlag(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}

@Composable
fun adCategoryForSegment(segment: String?, category: String?): String {
    // A non-null category always wins and is used as given, spaces included, so a segment is only
    // consulted when no category exists.
    if (category != null) {
        return String.format("news/%s", category)
    }

    // Spaces in the segment become underscores, so "Local News" gives "news/Local_News"; a null
    // segment falls back to "news/home". Only spaces are replaced; other characters pass through
    // unchanged.
    return String.format("news/%s", segment?.replace(" ", "_") ?: "home")
}

private fun readNewsFeedViewFlag(state: androidx.compose.runtime.State<Boolean?>): Boolean? {
    return state.value
}

private fun readNewsFeedViewOtherFlag(state: androidx.compose.runtime.State<Boolean?>): Boolean? {
    return state.value
}

private fun readNewsFeedListFeed(state: androidx.compose.runtime.State<NewsFeed3?>): NewsFeed3? {
    return state.value
}

private fun readNewsFeedListWeatherAlerts(state: androidx.compose.runtime.State<List<WeatherAlert>>): List<WeatherAlert> {
    return state.value
}

private fun readNewsFeedListClosings(state: androidx.compose.runtime.State<List<OrganizationClosing>>): List<OrganizationClosing> {
    return state.value
}

private fun readNewsFeedGridFeed(state: androidx.compose.runtime.State<NewsFeed3?>): NewsFeed3? {
    return state.value
}

private fun readNewsFeedGridWeatherAlerts(state: androidx.compose.runtime.State<List<WeatherAlert>>): List<WeatherAlert> {
    return state.value
}

private fun readNewsFeedGridClosings(state: androidx.compose.runtime.State<List<OrganizationClosing>>): List<OrganizationClosing> {
    return state.value
}

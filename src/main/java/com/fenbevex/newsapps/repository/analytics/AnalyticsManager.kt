package com.fenbevex.newsapps.repository.analytics

import com.fenbevex.newsapps.model.analytics.AnalyticData
import com.fenbevex.newsapps.service.analytics.AnalyticsService

// Turns a named event and its parameters into the analytics service's record.
class AnalyticsManager(private val service: AnalyticsService) {
    fun log(name: String, params: Map<String, String>) = service.logEvent(AnalyticData().apply {
        category = name
        action = params.entries.joinToString(", ") { "${it.key}=${it.value}" }
    })
}

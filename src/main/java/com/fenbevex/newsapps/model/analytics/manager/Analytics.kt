package com.fenbevex.newsapps.model.analytics.manager

import com.fenbevex.newsapps.model.analytics.Analytic
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.repository.analytics.AnalyticsManager

// What the screens log: named events with their parameters, and events about a story.
class Analytics(private val manager: AnalyticsManager) {
    enum class Event {
        MENU_SELECTED,
        PUSH_OPENED,
        WATCH_TIME,
    }

    fun log(event: Event, params: Map<String, String>) = manager.log(event.name, params)

    fun log(event: Analytic, item: NewsItem3) = manager.log(event.name, mapOf("id" to item.id, "title" to item.title))
}

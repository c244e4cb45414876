package com.fenbevex.newsapps.model.analytics

// One analytics event as the analytics service records it.
class AnalyticData {
    var category: String? = null
    var action: String? = null
}

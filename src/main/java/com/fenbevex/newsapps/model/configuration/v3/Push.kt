package com.fenbevex.newsapps.model.configuration.v3

// The push service's settings: the app's key there, and the segments a new install gets.
data class Push(
    var appKey: String = "",
    var defaultTags: List<String> = emptyList(),
)

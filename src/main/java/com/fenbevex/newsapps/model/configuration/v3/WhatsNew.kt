package com.fenbevex.newsapps.model.configuration.v3

// Each new set of "what's new" pages gets a higher number, so a set is shown once.
data class WhatsNew(
    var set: Int = 0,
) {
    fun shouldShow(configuration: NewsConfiguration, lastViewedSet: Int) = set > lastViewedSet
}

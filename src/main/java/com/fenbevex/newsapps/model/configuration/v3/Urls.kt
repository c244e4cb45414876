package com.fenbevex.newsapps.model.configuration.v3

// Full URLs of the content server. story is a prefix: a story's URL is story + its id.
data class Urls(
    var configuration: String = "",
    var sections: String = "",
    var news: String = "",
    var mostRecent: String = "",
    var story: String = "",
    var search: String = "",
    var videoShelves: String = "",
    var media: String = "",
    var weather: String = "",
    var weatherStories: String = "",
    var weatherAlerts: String = "",
    var closings: String = "",
    var bookmarks: String = "",
    var whatsNew: String = "",
    var pushSegments: String = "",
    var pushSubscriptions: String = "",
    var newsJavascript: String = "",
    var scoreboard: String? = null,
)

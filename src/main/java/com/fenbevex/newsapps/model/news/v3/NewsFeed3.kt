package com.fenbevex.newsapps.model.news.v3

import com.fenbevex.newsapps.model.news.NewsItem

// A page of a news feed; next is the URL of the following page, null on the last one.
data class NewsFeed3(
    var newsItems: MutableList<NewsItem3> = mutableListOf(),
    var breakingItems: List<NewsItem3> = emptyList(),
    var rankedItems: List<NewsItem3> = emptyList(),
    var liveVideos: List<NewsItem> = emptyList(),
    var next: String? = null,
)

package com.fenbevex.newsapps.model.news

// A page of a v1 feed; next is the URL of the following page, null on the last one.
data class NewsFeed(
    var newsItems: MutableList<NewsItem> = mutableListOf(),
    var next: String? = null,
) {
    fun feedWithItems(items: MutableList<NewsItem>) = apply { newsItems = items }

    fun getNewsItemAtPosition(index: Int): NewsItem? = newsItems.getOrNull(index)
}

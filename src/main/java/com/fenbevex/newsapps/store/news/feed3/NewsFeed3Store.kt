package com.fenbevex.newsapps.store.news.feed3

import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.sections.v3.NewsTab

// The news feeds; a feed's key is its URL.
interface NewsFeed3Store {
    suspend fun fetchFeed3(url: String, success: (NewsFeed3) -> Unit, error: ((Throwable) -> Unit)? = null)

    suspend fun getFeed3(key: String, success: (NewsFeed3) -> Unit, error: ((Throwable) -> Unit)? = null)

    // Appends the next page to the tab's stored feed and gives the whole feed.
    suspend fun appendNextPage3(tab: NewsTab, success: (NewsFeed3) -> Unit, error: ((Throwable) -> Unit)? = null)

    fun hasNext(feed: NewsFeed3): Boolean
}

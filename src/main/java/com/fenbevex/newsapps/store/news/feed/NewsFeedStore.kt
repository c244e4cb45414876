package com.fenbevex.newsapps.store.news.feed

import com.fenbevex.newsapps.model.news.NewsFeed

// The v1 (video) feeds.
interface NewsFeedStore {
    suspend fun getFeed(key: String, success: (NewsFeed) -> Unit, error: ((Throwable) -> Unit)? = null)

    // A fresh read of the feed's first page.
    suspend fun fetchFeed(key: String, success: (NewsFeed) -> Unit, error: ((Throwable) -> Unit)? = null)

    // Appends the next page to the stored feed of key and gives the whole feed.
    suspend fun appendNextPage(key: String, success: (NewsFeed) -> Unit, error: ((Throwable) -> Unit)? = null)

    fun hasNext(feed: NewsFeed): Boolean
}

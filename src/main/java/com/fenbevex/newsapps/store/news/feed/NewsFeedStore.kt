package com.fenbevex.newsapps.store.news.feed

import com.fenbevex.newsapps.model.news.NewsFeed

// The v1 (video) feeds.
interface NewsFeedStore {
    suspend fun getFeed(key: String, success: (NewsFeed) -> Unit, error: ((Throwable) -> Unit)? = null)

    fun hasNext(feed: NewsFeed): Boolean
}

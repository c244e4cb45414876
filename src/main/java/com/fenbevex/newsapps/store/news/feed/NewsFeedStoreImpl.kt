package com.fenbevex.newsapps.store.news.feed

import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore

class NewsFeedStoreImpl(private val keyStore: NewsFeedKeyStore<NewsFeed>) : NewsFeedStore {
    override suspend fun getFeed(key: String, success: (NewsFeed) -> Unit, error: ((Throwable) -> Unit)?) = keyStore.get(key, success, error)

    override fun hasNext(feed: NewsFeed) = feed.next != null
}

/*
 * Hands each feed call for a key straight to the shared NewsFeedKeyStore.
 */
package com.fenbevex.newsapps.store.news.feed

import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore

class NewsFeedStoreImpl(private val keyStore: NewsFeedKeyStore<NewsFeed>) : NewsFeedStore {
    override suspend fun getFeed(key: String, success: (NewsFeed) -> Unit, error: ((Throwable) -> Unit)?) = keyStore.get(key, success, error)

    override suspend fun fetchFeed(key: String, success: (NewsFeed) -> Unit, error: ((Throwable) -> Unit)?) = keyStore.fetch(key, success, error)

    /**
     * The merge adds the page's items after the stored ones and takes the page's next link, so a
     * last page, with next null, makes hasNext false.
     */
    override suspend fun appendNextPage(key: String, success: (NewsFeed) -> Unit, error: ((Throwable) -> Unit)?) =
        keyStore.appendNextPage(key, NewsFeed::next, { feed, page -> feed.apply { newsItems.addAll(page.newsItems); next = page.next } }, success, error)

    override fun hasNext(feed: NewsFeed) = feed.next != null
}

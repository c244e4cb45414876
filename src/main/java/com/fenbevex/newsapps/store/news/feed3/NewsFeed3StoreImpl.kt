/*
 * Hands each NewsFeed3 call to the shared NewsFeedKeyStore, keyed by the feed URL.
 */
package com.fenbevex.newsapps.store.news.feed3

import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.sections.v3.NewsTab
import com.fenbevex.newsapps.store.news.NewsFeedKeyStore

class NewsFeed3StoreImpl(private val keyStore: NewsFeedKeyStore<NewsFeed3>) : NewsFeed3Store {
    override suspend fun fetchFeed3(url: String, success: (NewsFeed3) -> Unit, error: ((Throwable) -> Unit)?) = keyStore.fetch(url, success, error)

    override suspend fun getFeed3(key: String, success: (NewsFeed3) -> Unit, error: ((Throwable) -> Unit)?) = keyStore.get(key, success, error)

    /**
     * The tab's link is the key and must match the URL fetchFeed3 used; the merge appends the
     * page's items and takes the page's next link.
     */
    override suspend fun appendNextPage3(tab: NewsTab, success: (NewsFeed3) -> Unit, error: ((Throwable) -> Unit)?) =
        keyStore.appendNextPage(tab.link, NewsFeed3::next, { feed, page -> feed.apply { newsItems.addAll(page.newsItems); next = page.next } }, success, error)

    /**
     * False once a page arrives without a next link.
     */
    override fun hasNext(feed: NewsFeed3) = feed.next != null
}

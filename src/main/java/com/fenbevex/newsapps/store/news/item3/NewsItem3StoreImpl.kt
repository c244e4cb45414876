/*
 * Looks up stories in the shared context store, keyed by the story service URL followed by the
 * story id.
 */
package com.fenbevex.newsapps.store.news.item3

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.db.JsonDao
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.extensions.fetch
import com.fenbevex.newsapps.store.extensions.get

class NewsItem3StoreImpl(
    private val contextStore: ContextStore<String, NewsItem3>,
    private val serviceUrls: NetworkModule.SearchServiceUrls,
    dao: JsonDao<NewsItem3>
) : NewsItem3Store {
    override suspend fun getItem(id: String, success: (NewsItem3) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.get(serviceUrls.story + id, refresh = false, success = success, error = error)

    /**
     * The id is the link's last path segment with trailing slashes dropped: a link ending
     * "/story/12345/" gives "12345", and a link with no slash is used whole as the id.
     */
    override suspend fun fetchDeepLinkItem(url: String, success: (NewsItem3) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.fetch(serviceUrls.story + url.trimEnd('/').substringAfterLast('/'), success, error)
}

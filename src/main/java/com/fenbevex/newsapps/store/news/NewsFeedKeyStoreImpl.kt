/*
 * fetch and get go through the context store, while appendNextPage works on the DAO and fetcher
 * directly: it reads the stored feed, downloads the next page and saves the merge.
 */
package com.fenbevex.newsapps.store.news

import com.fenbevex.newsapps.db.JsonDao
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.extensions.fetch
import com.fenbevex.newsapps.store.extensions.get
import com.fenbevex.newsapps.store.fetcher.RetrofitGsonFetcher
import kotlinx.coroutines.flow.first

class NewsFeedKeyStoreImpl<T : Any>(
    private val contextStore: ContextStore<String, T>,
    private val dao: JsonDao<T>,
    private val fetcher: RetrofitGsonFetcher<T>
) : NewsFeedKeyStore<T> {
    override suspend fun fetch(key: String, success: (T) -> Unit, error: ((Throwable) -> Unit)?) = contextStore.fetch(key, success, error)

    // Skips the memory cache: appendNextPage writes the appended feed to the database alone.
    override suspend fun get(key: String, success: (T) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.get(key, refresh = false, skipMemory = true, success = success, error = error)

    override suspend fun appendNextPage(key: String, next: (T) -> String?, append: (T, T) -> T, success: (T) -> Unit, error: ((Throwable) -> Unit)?) {
        // Any failure, including a missing stored feed or a failed download, goes to error; when
        // error is null, the failure is dropped.
        runCatching {
            // first() takes the value the DAO currently emits for the key.
            val stored = dao.observe(key).first() ?: throw NoSuchElementException("No feed stored for $key")
            // When next gives null there is no further page, so the stored feed is returned
            // unchanged and nothing is written. Otherwise, stored pages 1–2 plus fetched page 3
            // are merged by append and inserted before success sees them.
            next(stored)?.let { url -> append(stored, fetcher.fetch(url)).also { dao.insert(key, it) } } ?: stored
        }.onSuccess(success).onFailure { error?.invoke(it) }
    }
}

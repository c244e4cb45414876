package com.fenbevex.newsapps.store.news

// Feeds by URL, with paging.
interface NewsFeedKeyStore<T : Any> {
    suspend fun fetch(key: String, success: (T) -> Unit, error: ((Throwable) -> Unit)? = null)

    suspend fun get(key: String, success: (T) -> Unit, error: ((Throwable) -> Unit)? = null)

    /** Fetches the page after the stored feed of [key] (its URL given by [next]) and stores the feed with it appended. */
    suspend fun appendNextPage(key: String, next: (T) -> String?, append: (T, T) -> T, success: (T) -> Unit, error: ((Throwable) -> Unit)? = null)
}

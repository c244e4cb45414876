/*
 * Loads bookmarks through the context mutable store, keyed by the bookmarks service URL.
 */
package com.fenbevex.newsapps.store.bookmarks

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.store.ContextMutableStore
import com.fenbevex.newsapps.store.extensions.fetch

class BookmarksStoreImpl(
    private val contextStore: ContextMutableStore<String, List<Bookmark>>,
    private val serviceUrls: NetworkModule.BookmarksServiceUrls
) : BookmarksStore {
    /**
     * Always passes that same URL as the key, so all calls address one stored entry.
     */
    override suspend fun fetchBookmarks(success: (List<Bookmark>) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.fetch(serviceUrls.bookmarks, success, error)
}

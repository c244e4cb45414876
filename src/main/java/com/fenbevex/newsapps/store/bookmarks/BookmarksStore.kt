/*
 * Callback-style bookmark loading; error defaults to null, letting callers ignore failures.
 */
package com.fenbevex.newsapps.store.bookmarks

import com.fenbevex.newsapps.model.bookmark.Bookmark

// The signed-in user's bookmarks.
interface BookmarksStore {
    suspend fun fetchBookmarks(success: (List<Bookmark>) -> Unit, error: ((Throwable) -> Unit)? = null)
}

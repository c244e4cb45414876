/*
 * isBookmarked reads the repository's session, while setBookmarked builds the whole new list,
 * posts it through the updater, and writes it into the session only when the post succeeds.
 */
package com.fenbevex.newsapps.service.bookmarks

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.store.aggregate.NewsStore
import com.fenbevex.newsapps.store.updater.bookmarks.BookmarksUpdater
import org.mobilenativefoundation.store.store5.UpdaterResult

// The signed-in user's bookmarks (by cmsId): a change is sent to the server, then kept in the session.
class BookmarksService(
    private val serviceUrls: NetworkModule.BookmarksServiceUrls,
    private val updater: BookmarksUpdater,
    private val userhubManager: IUserhubManager,
    private val store: NewsStore,
    private val sessionRepository: UserhubSessionRepository,
) {
    /**
     * Matches on cmsId, so a different object for the same story still counts as bookmarked.
     */
    fun isBookmarked(item: NewsItem3) = sessionRepository.currentSession.bookmarks.any { it.newsItem.cmsId == item.cmsId }

    // False when nobody is signed in or the server refused the change.
    suspend fun setBookmarked(item: NewsItem3, bookmarked: Boolean): Boolean {
        val session = userhubManager.currentSession
        if (session.token.isEmpty()) return false
        // Dropping any existing entry first keeps each cmsId at most once; when unbookmarking,
        // this removal is the whole change.
        val others = session.bookmarks.filter { it.newsItem.cmsId != item.cmsId }
        // The new bookmark goes to the front: others [A, B] and item C give [C, A, B].
        val bookmarks = if (bookmarked) listOf(Bookmark(item)) + others else others
        // The full list is posted, not a delta; any non-success result leaves the session
        // untouched.
        if (updater.post(serviceUrls.bookmarks, bookmarks) !is UpdaterResult.Success) return false
        // The session keeps a mutable list, hence the copy.
        sessionRepository.currentSession = session.copy(bookmarks = bookmarks.toMutableList())
        return true
    }
}

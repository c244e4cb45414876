/*
 * A Store5 Updater that posts a bookmark list with the session's auth headers and turns the
 * outcome into an UpdaterResult.
 */
package com.fenbevex.newsapps.store.updater.bookmarks

import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.service.gson.RetrofitGsonRetrofitService
import org.mobilenativefoundation.store.store5.OnUpdaterCompletion
import org.mobilenativefoundation.store.store5.Updater
import org.mobilenativefoundation.store.store5.UpdaterResult

// Sends the whole bookmark list to the bookmarks URL (the store key) as the signed-in user.
class BookmarksUpdater(
    private val service: RetrofitGsonRetrofitService,
    private val sessionRepository: UserhubSessionRepository
) : Updater<String, List<Bookmark>, Unit> {
    override val onCompletion: OnUpdaterCompletion<Unit>? = null

    override suspend fun post(key: String, value: List<Bookmark>): UpdaterResult = try {
        service.post(key, sessionRepository.authHeaders(), value)
        UpdaterResult.Success.Typed(Unit)
    } catch (e: Exception) {
        // Any Exception from building the headers or from the post becomes an error result instead
        // of escaping; the response is not read, and success carries Unit.
        UpdaterResult.Error.Exception(e)
    }
}

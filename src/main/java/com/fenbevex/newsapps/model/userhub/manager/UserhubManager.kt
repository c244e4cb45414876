/*
 * Signs users in and out and renews their token, keeping the result in the session repository.
 * signIn and refreshTokenForCurrentSession both go through start. start gets a token, stores a
 * session that keeps the previous bookmarks, asks the store to fetch bookmarks, and reports
 * success with that session. When getting the token throws, the exception goes to onError and the
 * stored session stays as it was.
 */
package com.fenbevex.newsapps.model.userhub.manager

import android.content.SharedPreferences
import com.fenbevex.newsapps.model.userhub.UserhubSession
import com.fenbevex.newsapps.repository.userhub.UserhubSessionRepository
import com.fenbevex.newsapps.service.userhub.UserhubService
import com.fenbevex.newsapps.store.aggregate.NewsStore

// Keeps the session in the session repository; a new session brings the user's bookmarks along.
class UserhubManager(
    private val service: UserhubService,
    private val sessionRepository: UserhubSessionRepository,
    private val sharedPreferences: SharedPreferences,
    private val store: NewsStore,
) : IUserhubManager {
    override val currentSession: UserhubSession
        get() = sessionRepository.currentSession

    override suspend fun signIn(email: String, password: String, onSuccess: (UserhubSession) -> Unit, onError: (Throwable) -> Unit) =
        start({ service.signIn(email, password) }, onSuccess, onError)

    override fun signOut() = sessionRepository.clearSession()

    // Nobody signed in: nothing to renew, and neither callback runs.
    override suspend fun refreshTokenForCurrentSession(onSuccess: (UserhubSession) -> Unit, onError: (Throwable) -> Unit) {
        val token = currentSession.token
        if (token.isEmpty()) return
        start({ service.refresh(token) }, onSuccess, onError)
    }

    private suspend fun start(newToken: suspend () -> String, onSuccess: (UserhubSession) -> Unit, onError: (Throwable) -> Unit) {
        val token = try {
            newToken()
        } catch (e: Exception) {
            return onError(e)
        }
        // Reuses the previous session's bookmark list, so the list stays filled until the fetch
        // below replaces it.
        val session = UserhubSession(token, currentSession.bookmarks)
        sessionRepository.currentSession = session
        // Unless another session took its place meanwhile.
        store.fetchBookmarks({ bookmarks ->
            if (sessionRepository.currentSession.token == token) {
                // copy makes a new session with the same token and the fetched bookmarks. The
                // session object already passed to onSuccess keeps the old list.
                sessionRepository.currentSession = session.copy(bookmarks = bookmarks.toMutableList())
            }
        })
        onSuccess(session)
    }
}

/*
 * Signs in and refreshes tokens through the userhub manager of an empty BaseViewModel subclass,
 * against the content server on port 18765. The helpers turn the manager's success and failure
 * callbacks into a Result. The same graph's session repository is checked to hold the signed-in
 * token.
 */
package com.fenbevex.newsapps.model.userhub.manager

import com.fenbevex.newsapps.model.userhub.UserhubSession
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

// Sign-in and token refresh against the content server, through the graph's user hub manager.
@RunWith(RobolectricTestRunner::class)
class UserhubManagerTest {
    private val server = ContentServer.start(18765)
    /**
     * An empty object subclass is enough to reach the graph's members.
     */
    private val graph = object : BaseViewModel() {}
    private val manager = graph.userhubManager

    @After
    fun stopServer() = server.stop()

    private fun signIn(email: String, password: String): Result<UserhubSession> {
        var result: Result<UserhubSession>? = null
        // One of the two callbacks is expected to run before runBlocking returns; if neither runs,
        // result!! throws.
        runBlocking { manager.signIn(email, password, { result = Result.success(it) }, { result = Result.failure(it) }) }
        return result!!
    }

    /**
     * Returns null when neither callback runs, which the empty-password test relies on.
     */
    private fun refresh(): Result<UserhubSession>? {
        var result: Result<UserhubSession>? = null
        runBlocking { manager.refreshTokenForCurrentSession({ result = Result.success(it) }, { result = Result.failure(it) }) }
        return result
    }

    @Test
    fun signInKeepsTheSessionAndRefreshSwapsItsToken() {
        val token = signIn("reader@example.com", "secret").getOrThrow().token
        assertEquals(token, graph.userHubSessionRepository.currentSession.token)
        val renewed = refresh()!!.getOrThrow().token
        // A refresh must yield a token different from the first, and the manager's current session
        // must then hold it.
        assertNotEquals(token, renewed)
        assertEquals(renewed, manager.currentSession.token)
    }

    @Test
    fun anEmptyPasswordIsRefusedAndLeavesNobodySignedIn() {
        assertTrue(signIn("reader@example.com", "").exceptionOrNull() is HttpException)
        // After the refused sign-in, the current session's token is the empty string.
        assertEquals("", manager.currentSession.token)
        // Nobody to refresh: neither callback runs.
        assertEquals(null, refresh())
    }
}

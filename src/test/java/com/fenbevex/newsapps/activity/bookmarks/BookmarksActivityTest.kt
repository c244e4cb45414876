/*
 * Signs a reader in through the user hub and stores one bookmark on the content server with a
 * direct POST. It then opens the bookmarks screen, checks that the bookmarked story is listed, and
 * checks that tapping it starts the article pager. Settling after the sign-in gives callbacks
 * posted to the main looper time to run before the session token is read.
 */
package com.fenbevex.newsapps.activity.bookmarks

import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.article.ArticleListActivity3
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

// The signed-in reader's bookmarks, kept on the content server, listed from the Tools tab's entry.
@RunWith(RobolectricTestRunner::class)
class BookmarksActivityTest {
    private val server: ContentServer = startContentServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun listsTheBookmarkedStoriesAndOpensOne() {
        val userhub = NewsViewModel().userhubManager
        // runBlocking waits for the sign-in call. Its error callback rethrows, so a failed sign-in
        // fails the test.
        runBlocking { userhub.signIn("reader@example.com", "secret", {}, { throw it }) }
        Screen.settle(10)
        val connection = URL("http://127.0.0.1:18765/bookmarks").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer ${userhub.currentSession.token}")
        // The body is a JSON list of one saved item. Its title is the text the screen is then
        // searched for.
        connection.outputStream.write("""[{"newsItem": {"id": "1003", "type": "story", "promotable": {"title": "Robotics team heads to nationals"}}}]""".toByteArray())
        assertEquals(200, connection.responseCode)

        val activity = Robolectric.buildActivity(BookmarksActivity::class.java).setup().get()
        // await only settles and never fails. If the title never shows, the click below fails,
        // reporting that the text is not on screen.
        Screen.await(activity, "Robotics team heads to nationals")
        Screen.click(activity, "Robotics team heads to nationals")
        assertEquals(ArticleListActivity3::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}

package com.fenbevex.newsapps.utils.newsitem

import android.os.Looper
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The footer's bookmark action: a signed-in reader's bookmark reaches the server and the session.
@RunWith(RobolectricTestRunner::class)
class NewsItemActionFactoryTest {
    class ShellActivity : BaseActivity()

    private val server = ContentServer.start(18765)
    private val activity = Robolectric.buildActivity(ShellActivity::class.java).create().get()
    private val item = NewsItem3(id = "1003", cmsId = "cms-1003")

    @After
    fun stopServer() = server.stop()

    // Runs the action and the main looper until its callback reports (bookmarked, isFromAccessibility).
    private fun bookmark(): Pair<Boolean, Boolean>? {
        var reported: Pair<Boolean, Boolean>? = null
        NewsItemActionFactory(item, activity).invokeAction(NewsItemActionFactory.BookmarkAction { b, a -> reported = b to a })
        val end = System.currentTimeMillis() + 10_000
        while (reported == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return reported
    }

    @Test
    fun bookmarkThenUnbookmark() {
        runBlocking { activity.userhubManager.signIn("reader@example.com", "secret", {}, { throw it }) }
        assertEquals(true to false, bookmark())
        var onServer: List<Bookmark>? = null
        runBlocking { activity.store.fetchBookmarks({ onServer = it }) }
        while (onServer == null) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cms-1003"), onServer!!.map { it.newsItem.cmsId })

        assertEquals(false to false, bookmark())
        var prepared: Boolean? = null
        NewsItemActionFactory(item, activity).prepareState(NewsItemActionFactory.BookmarkAction { b, _ -> prepared = b })
        assertEquals(false, prepared)
    }

    @Test
    fun signedOutNothingIsBookmarked() {
        // The action ends without a report.
        NewsItemActionFactory(item, activity).invokeAction(NewsItemActionFactory.BookmarkAction { _, _ -> error("reported") })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Bookmark>(), activity.userhubManager.currentSession.bookmarks)
    }
}

/*
 * Drives a NewsViewModel against a ContentServer started for each test instance. The tests check
 * the segment tabs and their story ids, pull to refresh, paging, a retry after a failed page, and
 * the preferred first tab. Each test starts from loadedNews, and requestedPaths counts tell
 * whether the model asked the server again.
 */
package com.fenbevex.newsapps.viewmodel.news

import com.fenbevex.newsapps.startContentServer
import android.content.Context
import android.os.Looper
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The Home tab's view model over the app's graph (NewsApplication) and the real NewsStore, against the
// content server.
@RunWith(RobolectricTestRunner::class)
class NewsViewModelTest {
    /**
     * A var, so aFailedNextPageCanBeLoadedAgain can put a newly started server here, and
     * stopServer then stops that one.
     */
    private var server: ContentServer? = startContentServer()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() {
        server?.stop()
    }

    // Runs the main looper, where the store delivers, until the condition holds.
    private fun idleUntil(condition: () -> Boolean) {
        // Gives up after ten seconds of wall time, and the assert below then fails with "timed
        // out" instead of the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping between idles gives work on other threads time to post its results to the
            // main looper.
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    private fun ids(viewModel: NewsViewModel, title: String) = viewModel.segmentData3[title]?.value?.newsItems?.map { it.id }

    private fun loadedNews(): NewsViewModel {
        val viewModel = NewsViewModel()
        viewModel.getNews(context)
        // Done when segmentNewsTabs3 is set and every tab title maps to a non-null id list. An
        // empty tab list also counts as done, because all is true on an empty list.
        idleUntil { viewModel.segmentNewsTabs3.value?.all { ids(viewModel, it.title) != null } == true }
        return viewModel
    }

    @Test
    fun listsTheServersStoriesInEachSegment() {
        val viewModel = loadedNews()
        assertEquals(listOf("Top News", "Most Recent", "Local News", "National", "Weather"), viewModel.segmentNewsTabs3.value!!.map { it.title })
        assertEquals(listOf("1001", "1002", "featured", "1003"), ids(viewModel, "Top News"))
        assertEquals(listOf("1001", "1003", "1004"), ids(viewModel, "Local News"))
        assertEquals(listOf("1005"), ids(viewModel, "National"))
        assertEquals(false, viewModel.loading.value)
    }

    @Test
    fun pullToRefreshAsksTheServerAgain() {
        val viewModel = loadedNews()
        // Counted before the refresh, so the check below needs exactly one more request for this
        // feed, whatever loadedNews already asked.
        val asked = server!!.requestedPaths().count { it == "/feeds/national" }
        viewModel.getSegmentStories(context, "National", manualRefresh = true)
        assertEquals(true, viewModel.refreshing.value)
        idleUntil { viewModel.refreshing.value == false }
        assertEquals(asked + 1, server!!.requestedPaths().count { it == "/feeds/national" })
    }

    @Test
    fun theNextPageLoadsAtTheEnd() {
        val viewModel = loadedNews()
        assertTrue(viewModel.hasNext("Top News"))
        viewModel.moreSegmentStories("Top News")
        idleUntil { ids(viewModel, "Top News")?.size == 7 }
        assertEquals(listOf("1001", "1002", "featured", "1003", "1004", "1005", "1006"), ids(viewModel, "Top News"))
        assertFalse(viewModel.hasNext("Top News"))
    }

    @Test
    fun aFailedNextPageCanBeLoadedAgain() {
        val viewModel = loadedNews()
        server!!.stop()
        viewModel.moreSegmentStories("Most Recent")
        idleUntil { viewModel.autoLoadError.value != null }
        server = startContentServer()
        viewModel.moreSegmentStories("Most Recent")
        idleUntil { ids(viewModel, "Most Recent")?.size == 28 }
        // autoLoadError is expected to stay set even after the retry has loaded the page.
        assertNotNull(viewModel.autoLoadError.value)
    }

    @Test
    fun mostRecentFirstWhenTheReaderPrefersIt() {
        // Stored through a separate view model's prefsRepository before loading, so the view model
        // that loadedNews builds next starts with it.
        NewsViewModel().prefsRepository.setPreference("home_screen_default", "Most Recent")
        val viewModel = loadedNews()
        assertEquals(listOf("Most Recent", "Top News", "Local News"), viewModel.segmentNewsTabs3.value!!.take(3).map { it.title })
    }
}

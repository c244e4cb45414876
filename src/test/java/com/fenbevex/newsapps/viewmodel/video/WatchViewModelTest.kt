/*
 * Runs WatchViewModel against a ContentServer on port 18765, which is started for each test
 * instance and stopped after each test. The tests check the shelves, switching shelves, paging,
 * the current video and the default start. loadShelves calls getVideoShelves and waits with
 * Screen.settle. Some tests then call the view model's feed and error callbacks directly, with
 * hand-built NewsFeeds.
 */
package com.fenbevex.newsapps.viewmodel.video

import android.content.Context
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.NewsItem
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The watch tab's data as WatchViewModel loads it from the content server stand-in.
@RunWith(RobolectricTestRunner::class)
class WatchViewModelTest {
    private val server = ContentServer.start(18765)
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A fresh view model for each test, because JUnit builds a new instance of the class for each
     * test method.
     */
    private val viewModel = WatchViewModel()

    @After
    fun stopServer() {
        server.stop()
    }

    private fun titles() = viewModel.videos.value?.newsItems?.map { it.title }

    private fun loadShelves() {
        viewModel.getVideoShelves(context)
        Screen.settle()
    }

    @Test
    fun shelvesAndTheFirstShelfsVideosLoad() {
        loadShelves()
        assertEquals(listOf("Latest Videos", "Weather", "Live"), viewModel.shelves.value?.map { it.title })
        assertEquals(listOf("Bear in a backyard", "Morning forecast", "Traffic on the interstate", "High school football highlights"), titles())
        assertEquals(false, viewModel.loading.value)
    }

    @Test
    fun pickingAnotherShelfShowsItsVideos() {
        loadShelves()
        viewModel.loadShelfVideos(context, fetch = false, updateUI = true, pos = 1)
        Screen.settle(10)
        assertEquals(listOf("Storm clouds over the valley", "Weekend forecast"), titles())
        assertEquals(1, viewModel.selectedShelfIndex.value)
    }

    @Test
    fun theNextPageIsAppendedToTheSelectedShelf() {
        loadShelves()
        assertTrue(viewModel.hasNext())
        viewModel.loadMoreVideos()
        Screen.settle(20)
        assertEquals(6, titles()?.size)
        assertEquals("Animal shelter adoption day", titles()?.last())
        assertFalse(viewModel.hasNext())
    }

    @Test
    fun aPickedVideoBecomesTheCurrentOne() {
        loadShelves()
        viewModel.observeVideoId("doc-2001")
        assertEquals("Morning forecast", viewModel.currentVideo.value?.title)
        // A shelf item with no link (a live entry) matches nothing.
        val video = viewModel.currentVideo.value!!
        // Shelf 2's feed is set by hand with the linkless live entry first and the current video
        // second, so videoIndex has to pass over the first entry and find the video at index 1.
        viewModel.onVideoFeedDownload(context, false, 2, false, NewsFeed(mutableListOf(NewsItem(title = "Live"), video)))
        assertEquals(1, viewModel.videoIndex(2, video))
    }

    @Test
    fun theDefaultStartWaitsForShelfZero() {
        // An empty shelf 0 starts nothing.
        viewModel.playDefaultLiveStreamNowOrAfterData(true)
        viewModel.onVideoFeedDownload(context, false, 0, true, NewsFeed())
        assertNull(viewModel.startVideo.value)

        // Without the shelf list, the fallback shelf's first video starts.
        val fallback = WatchViewModel()
        fallback.playDefaultLiveStreamNowOrAfterData(true)
        fallback.onVideoShelvesError(Exception("no shelves"), false)
        fallback.onVideoFeedDownload(context, true, 0, true, NewsFeed(mutableListOf(NewsItem(title = "Top video"))))
        assertEquals("Top video", fallback.startVideo.value?.second?.title)

        // A shelf refresh with only the fallback shelf asks the server for the shelf list again,
        // though a list is stored from an earlier load.
        loadShelves()
        // Counted after loadShelves, so only the refresh's own request accounts for the difference
        // of one.
        val asked = server.requestedPaths().count { it == "/video-shelves" }
        fallback.refreshShelfVideos(context, updateUI = true, pos = 0)
        Screen.settle()
        assertEquals(asked + 1, server.requestedPaths().count { it == "/video-shelves" })
        // Three shelves, matching the server's list in shelvesAndTheFirstShelfsVideosLoad, so the
        // fallback model now holds the server's shelves.
        assertEquals(3, fallback.shelves.value?.size)
    }
}

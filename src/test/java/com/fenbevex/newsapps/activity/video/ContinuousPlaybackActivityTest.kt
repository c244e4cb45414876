/*
 * Builds the continuous playback screen in two ways: from a server feed URL plus a start stream,
 * and from an in-memory feed plus a start stream. Each test reads which stream the screen's
 * VideoView holds. The first test checks the start index and that playNext moves on to the
 * following item. The second checks that a duplicate of an earlier stream does not shift where
 * playback starts.
 */
package com.fenbevex.newsapps.activity.video

import android.widget.FrameLayout
import android.widget.VideoView
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.NewsItem
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The continuous playback screen: it starts at the chosen video and plays the next one in turn.
@RunWith(RobolectricTestRunner::class)
class ContinuousPlaybackActivityTest {
    private val server = ContentServer.start(18765)
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * A video NewsItem in which only the title and stream URL vary.
     */
    private fun video(title: String, url: String) = NewsItem(title = title, type = "video", itemType = "video", streamUrl = url)

    /**
     * Expects the player to be the first child of content_container. The shadow reports the URI
     * that was set on the VideoView.
     */
    private fun playing(activity: ContinuousPlaybackActivity) =
        shadowOf(activity.findViewById<FrameLayout>(R.id.content_container)!!.getChildAt(0) as VideoView).videoURIString

    @Test
    fun aShelfPlaysFromTheChosenVideoAndGoesOnToTheNext() {
        val base = "http://127.0.0.1:18765"
        val intent = ContinuousPlaybackActivity.intentForStoreKey(context, "$base/feeds/v1/videos", "$base/video/2001.m3u8")
        val activity = Robolectric.buildActivity(ContinuousPlaybackActivity::class.java, intent).setup().get()
        Screen.settle()
        // The chosen stream is the second item of the videos feed, so the position is 1.
        assertEquals(1, activity.position)
        assertEquals("$base/video/2001.m3u8", playing(activity))
        // playNext is called directly, and the next item's stream must replace the current one.
        activity.playNext()
        assertEquals("$base/video/2002.m3u8", playing(activity))
    }

    @Test
    fun aRepeatedStreamBeforeTheStartDoesNotMoveTheStart() {
        // Streams run a, a, b, c, and the start is b. The player must hold b, so the repeated a
        // before it must not move the start.
        val feed = NewsFeed().feedWithItems(mutableListOf(video("A", "a"), video("A again", "a"), video("B", "b"), video("C", "c")))
        val intent = ContinuousPlaybackActivity.intentForFeed(context, feed, "b")
        val activity = Robolectric.buildActivity(ContinuousPlaybackActivity::class.java, intent).setup().get()
        Screen.settle(5)
        assertEquals("b", playing(activity))
    }
}

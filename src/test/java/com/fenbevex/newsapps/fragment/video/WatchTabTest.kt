/*
 * Opens the Watch tab of an onboarded tabs screen on a w400dp-h1400dp window and inspects its
 * Compose UI through the semantics tree. The helpers find each Compose root under the decor view
 * and flatten each root's unmerged semantics nodes. They keep the nodes that carry a content
 * description. A tap is a down event and an up event sent at a node's centre. The tests cover the
 * shelves and their videos, switching shelves, playing a tapped video in the VideoView, and full
 * screen hiding the bottom bar.
 */
package com.fenbevex.newsapps.fragment.video

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.viewmodel.video.WatchViewModel
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The Watch tab as a person reaches it: launch the app, tap Watch.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class WatchTabTest {
    /**
     * The stream URL asserted in aTappedVideoPlaysInCurrentlyPlaying uses this same port.
     */
    private val server = ContentServer.start(18765)

    @After
    fun stopServer() {
        server.stop()
    }

    private fun openWatchTab(): NewsTabsActivity {
        // The flag is set through WatchViewModel's repository before the tabs screen is built, so
        // onboarding is not started.
        WatchViewModel().prefsRepository.setPreference("has_onboarded", true)
        val activity = Robolectric.buildActivity(NewsTabsActivity::class.java).setup().get()
        Screen.settle()
        Screen.click(activity, "Watch")
        Screen.settle()
        return activity
    }

    // Shelves and video cards tell what they are by their content descriptions.
    private fun described(activity: NewsTabsActivity): List<Pair<View, SemanticsNode>> = composeRoots(activity.window.decorView)
        .flatMap { root -> all(root.semanticsOwner.unmergedRootSemanticsNode).map { root.view to it } }
        .filter { it.second.config.getOrNull(SemanticsProperties.ContentDescription) != null }

    /**
     * Joins a node's description strings with spaces. Indexing the config throws when the property
     * is missing, so this is only called on nodes that described has already filtered.
     */
    private fun description(node: SemanticsNode) = node.config[SemanticsProperties.ContentDescription].joinToString(" ")

    private fun descriptions(activity: NewsTabsActivity) = described(activity).map { description(it.second) }

    // Taps the middle of the first thing whose description holds the text, as a finger would.
    private fun tap(activity: NewsTabsActivity, description: String) {
        // contains lets a card match by a title inside a longer description. first throws
        // NoSuchElementException when no description holds the text.
        val (root, node) = described(activity).first { description(it.second).contains(description) }
        // boundsInRoot is in the pixels of that Compose root, which is why the events go to the
        // root's view rather than the decor view.
        val centre = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0))
        // The up event comes 50 ms after the down event at the same point, well short of a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, centre.x, centre.y, 0))
        Screen.settle(20)
    }

    /**
     * Depth first, each node listed before its children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Each Compose root view implements ViewRootForTest. The walk collects every one under the
     * given view and does not descend into them.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first VideoView in depth-first order, or null when there is none.
     */
    private fun videoView(view: View): VideoView? = when (view) {
        is VideoView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { videoView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theShelvesAndTheFirstShelfsVideosShow() {
        val activity = openWatchTab()
        val shown = descriptions(activity)
        // The first shelf starts selected, and its description says so.
        assertTrue(shown.containsAll(listOf("Latest Videos shelf, selected", "Weather shelf", "Live shelf")))
        assertTrue(shown.any { it.contains("Bear in a backyard") })
        assertTrue(shown.any { it.contains("Morning forecast") })
    }

    @Test
    fun pickingAnotherShelfShowsItsVideos() {
        val activity = openWatchTab()
        tap(activity, "Weather shelf")
        val shown = descriptions(activity)
        assertTrue(shown.contains("Weather shelf, selected"))
        assertTrue(shown.any { it.contains("Storm clouds over the valley") })
        // Morning forecast is listed under the first shelf's videos, so after the switch it must
        // be gone.
        assertFalse(shown.any { it.contains("Morning forecast") })
    }

    @Test
    fun aTappedVideoPlaysInCurrentlyPlaying() {
        val activity = openWatchTab()
        tap(activity, "Morning forecast")
        val player = videoView(activity.window.decorView)!!
        // The tapped card's stream URL must reach the VideoView.
        assertEquals("http://127.0.0.1:18765/video/2001.m3u8", shadowOf(player).videoURIString)
        assertTrue(Screen.texts(activity).contains("Morning forecast"))
    }

    @Test
    fun fullScreenHidesTheBottomBar() {
        val activity = openWatchTab()
        tap(activity, "Morning forecast")
        // Home is the bottom bar's label, so its absence after the tap on Full screen shows that
        // the bar is hidden.
        assertTrue(Screen.texts(activity).contains("Home"))
        Screen.click(activity, "Full screen")
        Screen.settle(10)
        assertFalse(Screen.texts(activity).contains("Home"))
        assertTrue(Screen.texts(activity).contains("Exit full screen"))
    }
}

/*
 * Starts the tabs screen with onboarding done and swipes the Home pager from the first segment to
 * the second. It checks the pager page held in NewsViewModel's saved state and that the second
 * segment's stories show. It then scrolls that list until a story from the feed's next page
 * appears. Last, it hands the view model new sections with an added tab, scrolls the pager to it
 * and checks that the tab's feed is drawn.
 */
package com.fenbevex.newsapps.fragment.news

import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.model.sections.v3.NewsTab
import com.fenbevex.newsapps.model.sections.v3.Sections
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import contentserver.ContentServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// A swipe to the next segment of the Home tab, and that feed's next page at its end.
@RunWith(RobolectricTestRunner::class)
class HomeTabPagingTest {
    private val server: ContentServer = startContentServer()

    @After
    fun stopServer() = server.stop()

    // A finger drag from right to left across the middle of the screen.
    private fun swipeLeft(activity: NewsTabsActivity) {
        // Coordinates are decor view pixels: the touch starts at 90% of the width, halfway down.
        val view = activity.window.decorView
        val (y, start) = view.height / 2f to view.width * 0.9f
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start, y, 0))
        // Ten moves of 7% each carry the finger from 90% to 20% of the width. A settle round
        // before each move spreads the moves over time instead of delivering them at once.
        for (step in 1..10) {
            Screen.settle(1)
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, start - step * view.width * 0.07f, y, 0))
        }
        // The up event lands at 90% minus 70%, that is 20% of the width, where the last move
        // ended.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, start - view.width * 0.7f, y, 0))
        Screen.settle(20)
    }

    @Test
    fun aSwipeShowsMostRecentWhoseNextPageLoadsAtItsEnd() {
        NewsViewModel().prefsRepository.setPreference("has_onboarded", true)
        val activity = Robolectric.buildActivity(NewsTabsActivity::class.java).setup().get()
        Screen.await(activity, "Council approves light rail line")
        assertFalse("Foothills snow tonight" in Screen.texts(activity))

        swipeLeft(activity)
        // viewModels on the activity gives its activity-scoped NewsViewModel, whose saved pager
        // state must now be on page 1.
        assertEquals(1, activity.viewModels<NewsViewModel>().value.saveState.pagerState?.currentPage)
        assertTrue("Foothills snow tonight" in Screen.await(activity, "Foothills snow tonight"))

        // The first page ends with "Community garden plots available"; the second follows it.
        repeat(40) {
            // Lays out before reading texts so that rows scrolled into view are measured.
            Screen.layout(activity)
            // return@repeat only ends this round. Later rounds still lay out and test the texts
            // but no longer scroll.
            if ("Concert series lineup released" in Screen.texts(activity)) return@repeat
            Screen.scroll(activity, "Most Recent List")
            Screen.settle(5)
        }
        assertTrue(Screen.texts(activity).toString(), "Concert series lineup released" in Screen.texts(activity))

        // Sections that come later with one more tab: the pager reaches it, and it shows its feed.
        val viewModel = activity.viewModels<NewsViewModel>().value
        // The Home segments the view model holds now, before the update below.
        val tabs = viewModel.segmentNewsTabs3.value!!
        // The new list keeps the segments after the first two and appends Elections, which points
        // at the national feed on the content server.
        viewModel.onSectionsSuccess(activity, Sections(newsTabs = tabs.drop(2) + NewsTab("Elections", "feed", "http://127.0.0.1:18765/feeds/national")))
        Screen.settle(10)
        // scrollToPage suspends, so it runs in the activity's lifecycle scope. The await below
        // gives it time to finish. The page index is the segment count from before the update.
        activity.lifecycleScope.launch { viewModel.saveState.pagerState!!.scrollToPage(tabs.size) }
        assertTrue("Senate passes water rights bill" in Screen.await(activity, "Senate passes water rights bill"))
    }
}

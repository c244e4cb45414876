/*
 * Starts the tabs screen with onboarding done and waits for a Home story. It checks the segment
 * titles, then taps the closings banner and waits for a closing's name. Last it goes back to Home
 * and opens the National segment, whose story must show.
 */
package com.fenbevex.newsapps.fragment.news

import android.app.Activity
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The Home tab as a reader sees it, from the tabs screen, against the content server.
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val server: ContentServer = startContentServer()

    @After
    fun stopServer() = server.stop()

    /**
     * Turns each wait into an assertion whose message lists what was on screen, so a missing text
     * shows what was drawn instead.
     */
    private fun waitFor(activity: Activity, text: String) {
        val texts = Screen.await(activity, text)
        assertTrue("\"$text\" not on screen: $texts", text in texts)
    }

    private fun start(): NewsTabsActivity {
        // The flag must be set before the activity is built, or onboarding is started in place of
        // Home.
        NewsViewModel().prefsRepository.setPreference("has_onboarded", true)
        val activity = Robolectric.buildActivity(NewsTabsActivity::class.java).setup().get()
        waitFor(activity, "Council approves light rail line")
        return activity
    }

    // One test for both: a second test in this class found the Home tab not drawing.
    @Test
    fun showsTheSegmentsAndTheirStoriesAndTheClosingsBannerOpensTheClosings() {
        val activity = start()
        assertTrue(Screen.texts(activity).containsAll(listOf("Top News", "Most Recent", "Local News", "National")))
        // The banner text includes the closings count, here two.
        waitFor(activity, "Closings (2)")
        Screen.click(activity, "Closings (2)")
        waitFor(activity, "Aspen Grove Elementary")

        // Tapping Home in the bottom bar returns from the closings to the segment row.
        Screen.click(activity, "Home")
        waitFor(activity, "National")
        Screen.click(activity, "National")
        waitFor(activity, "Senate passes water rights bill")
    }
}

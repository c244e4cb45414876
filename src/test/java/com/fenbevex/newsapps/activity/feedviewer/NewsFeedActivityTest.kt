/*
 * Marks onboarding done, starts the tabs screen and scrolls Home's Top News list until the
 * carousel's feed entry is on screen. It then taps that entry and checks that the started intent
 * names NewsFeedActivity. That intent is fed into a new NewsFeedActivity, whose screen must hold
 * that feed's stories and none from another segment. Each test instance starts a content server
 * and stops it after the test.
 */
package com.fenbevex.newsapps.activity.feedviewer

import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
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

// The featured carousel's feed item, in the Home tab, opens that feed in the feed viewer.
@RunWith(RobolectricTestRunner::class)
class NewsFeedActivityTest {
    private val server: ContentServer = startContentServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun theCarouselsFeedItemOpensItsFeed() {
        // Without this flag the tabs screen starts onboarding instead of drawing Home.
        NewsViewModel().prefsRepository.setPreference("has_onboarded", true)
        val home = Robolectric.buildActivity(NewsTabsActivity::class.java).setup().get()
        Screen.await(home, "Council approves light rail line")
        // At most 20 rounds, each laying out first so the items scrolled into view are measured
        // before the texts are read. After 20 rounds the loop ends without an error of its own.
        for (round in 1..20) {
            Screen.layout(home)
            if ("More local stories" in Screen.texts(home)) break
            Screen.scroll(home, "Top News List")
            Screen.settle(5)
        }
        Screen.click(home, "More local stories")
        // Under Robolectric the started activity is only recorded, so the intent is read from the
        // shadow and the viewer is built from it by hand below.
        val viewer = shadowOf(home).nextStartedActivity
        assertEquals(NewsFeedActivity::class.java.name, viewer.component?.className)

        val feed = Robolectric.buildActivity(NewsFeedActivity::class.java, viewer).setup().get()
        val texts = Screen.await(feed, "Robotics team heads to nationals")
        assertTrue(texts.toString(), texts.containsAll(listOf("Council approves light rail line", "Robotics team heads to nationals")))
        assertFalse("Foothills snow tonight" in texts)
    }
}

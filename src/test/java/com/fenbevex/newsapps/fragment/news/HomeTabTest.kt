package com.fenbevex.newsapps.fragment.news

import android.app.Activity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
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
    private val server: ContentServer = startServer()

    @After
    fun stopServer() = server.stop()

    // Other test runs on this machine use the same port for a while: wait for it.
    private fun startServer(): ContentServer {
        val end = System.currentTimeMillis() + 180_000
        while (true) {
            try {
                return ContentServer.start(18765)
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
    }

    private fun waitFor(activity: Activity, text: String) {
        repeat(40) {
            if (text in Screen.texts(activity)) return
            Screen.settle(5)
        }
        assertTrue("\"$text\" not on screen: ${Screen.texts(activity)}", text in Screen.texts(activity))
    }

    private fun start(): NewsTabsActivity {
        NewsViewModel().prefsRepository.setPreference("has_onboarded", true)
        val activity = Robolectric.buildActivity(NewsTabsActivity::class.java).setup().get()
        waitFor(activity, "Council approves light rail line")
        return activity
    }

    // The lazy list whose content description is given, scrolled to its last entry.
    private fun scrollToEnd(activity: Activity, list: String) {
        fun find(view: View): SemanticsNode? = when (view) {
            is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }
                .flatten().firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(list) == true }
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val node = find(activity.window.decorView) ?: error("no $list")
        val count = node.config[SemanticsProperties.CollectionInfo].rowCount
        node.config[SemanticsActions.ScrollToIndex].action!!.invoke(count - 1)
        Screen.settle(10)
    }

    @Test
    fun showsTheSegmentsAndTheirStories() {
        val activity = start()
        assertTrue(Screen.texts(activity).containsAll(listOf("Top News", "Most Recent", "Local News", "National")))
        Screen.click(activity, "National")
        waitFor(activity, "Senate passes water rights bill")
    }

    @Test
    fun theNextPageAppearsAtTheEndOfAFeed() {
        val activity = start()
        Screen.click(activity, "Most Recent")
        Screen.settle(20)
        scrollToEnd(activity, "Most Recent List")
        scrollToEnd(activity, "Most Recent List")
        waitFor(activity, "Concert series lineup released")
    }

    @Test
    fun theClosingsBannerOpensTheWeatherClosings() {
        val activity = start()
        waitFor(activity, "Closings (2)")
        Screen.click(activity, "Closings (2)")
        waitFor(activity, "Aspen Grove Elementary")
    }
}

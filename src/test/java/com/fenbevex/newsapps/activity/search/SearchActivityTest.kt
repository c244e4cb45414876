/*
 * Opens SearchActivity the way the toolbar does, with a search scope in the intent, and types a
 * query. Each test then checks the listed results and the activity that a tapped result starts.
 * Story searches open ArticleListActivity3. Video searches open ContinuousPlaybackActivity with
 * the query passed along.
 */
package com.fenbevex.newsapps.activity.search

import android.content.Intent
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.article.ArticleListActivity3
import com.fenbevex.newsapps.activity.video.ContinuousPlaybackActivity
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.view.base.EXTRA_SEARCH_SCOPE
import com.fenbevex.newsapps.viewmodel.search.Scope
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The search screen as the toolbar's search entry opens it, against the content server.
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val server: ContentServer = startContentServer()

    @After
    fun stopServer() = server.stop()

    /**
     * Settles ten rounds before typing so that the search field exists to receive the text. The
     * scope travels as an intent extra under EXTRA_SEARCH_SCOPE.
     */
    private fun search(scope: Scope, query: String): SearchActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra(EXTRA_SEARCH_SCOPE, scope)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        Screen.settle(10)
        Screen.type(activity, query)
        return activity
    }

    @Test
    fun aStorySearchListsTheMatchingStoriesAndOpensOne() {
        val activity = search(Scope.STORY_SEARCH, "snow")
        // The returned texts are checked below, so a result that never appears fails there with
        // the texts in the message.
        val texts = Screen.await(activity, "Foothills snow tonight")
        assertTrue(texts.toString(), texts.containsAll(listOf("Foothills snow tonight", "Avalanche danger rises")))
        // This story lacks the query word, so a search that listed every story fails here.
        assertFalse(texts.toString(), "Council approves light rail line" in texts)
        Screen.click(activity, "Foothills snow tonight")
        // Only the started activity's class is checked, not which story it was given.
        assertEquals(ArticleListActivity3::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aVideoSearchListsTheVideosAndPlaysTheTappedOne() {
        val activity = search(Scope.VIDEO_SEARCH, "backyard")
        Screen.await(activity, "Bear in a backyard")
        Screen.click(activity, "Bear in a backyard")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ContinuousPlaybackActivity::class.java.name, started.component?.className)
        // The typed query, not the video's title, is handed on under the query extra.
        assertEquals("backyard", started.getStringExtra("query"))
    }
}

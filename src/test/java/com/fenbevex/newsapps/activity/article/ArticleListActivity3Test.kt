/*
 * Opens the article pager from feed intents and deep links against a local content server, and
 * drives it as a finger would: through semantics actions, synthetic touch sequences and the
 * intents it starts. Activities are built through start so that the @After step can wind each one
 * down. waitFor and idle pump the main looper and force a Compose layout of the shown screen,
 * because store callbacks arrive on that looper and Robolectric does not draw frames by itself.
 * Assertions read the activity's view state, the intents it starts and the paths the server
 * logged.
 */
package com.fenbevex.newsapps.activity.article

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.article.gallery.MediaGalleryActivity
import com.fenbevex.newsapps.activity.loginprompt.LoginPromptActivity
import com.fenbevex.newsapps.activity.webview.OutbrainWebViewActivity
import com.fenbevex.newsapps.activity.webview.WebViewActivity
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.viewmodel.article.ArticleListViewModel
import contentserver.ContentServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

// The article pager opened as the Home feed opens it, against the content server.
@RunWith(RobolectricTestRunner::class)
class ArticleListActivity3Test {
    private val server: ContentServer = startContentServer()
    /**
     * The Home feed's url. open uses it as the store key unless a test passes another feed or its
     * own intent.
     */
    private val news = "http://127.0.0.1:18765/feeds/top-news"

    @After
    fun stopServer() {
        // The screens end as on a device, and the main looper runs a while longer (in real time) for
        // work they left on other threads (the related stories' fetch) to come back to it: Compose's
        // dispatcher outlives a test, and waits for ever for a message that Robolectric drops
        // between tests, so the next test's screens would not draw.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        // Ten rounds give about half a second of real time and one second of looper time.
        Screen.settle(10)
        server.stop()
    }

    private val started = mutableListOf<ActivityController<*>>()

    /**
     * setup() takes the activity through create, start and resume to visible, so the returned
     * activity is already on screen.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { started.add(it) }

    /**
     * The activity whose Compose root idle lays out. While it is null, idle only runs the looper.
     */
    private var shown: Activity? = null

    // Runs the main looper (where the stores deliver) and lays out the shown screen, which a device
    // does when it draws, until the condition holds.
    private fun waitFor(what: String, condition: () -> Boolean) {
        // A 15-second wall-clock limit. Past it, check throws IllegalStateException with the
        // message naming what was awaited.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Each round advances looper time by 20 ms and sleeps 5 ms of real time, so that work
            // on other threads can post back.
            idle(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun idle(duration: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        // Forces the layout that a drawn frame would bring, so that semantics nodes reflect the
        // latest state. The idle after it runs whatever that layout posted.
        shown?.let { composeRoot(it).measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun composeRoot(activity: Activity): ViewRootForTest {
        // Depth-first search for the first view in the tree that is a Compose root. The !! below
        // fails the test if the screen has none.
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        return root(activity.window.decorView)!!
    }

    /**
     * The default intent opens the story with this id in the given feed, as the Home feed does.
     * Whatever the intent, open returns only once the pager is on id.
     */
    private fun open(id: String, feed: String = news, intent: Intent = ArticleListActivity3.articleActivityForStoreKey(
        RuntimeEnvironment.getApplication(), feed, "", id)): ActivityController<ArticleListActivity3> {
        val controller = start(ArticleListActivity3::class.java, intent)
        val activity = controller.get()
        shown = activity
        waitFor("the story's page") { currentItemId(activity) == id }
        return controller
    }

    private fun currentItemId(activity: ArticleListActivity3): String? {
        val state = activity.articleListViewState
        // articleViewHolders is keyed by position, so this gives null while the current position
        // has no holder or its item is not loaded.
        return state.articleViewHolders[state.positionState.intValue]?.item?.id
    }

    /**
     * Collects the merged semantics tree, each parent before its children.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all.add(node)
            node.children.forEach { walk(it) }
        }
        walk(composeRoot(activity).semanticsOwner.rootSemanticsNode)
        return all
    }

    /**
     * Every view under view, itself first, depth first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * first throws NoSuchElementException when no node carries the description.
     */
    private fun node(activity: Activity, description: String): SemanticsNode =
        nodes(activity).first { description in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }

    private fun click(activity: Activity, description: String) {
        // Invokes the click action directly, without a touch event. The lookup fails if the node
        // has no OnClick action.
        node(activity, description).config[SemanticsActions.OnClick].action!!.invoke()
        idle(Duration.ofMillis(100))
    }

    // Two fingers at the centre of the screen, moving from one distance apart to another.
    private fun pinch(activity: Activity, from: Float, to: Float) {
        val view = activity.window.decorView
        val downTime = SystemClock.uptimeMillis()
        // Pointer ids 0 and 1. A one-pointer send uses only the first entry.
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun send(action: Int, pointers: Int, apart: Float) {
            // Pointer i sits at centre x plus (i − 0.5) × apart. With one pointer and apart 80, it
            // is 40 px left of centre; with two, the pointers sit 40 px either side, so their gap
            // equals apart.
            val coords = Array(pointers) { MotionEvent.PointerCoords().apply { x = view.width / 2f + (it - 0.5f) * apart; y = view.height / 2f } }
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, pointers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
            idle(Duration.ofMillis(10))
        }
        // Puts pointer index 1 into the action bits, marking the second finger as the one going
        // down or up.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        send(MotionEvent.ACTION_DOWN, 1, from)
        send(MotionEvent.ACTION_POINTER_DOWN or second, 2, from)
        // Ten moves step the gap evenly. From 80 to 240, the gap goes 96, 112 and so on up to 240.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 10)
        send(MotionEvent.ACTION_POINTER_UP or second, 2, to)
        send(MotionEvent.ACTION_UP, 1, to)
        // Half a second of looper time for what the gesture set off to settle.
        repeat(5) { idle(Duration.ofMillis(100)) }
    }

    // A finger drag from right to left across the screen.
    private fun swipeLeft(activity: Activity) {
        val view = activity.window.decorView
        val y = view.height / 2f
        // The drag starts at 90% of the width. Ten moves of 7% each reach 20%, and the up event at
        // 0.9 − 0.7 lands on the same spot, a drag of 70% of the screen.
        val start = view.width * 0.9f
        val downTime = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, start, y, 0))
        for (step in 1..10) {
            idle(Duration.ofMillis(10))
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, start - step * view.width * 0.07f, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, start - view.width * 0.7f, y, 0))
        // Two seconds of looper time for the pager to settle on the next page.
        repeat(20) { idle(Duration.ofMillis(100)) }
    }

    @Test
    fun opensTheTappedStoryAndSwipesToTheNext() {
        val activity = open("1002").get()
        // Breaking, ranked, then the first page's stories (the ranked one again; the video left out).
        assertEquals(listOf("1001", "1003", "1002", "1003"), activity.articleListViewState.articlesState.value.map { it.id })
        swipeLeft(activity)
        waitFor("the next story") { currentItemId(activity) == "1003" }

        // Back hands the position read last to the feed.
        activity.onBackPressedDispatcher.onBackPressed()
        // Position 3 is the second copy of 1003, the one reached by swiping. The result therefore
        // carries the pager position, not the first index of the id.
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra(ArticleListActivity3.ARTICLES_POS, -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareSendsTheTitleAndLink() {
        val activity = open("1003").get()
        click(activity, "Share")
        // nextStartedActivity takes the started intent off the shadow's queue. The chooser carries
        // the send intent in EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("High school robotics team heads to nationals - http://127.0.0.1:18765/stories/1003", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun textSizeGrowsTheBodyText() {
        val activity = open("1002").get()
        val state = activity.articleListViewState
        val webView = state.articleViewHolders[state.positionState.intValue]!!.state.articleWebView as WebView
        // The body is loaded into the WebView as HTML data. The font size is read from that markup
        // before and after one tap of the font button.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("font-size:1.0em"))
        click(activity, "Set Font")
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("font-size:1.15em"))
    }

    @Test
    fun bookmarkWhenSignedOutAsksToSignInThenBookmarksOnTheServer() {
        val controller = open("1003")
        val activity = controller.get()
        click(activity, "Bookmark")
        val prompt = shadowOf(activity).nextStartedActivity
        assertEquals(LoginPromptActivity::class.java.name, prompt.component!!.className)

        // Signing in with an e-mail and a password, in the prompt.
        controller.pause().stop()
        // The prompt is built from the very intent the story started.
        val login = start(LoginPromptActivity::class.java, prompt).get()
        // Fields are found by test tag and filled through their SetText action, without key
        // events.
        nodes(login).first { it.config.getOrNull(SemanticsProperties.TestTag) == "login_email" }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("reader@example.com"))
        nodes(login).first { it.config.getOrNull(SemanticsProperties.TestTag) == "login_password" }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("secret"))
        nodes(login).first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Sign in" } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The prompt finishing marks the end of the sign-in. If it never finishes, waitFor fails
        // after 15 seconds.
        waitFor("the sign-in") { login.isFinishing }

        // Back on the story, the bookmark waiting for the sign-in is made.
        controller.restart().resume()
        // The star alone shows the local state. The request below asks the server itself,
        // authorized by the token of the session just created.
        waitFor("the bookmark star") { activity.articleListViewState.bookmarkState.value }
        val token = activity.userhubManager.currentSession.token
        val connection = URL("http://127.0.0.1:18765/bookmarks").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        // The bookmark is matched by the text cms-1003 anywhere in the response body.
        assertTrue(connection.inputStream.bufferedReader().readText().contains("cms-1003"))
    }

    @Test
    fun mediaCountOpensTheGalleryWherePhotosZoomAndAVideoPlays() {
        val activity = open("1001").get()
        // The media count is a classic view, clicked directly. The gallery is then built from the
        // intent it started.
        activity.findViewById<View>(R.id.text_view_gallery)!!.performClick()
        val gallery = start(MediaGalleryActivity::class.java, shadowOf(activity).nextStartedActivity).get()
        shown = gallery
        // Both the position label and the caption have to be on screen.
        waitFor("the photo and its caption") { "1 of 2" in Screen.texts(gallery) && "The east corridor" in Screen.texts(gallery) }
        // Zoomed in, the photo fills the screen; zoomed out again, the bar comes back.
        pinch(gallery, 80f, 240f)
        // The position label disappearing is taken as the sign that the bar is hidden.
        waitFor("the photo alone") { "1 of 2" !in Screen.texts(gallery) }
        pinch(gallery, 240f, 60f)
        waitFor("the bar") { "1 of 2" in Screen.texts(gallery) }
        swipeLeft(gallery)
        waitFor("the video") { "2 of 2" in Screen.texts(gallery) }
        click(gallery, "Play video")
        // single() fails unless the gallery's view tree holds exactly one VideoView after Play.
        val video = views(gallery.window.decorView).filterIsInstance<VideoView>().single()
        assertEquals("http://127.0.0.1:18765/video/1004.m3u8", shadowOf(video).videoURIString)
        assertTrue(video.isPlaying)
    }

    @Test
    fun relatedStoriesShowAndOpen() {
        val activity = open("1003").get()
        // A lambda, so that each wait round searches the current tree again.
        val related = { nodes(activity).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Senate passes water rights bill" } == true } }
        waitFor("related stories") { related() != null }
        // Each story whose page has loaded (this one and the next) asks for its related stories once.
        idle(Duration.ofMillis(500))
        // The server's log must hold exactly as many most-recent feed requests as there are
        // holders with the flag set. A second request from any page, or one from a page not
        // loaded, breaks the equality.
        val loaded = activity.articleListViewState.articleViewHolders.values.count { it.state.loadOutbrainState.value }
        assertEquals(loaded, server.requestedPaths().count { it == "/feeds/most-recent" })
        related()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Tapping a related story starts the related-content web view on that story's url.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(OutbrainWebViewActivity::class.java.name, opened.component!!.className)
        assertEquals("http://127.0.0.1:18765/stories/1005", opened.getStringExtra(WebViewActivity.URL))
    }

    @Test
    fun theFeaturedVideoGoesFullScreenAndBack() {
        val activity = open("1005", "http://127.0.0.1:18765/feeds/national").get()
        click(activity, "Play video")
        click(activity, "Full screen")
        assertTrue(activity.articleListViewState.fullscreenState.value)
        // In full screen, no node is described as Share.
        assertTrue(nodes(activity).none { "Share" in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) })
        activity.onBackPressedDispatcher.onBackPressed()
        idle(Duration.ofMillis(100))
        // The first Back leaves full screen: the activity must neither stay in full screen nor
        // finish.
        assertFalse(activity.articleListViewState.fullscreenState.value || activity.isFinishing)
        // node throws if Share is missing, so this line asserts that it has come back.
        node(activity, "Share")
    }

    @Test
    fun aDeepLinkShowsItsStoryOrItsPageWhenTheServerHasNoneAndAMissingFeedAnError() {
        val app = RuntimeEnvironment.getApplication()
        // A deep link to a story the server has. open waits until the pager shows 1005.
        open("1005", intent = ArticleListActivity3.deepLinkForUrl(app, "http://127.0.0.1:18765/stories/1005"))
        // A feed path the server does not serve. The activity must show the error toast and clear
        // loading.
        val unread = start(ArticleListActivity3::class.java, ArticleListActivity3.articleActivityForStoreKey(app, "http://127.0.0.1:18765/feeds/none", "", "1001")).get()
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "Error loading requested article" }
        // The !! also fails the test if loading was never set.
        assertFalse(unread.viewModels<ArticleListViewModel>().value.loading.value!!)
        // A story url the server has no story for. The activity must hand the url to a web view
        // and finish.
        val missing = start(ArticleListActivity3::class.java, ArticleListActivity3.deepLinkForUrl(app, "http://127.0.0.1:18765/stories/9999")).get()
        waitFor("the web page") { missing.isFinishing }
        assertFalse(missing.viewModels<ArticleListViewModel>().value.loading.value!!)
        val web = shadowOf(missing).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1:18765/stories/9999", web.getStringExtra(WebViewActivity.URL))
    }
}

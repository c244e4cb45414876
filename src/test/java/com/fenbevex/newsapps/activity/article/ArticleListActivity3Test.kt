package com.fenbevex.newsapps.activity.article

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.fenbevex.newsapps.activity.loginprompt.LoginPromptActivity
import contentserver.ContentServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// The article pager opened as the Home feed opens it, against the content server.
@RunWith(RobolectricTestRunner::class)
class ArticleListActivity3Test {
    // Other test runs on this machine may hold the port for a while.
    private val server: ContentServer = (1..600).firstNotNullOf {
        runCatching { ContentServer.start(18765) }.getOrElse { Thread.sleep(500); null }
    }
    private val news = "http://127.0.0.1:18765/feeds/top-news"

    @After
    fun stopServer() {
        server.stop()
    }

    private var shown: Activity? = null

    // Runs the main looper (where the stores deliver) and lays out the shown screen, which a device
    // does when it draws, until the condition holds.
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun idle(duration: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        shown?.let { composeRoot(it).measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun composeRoot(activity: Activity): ViewRootForTest {
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        return root(activity.window.decorView)!!
    }

    private fun open(id: String): ActivityController<ArticleListActivity3> {
        val intent = ArticleListActivity3.articleActivityForStoreKey(RuntimeEnvironment.getApplication(), news, "", id)
        val controller = Robolectric.buildActivity(ArticleListActivity3::class.java, intent).setup()
        val activity = controller.get()
        shown = activity
        waitFor("the story's page") { currentItemId(activity) == id }
        return controller
    }

    private fun currentItemId(activity: ArticleListActivity3): String? {
        val state = activity.articleListViewState
        return state.articleViewHolders[state.positionState.intValue]?.item?.id
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all.add(node)
            node.children.forEach { walk(it) }
        }
        walk(composeRoot(activity).semanticsOwner.rootSemanticsNode)
        return all
    }

    private fun node(activity: Activity, description: String): SemanticsNode =
        nodes(activity).first { description in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }

    private fun click(activity: Activity, description: String) {
        node(activity, description).config[SemanticsActions.OnClick].action!!.invoke()
        idle(Duration.ofMillis(100))
    }

    // A finger drag from right to left across the screen.
    private fun swipeLeft(activity: Activity) {
        val view = activity.window.decorView
        val y = view.height / 2f
        val start = view.width * 0.9f
        val downTime = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, start, y, 0))
        for (step in 1..10) {
            idle(Duration.ofMillis(10))
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, start - step * view.width * 0.07f, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, start - view.width * 0.7f, y, 0))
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
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra(ArticleListActivity3.ARTICLES_POS, -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareSendsTheTitleAndLink() {
        val activity = open("1003").get()
        click(activity, "Share")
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
        val login = Robolectric.buildActivity(LoginPromptActivity::class.java, prompt).setup().get()
        nodes(login).first { it.config.getOrNull(SemanticsProperties.TestTag) == "login_email" }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("reader@example.com"))
        nodes(login).first { it.config.getOrNull(SemanticsProperties.TestTag) == "login_password" }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("secret"))
        nodes(login).first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Sign in" } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the sign-in") { login.isFinishing }

        // Back on the story, the bookmark waiting for the sign-in is made.
        controller.restart().resume()
        waitFor("the bookmark star") { activity.articleListViewState.bookmarkState.value }
        val token = activity.userhubManager.currentSession.token
        val connection = URL("http://127.0.0.1:18765/bookmarks").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        assertTrue(connection.inputStream.bufferedReader().readText().contains("cms-1003"))
    }
}

package com.fenbevex.newsapps

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// What a person sees and taps on an activity's screen, for the start command and the tests.
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
object Screen {
    // Lets network answers arrive and timers (splash, animations) run.
    fun settle(rounds: Int = 60) = repeat(rounds) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    // Settles until the text is on screen (data comes from the network), or gives up after a while.
    fun await(activity: Activity, text: String): List<String> {
        repeat(100) {
            layout(activity)
            texts(activity).let { if (text in it) return it }
            settle(5)
        }
        return texts(activity)
    }

    // The texts on screen, top to bottom in tree order.
    fun texts(activity: Activity): List<String> = nodes(activity.window.decorView).mapNotNull { it.second }

    // Taps the first thing on screen showing the text (or the nearest tappable item around it; with
    // none that says so, a finger taps the text).
    fun click(activity: Activity, text: String) {
        val root = activity.window.decorView
        val hit = nodes(root).firstOrNull { it.second == text } ?: error("\"$text\" is not on screen")
        when (val target = hit.first) {
            is View -> target.performClick()
            is SemanticsNode -> generateSequence(target) { it.parent }
                .firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }?.invoke()
                ?: target.boundsInWindow.center.let { (x, y) ->
                    val time = SystemClock.uptimeMillis()
                    root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
                    root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
                }
        }
        settle(10)
    }

    // Lays the screen out, as a device does when it draws: Robolectric may not draw the next frame
    // by itself (after typing, a scroll, or another test's screens).
    fun layout(activity: Activity) = nodes(activity.window.decorView, layout = true)

    // Types the text into the first text field on screen.
    fun type(activity: Activity, text: String) {
        nodes(activity.window.decorView).map { it.first }.filterIsInstance<SemanticsNode>()
            .first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle(10)
    }

    // Scrolls the list with that description down by a screen.
    fun scroll(activity: Activity, description: String) {
        val list = nodes(activity.window.decorView).map { it.first }.filterIsInstance<SemanticsNode>()
            .first { description in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, list.size.height.toFloat())
    }

    private fun nodes(view: View, layout: Boolean = false): List<Pair<Any, String?>> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> view.also { if (layout) it.measureAndLayoutForTest() }
            .let { semantics(it.semanticsOwner.unmergedRootSemanticsNode, view.width, view.height) }
        view is TextView -> listOf(view to view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it), layout) }
        else -> emptyList()
    }

    private fun semantics(node: SemanticsNode, width: Int, height: Int): List<Pair<Any, String?>> {
        val b = node.boundsInWindow
        if (b.right <= 0f || b.bottom <= 0f || b.left >= width || b.top >= height) return emptyList()
        val own = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.takeIf { it.isNotBlank() }
        return listOf(node to own) + node.children.flatMap { semantics(it, width, height) }
    }
}

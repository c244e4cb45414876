package com.fenbevex.newsapps

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// What a person sees and taps on an activity's screen, for the start command and the tests.
object Screen {
    // Lets network answers arrive and timers (splash, animations) run.
    fun settle(rounds: Int = 60) = repeat(rounds) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    // Settles until the text is on screen (data comes from the network), or gives up after a while.
    fun await(activity: Activity, text: String): List<String> {
        repeat(100) {
            texts(activity).let { if (text in it) return it }
            settle(5)
        }
        return texts(activity)
    }

    // The texts on screen, top to bottom in tree order.
    fun texts(activity: Activity): List<String> = nodes(activity.window.decorView).mapNotNull { it.second }

    // Taps the first thing on screen showing the text (or the nearest tappable item around it).
    fun click(activity: Activity, text: String) {
        val root = activity.window.decorView
        val hit = nodes(root).firstOrNull { it.second == text } ?: error("\"$text\" is not on screen")
        when (val target = hit.first) {
            is View -> target.performClick()
            is SemanticsNode -> generateSequence(target) { it.parent }
                .firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick)?.action }.invoke()
        }
        settle(10)
    }

    private fun nodes(view: View): List<Pair<Any, String?>> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode, view.width, view.height)
        view is TextView -> listOf(view to view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semantics(node: SemanticsNode, width: Int, height: Int): List<Pair<Any, String?>> {
        val b = node.boundsInWindow
        if (b.right <= 0f || b.bottom <= 0f || b.left >= width || b.top >= height) return emptyList()
        val own = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.takeIf { it.isNotBlank() }
        return listOf(node to own) + node.children.flatMap { semantics(it, width, height) }
    }
}

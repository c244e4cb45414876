package com.fenbevex.newsapps

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README), not part of the test run: `mvn -B test -Dtest=AppStart`.
 * Starts the content server stand-in, launches the manifest's launcher activity as the system would
 * (with `-Dlink=/weather` as a deep link), follows the activities the app starts, then saves a picture
 * of the top screen to target/screen.png and prints the screen's visible text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = ContentServer.start(18765)
        try {
            val context = RuntimeEnvironment.getApplication()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            System.getProperty("link")?.let {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("newsapps://open$it")
            }
            var top: Activity = launch(intent)
            settle()
            // An activity the app starts (onboarding, a story) comes to the front, as on a phone.
            while (true) {
                val next = shadowOf(top).nextStartedActivity ?: break
                if (next.component?.packageName != context.packageName) break
                top = launch(next)
                settle()
            }
            val root = top.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen: ${top.javaClass.simpleName}, picture in ${png.absolutePath}")
            visibleText(root).forEach { println("  $it") }
        } finally {
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    // Lets the app's network answers arrive and its timers (splash, animations) run.
    private fun settle() = repeat(60) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun visibleText(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode, view.width, view.height)
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode, width: Int, height: Int): List<String> {
        val b = node.boundsInWindow
        if (b.right <= 0f || b.bottom <= 0f || b.left >= width || b.top >= height) return emptyList()
        val own = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.takeIf { it.isNotBlank() }
        return listOfNotNull(own) + node.children.flatMap { texts(it, width, height) }
    }
}

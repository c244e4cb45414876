package com.fenbevex.newsapps

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README), not part of the test run: `mvn -B test -Dtest=AppStart`.
 * Starts the content server stand-in, launches the manifest's launcher activity as the system would
 * (with `-Dlink=/weather` as a deep link), follows the activities the app starts, taps the texts that
 * `-Dtap=A,B` names in turn, then saves a picture of the top screen to target/screen.png and prints the
 * screen's visible text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp")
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
            val stack = ArrayDeque<Pair<ActivityController<Activity>, Intent>>()
            stack.addLast(launch(intent) to intent)
            follow(stack)
            // -Dtap=A,B: taps each text in turn on the screen on top.
            System.getProperty("tap")?.split(",")?.filter { it.isNotBlank() }?.forEach {
                println("Tap: $it")
                Screen.click(stack.last().first.get(), it.trim())
                follow(stack)
            }
            val top = stack.last().first.get()
            val root = top.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen: ${top.javaClass.simpleName}, picture in ${png.absolutePath}")
            Screen.texts(top).forEach { println("  $it") }
        } finally {
            server.stop()
        }
    }

    // As on a phone: an activity the app starts comes to the front, and the one beneath is paused and
    // stopped; one that finishes is paused, the one beneath restarted, handed the result and resumed,
    // and the finished one stopped and destroyed. One that recreates itself (a theme change) is
    // followed by its controller.
    private fun follow(stack: ArrayDeque<Pair<ActivityController<Activity>, Intent>>) {
        while (true) {
            Screen.settle()
            val (controller, started) = stack.last()
            val top = controller.get()
            if (top.isFinishing && stack.size > 1) {
                stack.removeLast()
                val beneath = stack.last().first
                controller.pause()
                beneath.restart()
                shadowOf(beneath.get()).receiveResult(started, shadowOf(top).resultCode, shadowOf(top).resultIntent)
                beneath.resume()
                controller.stop().destroy()
                continue
            }
            val next = shadowOf(top).nextStartedActivity ?: break
            if (next.component?.packageName != top.packageName) continue
            controller.pause()
            stack.addLast(launch(next) to next)
            controller.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
}

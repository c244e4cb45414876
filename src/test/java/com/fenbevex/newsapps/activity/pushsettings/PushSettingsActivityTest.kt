/*
 * Opens push settings and checks that the server's topics are listed. It taps Sports and Breaking
 * News and presses back, which must finish the screen. The choice is then read back from the
 * server itself, for the channel the app stored in its push_settings preferences.
 */
package com.fenbevex.newsapps.activity.pushsettings

import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.startContentServer
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

// The push settings screen lists the server's topics; leaving it saves the chosen ones there.
@RunWith(RobolectricTestRunner::class)
class PushSettingsActivityTest {
    private val server: ContentServer = startContentServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun chosenTopicsReachTheServer() {
        val activity = Robolectric.buildActivity(PushSettingsActivity::class.java).setup().get()
        Screen.settle()
        assertTrue(Screen.texts(activity).containsAll(listOf("Breaking News", "Weather Alerts", "Sports")))

        Screen.click(activity, "Sports")
        Screen.click(activity, "Breaking News")
        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle()

        assertTrue(activity.isFinishing)
        assertEquals("[\"sports\"]", subscriptions())
    }

    /**
     * Reads the stored channel, then the server's list for it as raw text. After the two taps
     * above that must be exactly ["sports"]. The URL expects the server on port 18765.
     */
    private fun subscriptions(): String {
        val channel = RuntimeEnvironment.getApplication().getSharedPreferences("push_settings", 0).getString("channel", null)
        return URL("http://127.0.0.1:18765/push-subscriptions?channel=$channel").readText()
    }
}

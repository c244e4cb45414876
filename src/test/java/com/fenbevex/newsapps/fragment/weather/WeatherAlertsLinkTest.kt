/*
 * Marks onboarding as done, then launches NewsTabsActivity with a view intent for the
 * weather-alerts link. It then polls the screen texts until the alerts' county names appear or
 * twenty seconds pass. The content server starts when the test instance is built and stops after
 * each test.
 */
package com.fenbevex.newsapps.fragment.weather

import android.content.Intent
import android.net.Uri
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.viewmodel.onboarding.OnboardingViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A weather link opened from outside, as the system hands it to the launcher activity.
@RunWith(RobolectricTestRunner::class)
class WeatherAlertsLinkTest {
    private val server = startContentServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun weatherAlertsLinkOpensTheAlerts() {
        // Set before the activity is built, so the launch starts with onboarding already done.
        OnboardingViewModel().setOnboarded()
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("newsapps://open/weatheralerts")).setClassName(context, NewsTabsActivity::class.java.name)
        val activity = Robolectric.buildActivity(NewsTabsActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 20_000
        // Polls for up to 20 000 ms. The loop stops early once "Denver County" shows, and the
        // assertion below puts every screen text in its message if it never does.
        while ("Denver County" !in Screen.texts(activity) && System.currentTimeMillis() < end) Screen.settle(1)
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).containsAll(listOf("Denver County", "Jefferson County")))
    }
}

package com.fenbevex.newsapps.fragment.weather

import android.content.Intent
import android.net.Uri
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.viewmodel.onboarding.OnboardingViewModel
import contentserver.ContentServer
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
    // The port may be held for a while by another test run on this machine.
    private val server = (1..600).firstNotNullOf { runCatching { ContentServer.start(18765) }.getOrElse { Thread.sleep(500); null } }

    @After
    fun stopServer() = server.stop()

    @Test
    fun weatherAlertsLinkOpensTheAlerts() {
        OnboardingViewModel().setOnboarded()
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("newsapps://open/weatheralerts")).setClassName(context, NewsTabsActivity::class.java.name)
        val activity = Robolectric.buildActivity(NewsTabsActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while ("Denver County" !in Screen.texts(activity) && System.currentTimeMillis() < end) Screen.settle(1)
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).containsAll(listOf("Denver County", "Jefferson County")))
    }
}

package com.fenbevex.newsapps.activity.newstabs

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.onboarding.OnBoardingActivity
import com.fenbevex.newsapps.activity.whatsnew.WhatsNewActivity
import com.fenbevex.newsapps.model.configuration.v3.WhatsNew
import com.google.gson.Gson
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// The app started from its launcher entry, as the system starts it, against the content server.
@RunWith(RobolectricTestRunner::class)
class NewsTabsActivityTest {
    private val server = ContentServer.start(18765)
    private val context: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = server.stop()

    private fun onboarded() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        .edit().putBoolean("has_onboarded", true).commit()

    private fun launch(link: String? = null): NewsTabsActivity = start(link).get().also { Screen.settle() }

    private fun start(link: String?): ActivityController<NewsTabsActivity> {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        link?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("newsapps://open$it")
        }
        return Robolectric.buildActivity(NewsTabsActivity::class.java, intent).setup()
    }

    @Test
    fun firstRunOpensOnboarding() {
        val started = shadowOf(launch()).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun whatsNewShowsOncePerSet() {
        onboarded()
        val activity = launch()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WhatsNewActivity::class.java.name, started.component!!.className)
        assertEquals(1, Gson().fromJson(started.getStringExtra("json"), WhatsNew::class.java).set)
        Robolectric.buildActivity(WhatsNewActivity::class.java, started).setup()
        // Coming back from it leaves the tabs as they were.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        assertTrue("Home" in Screen.texts(activity))
        assertNull(shadowOf(launch()).nextStartedActivity)
    }

    @Test
    fun deepLinkOpensItsTab() {
        onboarded()
        // Once handled, the link is not opened again when the screen is recreated (a theme change).
        val controller = start("/settings")
        assertTrue("Notifications" in Screen.await(controller.get(), "Notifications"))
        Screen.click(controller.get(), "Home")
        assertTrue("Top News" in Screen.await(controller.get(), "Top News"))
        controller.recreate()
        assertTrue("Top News" in Screen.await(controller.get(), "Top News"))
        assertFalse("Notifications" in Screen.texts(controller.get()))
        // A link with a host and no path opens the tabs as they are.
        assertTrue("Top News" in Screen.await(launch(""), "Top News"))
        // Work that the screens left comes back before the next test: Robolectric drops it between
        // tests, and Compose's dispatcher, which outlives a test, would wait for it for ever.
        Screen.settle()
    }
}

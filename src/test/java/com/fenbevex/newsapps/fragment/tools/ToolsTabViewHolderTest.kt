/*
 * Follows one fresh install through a first launch, which must start onboarding, and completes
 * onboarding with Continue. A second launch must not start onboarding again. Its Tools tab is
 * opened and must list each settings entry. Turning on the dark theme recreates the activity
 * through the same controller, so the test fetches the new instance before checking that it is
 * dark and still on Tools. Last, Notifications must start PushSettingsActivity.
 */
package com.fenbevex.newsapps.fragment.tools

import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.activity.base.isLightMode
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.activity.onboarding.OnBoardingActivity
import com.fenbevex.newsapps.activity.pushsettings.PushSettingsActivity
import com.fenbevex.newsapps.startContentServer
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The app as started: onboarding once, then the Tools tab lists the settings and opens push settings.
@RunWith(RobolectricTestRunner::class)
class ToolsTabViewHolderTest {
    private val server: ContentServer = startContentServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun toolsTabListsItsEntriesAfterOnboardingOnce() {
        val first = Robolectric.buildActivity(NewsTabsActivity::class.java).setup().get()
        Screen.settle()
        val onboarding = shadowOf(first).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, onboarding.component?.className)
        val onboardingActivity = Robolectric.buildActivity(OnBoardingActivity::class.java, onboarding).setup().get()
        // Up to ten settle rounds, stopping as soon as Continue is on screen.
        for (round in 1..10) {
            Screen.settle()
            if ("Continue" in Screen.texts(onboardingActivity)) break
        }
        Screen.click(onboardingActivity, "Continue")
        Screen.settle(20)
        assertTrue(onboardingActivity.isFinishing)

        // The controller is kept, not just the activity, because after a recreate its get returns
        // the new instance.
        val controller = Robolectric.buildActivity(NewsTabsActivity::class.java).setup()
        var tabs = controller.get()
        Screen.settle()
        // nextStartedActivity may be null here, and the safe calls make null count as not
        // onboarding.
        assertNotEquals(OnBoardingActivity::class.java.name, shadowOf(tabs).nextStartedActivity?.component?.className)

        Screen.click(tabs, "Tools")
        Screen.settle(20)
        val texts = Screen.texts(tabs)
        assertTrue(texts.toString(), texts.containsAll(listOf("Notifications", "Home screen", "Top News", "Dark theme",
            "Article text size", "Bookmarks", "Send feedback", "Sign in")))

        // The dark theme recreates the screen, dark and still on the Tools tab.
        Screen.click(tabs, "Dark theme")
        Screen.settle(20)
        // The dark theme recreated the activity, so the earlier reference is out of date.
        tabs = controller.get()
        assertFalse(isLightMode(tabs))
        assertTrue("Notifications" in Screen.texts(tabs))

        Screen.click(tabs, "Notifications")
        // Only the class of the started activity is checked; the push settings screen is not built
        // here.
        assertEquals(PushSettingsActivity::class.java.name, shadowOf(tabs).nextStartedActivity.component?.className)
    }
}

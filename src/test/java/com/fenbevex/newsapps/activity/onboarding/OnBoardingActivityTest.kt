/*
 * Builds the onboarding screen with no stored state and waits for the topic list from the content
 * server. It taps Continue and checks that the screen finishes with RESULT_OK and that the
 * onboarded flag now reads true. Each check of the flag goes through a new OnboardingViewModel.
 */
package com.fenbevex.newsapps.activity.onboarding

import android.app.Activity
import com.fenbevex.newsapps.Screen
import com.fenbevex.newsapps.startContentServer
import com.fenbevex.newsapps.viewmodel.onboarding.OnboardingViewModel
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// First run: the push topics form; submitting it ends onboarding for good.
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {
    private val server: ContentServer = startContentServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun submittingEndsOnboarding() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        // Robolectric resets preferences for each test, so the flag starts false here.
        assertFalse(OnboardingViewModel().hasOnboarded(activity))
        // The topics come over the network: wait for them a while on a busy machine.
        var texts = Screen.texts(activity)
        // Up to ten settle rounds, stopping as soon as the Sports topic has arrived.
        for (round in 1..10) {
            Screen.settle()
            texts = Screen.texts(activity)
            if ("Sports" in texts) break
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("Breaking News", "Sports", "Continue")))

        Screen.click(activity, "Continue")
        // Twenty settle rounds give the work started by Continue time to run before the screen's
        // state is read.
        Screen.settle(20)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(OnboardingViewModel().hasOnboarded(activity))
    }
}

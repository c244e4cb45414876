/*
 * Renders one ComposeAdProvider ad item in a Robolectric activity and inspects the AdManagerAdView
 * placed under R.id.ad_view: its ad unit, its parent's visibility and how many child views it
 * holds. The helper can override the configured full ad unit before rendering, and then drains the
 * main looper so that the view's posted load result has reached the provider.
 */
package com.fenbevex.newsapps.view.base

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.fenbevex.newsapps.R
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// An ad slot of ComposeAdProvider loads an ad of the configured ad unit; without an ad unit it gets no fill and hides.
@RunWith(RobolectricTestRunner::class)
class ComposeAdProviderTest {
    private fun adSlot(fullAdUnitId: String? = null): AdManagerAdView {
        val provider = ComposeAdProvider()
        // Only a non-null argument is applied, so the default call keeps the provider's configured
        // ad unit, while an empty string clears it.
        fullAdUnitId?.let { provider.configuration.fullAdUnitId = it }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { provider.AdItem(uniqueId = "news_list", category = "news/top") }
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<AdManagerAdView>(R.id.ad_view)!!
    }

    @Test
    fun slotShowsAnAdOfTheConfiguredUnit() {
        val adView = adSlot()
        assertEquals("/0000/news5/app", adView.adUnitId)
        assertEquals(View.VISIBLE, (adView.parent as View).visibility)
        // One child: the box the view adds when it loads with an ad unit.
        assertEquals(1, adView.childCount)
    }

    @Test
    fun slotWithoutAnAdUnitGetsNoFillAndHides() {
        val adView = adSlot(fullAdUnitId = "")
        assertEquals(View.GONE, (adView.parent as View).visibility)
        assertEquals(0, adView.childCount)
    }
}

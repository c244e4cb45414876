/*
 * Wraps an AdManagerAdView in a vertical LinearLayout card built in code. The constructor lays the
 * card out once. bind then attaches a listener and requests an ad: the card is shown when an ad
 * loads and hidden when none does. destroy releases the ad view.
 */
package com.fenbevex.newsapps.view.base

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenbevex.newsapps.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * An ad card: an optional "Advertisement" label above [adView], aligned to the card's top or centre,
 * with vertical padding when [padded]. [bind] loads an ad; a card whose load fails is hidden.
 */
class AdCardViewHolder2(
    context: Context,
    private val adView: AdManagerAdView,
    showLabel: Boolean,
    topAlign: Boolean,
    padded: Boolean
) {
    val view: View

    init {
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        // Children are always centred horizontally; topAlign only chooses between top and vertical
        // centre.
        card.gravity = Gravity.CENTER_HORIZONTAL or (if (topAlign) Gravity.TOP else Gravity.CENTER_VERTICAL)
        card.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (padded) {
            // 20dp in pixels, for example 20 × 2.625 = 52.5, rounded to 53; only the top and
            // bottom are padded.
            val padding = dp(context, 20)
            card.setPadding(0, padding, 0, padding)
        }
        if (showLabel) {
            val label = TextView(context)
            label.text = context.getString(R.string.ad_label)
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            label.setTextColor(ContextCompat.getColor(context, R.color.color_on_primary_semi))
            label.gravity = Gravity.CENTER
            card.addView(label)
        }
        // The ad view keeps its own size instead of stretching across the card.
        card.addView(
            adView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        view = card
    }

    fun bind() {
        // The listener is set before loadAd, so the outcome of this request reaches it.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // A card hidden by an earlier failed load is shown again when a later load
                // succeeds.
                view.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.i(TAG, "No ad for ${adView.adUnitId}: ${error.message}")
                // GONE rather than INVISIBLE, so the empty card takes no space in its parent.
                view.visibility = View.GONE
            }
        }
        adView.loadAd(AdManagerAdRequest.Builder().build())
    }

    fun destroy() {
        adView.destroy()
    }

    private fun dp(context: Context, value: Int): Int =
        Math.round(value * context.resources.displayMetrics.density)

    companion object {
        private const val TAG = "AdCardViewHolder2"
    }
}

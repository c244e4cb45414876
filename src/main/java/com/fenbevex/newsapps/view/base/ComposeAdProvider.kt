/*
 * Renders ad slots in Compose by embedding Android ad views, backed by a per-id cache of view
 * holders. AdItem either draws a shimmer placeholder or, through the AndroidView factory, takes a
 * holder from the cache for its uniqueId. It builds a new holder with newAdViewHolder while fewer
 * than two exist for that id, and otherwise reuses the oldest one. destroy calls destroy on every
 * cached holder and then empties the map.
 */
package com.fenbevex.newsapps.view.base

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.configuration.ConfigurationObject
import com.fenbevex.newsapps.model.configuration.v3.AdConfigProvider
import java.util.HashMap

class ComposeAdProvider: ConfigurationObject() {
    val adUnitId = configuration.fullAdUnitId
    /**
     * Maps each uniqueId to at most two holders, oldest at the front; the map is shared by every
     * AdItem call on this instance.
     */
    private var adCardCaches = HashMap<String, ArrayDeque<AdCardViewHolder2>>()

    @Composable
    fun AdItem(
        modifier: Modifier = Modifier,
        uniqueId: String,
        category: String,
        gradientBackground: Boolean = false,
        divider: Boolean = false,
        showLabel: Boolean = true,
        topAlign: Boolean = false,
        shimmer: Boolean = false
    ) {
        val backgroundModifier = if (gradientBackground) {
            Modifier.background(brush = standardGradient())
        } else Modifier
        val isTablet = isTablet()

        Column (
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (!shimmer) {
                AndroidView(
                    factory = { context ->
                        // Each item id keeps up to two view holders which are rotated on reuse
                        val adCardCache = adCardCaches[uniqueId] ?: ArrayDeque<AdCardViewHolder2>().also {
                            adCardCaches[uniqueId] = it
                        }
                        val viewHolder = if (adCardCache.size < 2) {
                            newAdViewHolder(
                                context,
                                AdConfigProvider.get().platform.androidAds.display.adUnit
                                    .replace("REPLACE_CATEGORY", category.removePrefix("/")),
                                showLabel,
                                topAlign)
                        } else {
                            // With two already cached, the oldest is taken and re-appended below,
                            // so the two holders alternate across factory calls.
                            adCardCache.removeFirst()
                        }
                        viewHolder.bind()
                        adCardCache.addLast(viewHolder)
                        (viewHolder.view.parent as? ViewGroup)?.removeView(viewHolder.view)
                        viewHolder.view
                    },
                    modifier = modifier
                        .then(backgroundModifier)
                )
            } else {
                // The placeholder is a 200 dp wide 4:3 box, shifted 80 dp down unless topAlign.
                val top = if (topAlign) 0 else 80
                Box(
                    modifier = Modifier
                        .offset(y = top.dp)
                        .width(200.dp)
                        .aspectRatio(1.3333334f)
                        .background(colorResource(R.color.color_shimmer_bg))
                        .background(brush = shimmerBrush())
                        .align(Alignment.CenterHorizontally)
                )
            }
            if (divider) {
                ListDivider()
            }
        }
    }

    fun destroy() {
        // The !! holds because each id comes from the map's own key set.
        for (id in adCardCaches.keys) {
            adCardCaches[id]!!.forEach { it.destroy() }
        }
        adCardCaches.clear()
    }

    private fun newAdViewHolder(context: Context, dfpKey: String, showLabel: Boolean, topAlign: Boolean): AdCardViewHolder2 {
        val adView = AdManagerAdView(context)
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE)
        // Whitespace, quotes and dashes are not allowed in the ad unit id
        var adKey = "[\\s'-]+".toRegex().replace(dfpKey, "_")
        // Falls back to the configured unit when the substituted key is empty.
        if (adKey.isEmpty()) {
            adKey = configuration.fullAdUnitId
        }
        adView.adUnitId = adKey
        adView.id = R.id.ad_view
        // The last argument is always the opposite of topAlign.
        return AdCardViewHolder2(context, adView, showLabel, topAlign, !topAlign)
    }
}

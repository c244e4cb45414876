package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.foundation.background
import androidx.compose.material.BottomNavigation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.fenbevex.newsapps.R
import kotlin.jvm.internal.Lambda

/**
 * The bottom bar of the tab scaffold. Its items get the label list, the icon list and the
 * current-route state.
 */
internal class NavHostBottomNav(
    private val isBottomNavVisibleDelegate: MutableState<Boolean>,
    private val tabLabels: List<String>,
    private val currentRouteDelegate: MutableState<String>,
    private val activity: NewsTabsActivity,
    private val tabIcons: List<Int>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // This skips only when the caller reports no change and the composer allows skipping.
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    524414939, changed, -1, "com.fenbevex.newsapps.activity.newstabs" + ".NewsTabsActivity.NavHostScaffold.<anonymous> (NewsTabsActivity.kt:332)"
                )
            }
            // The bottom bar is only shown while it is marked visible
            if (isBottomNavVisibleDelegate.value) {
                // Both the bar and each item paint color_primary behind them.
                val modifier: Modifier = Modifier.background(
                    colorResource(R.color.color_primary, composer, 0)
                )
                // When the bar is hidden, nothing is emitted here. The item-row key matches the
                // trace key inside NavHostBottomNavItems.
                BottomNavigation(
                    modifier,
                    0L,
                    0L,
                    0.0f,
                    composableLambda(
                        composer,
                        1671604739,
                        true,
                        NavHostBottomNavItems(tabLabels, currentRouteDelegate, activity, tabIcons)
                    ),
                    composer,
                    24576,
                    14
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

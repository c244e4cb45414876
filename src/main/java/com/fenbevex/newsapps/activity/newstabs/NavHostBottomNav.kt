package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.foundation.background
import androidx.compose.material.BottomNavigation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.fenbevex.newsapps.R

/**
 * The bottom bar of the tab scaffold. Its items get the label list, the icon list and the
 * current-route state.
 */
internal class NavHostBottomNav(
    private val bottomNavVisibleState: MutableState<Boolean>,
    private val tabLabels: List<String>,
    private val currentRouteState: MutableState<String>,
    private val activity: NewsTabsActivity,
    private val tabIcons: List<Int>,
) {
    @Composable
    operator fun invoke() {
        // The bottom bar is only shown while it is marked visible
        if (bottomNavVisibleState.value) {
            // Both the bar and each item paint color_primary behind them.
            // When the bar is hidden, nothing is emitted here.
            BottomNavigation(Modifier.background(colorResource(R.color.color_primary))) {
                NavHostBottomNavItems(tabLabels, currentRouteState, activity, tabIcons)(this)
            }
        }
    }
}

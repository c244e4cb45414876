/*
 * Composes the news tab by calling View on the segmentedNewsViewHolder that the activity owns; the
 * class holds nothing but that activity reference.
 */
package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Content of the news destination.
 */
internal class NavHostNewsContent(
    private val activity: NewsTabsActivity,
) {
    @Composable
    operator fun invoke(composableScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        activity.segmentedNewsViewHolder.View()
    }
}

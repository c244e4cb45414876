package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import com.fenbevex.newsapps.fragment.news.SegmentedNewsViewHolder
import kotlin.jvm.internal.Lambda

/**
 * Content of the news destination. There is no skip check, so it runs every time the destination
 * is composed.
 */
internal class NavHostNewsContent(
    private val activity: NewsTabsActivity,
) : Lambda<Unit>(4),
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        composableScope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                9872175, changed, -1, "com.fenbevex.newsapps.activity.newstabs" + ".NewsTabsActivity.NavHostScaffold.<anonymous>" + ".<anonymous>.<anonymous> (NewsTabsActivity.kt:383)"
            )
        }
        // The holder is read from the activity on each run, so whatever instance the activity
        // holds at that moment is shown.
        val holder: SegmentedNewsViewHolder = activity.segmentedNewsViewHolder
        holder.View(composer, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

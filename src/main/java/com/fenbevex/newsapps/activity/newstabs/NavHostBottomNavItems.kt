package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.BottomNavigationItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.fenbevex.newsapps.R
import kotlin.jvm.internal.Lambda

/**
 * Emits one BottomNavigationItem per label. The label string also serves as the route, both for
 * the selected check and for NavHostTabClick.
 */
internal class NavHostBottomNavItems(
    private val tabLabels: List<String>,
    private val currentRouteDelegate: MutableState<String>,
    private val activity: NewsTabsActivity,
    private val tabIcons: List<Int>,
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        var dirty: Int = changed
        // When the caller has not settled whether rowScope changed, ask the composer. 4 marks it
        // changed and 2 marks it unchanged.
        if (changed and 0b1110 == 0) {
            dirty = changed or if (composer.changed(rowScope)) 4 else 2
        }
        // Skip only when rowScope is known to be unchanged and the composer is skipping.
        if (dirty and 0b01011011 != 18 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1671604739, dirty, -1, "com.fenbevex.newsapps.activity.newstabs" + ".NewsTabsActivity.NavHostScaffold.<anonymous>.<anonymous> (NewsTabsActivity.kt:337)"
                )
            }
            val labels: Iterable<*> = tabLabels
            var position: Int = 0
            for (item in labels) {
                val it: String = item as String
                // position counts labels from 0, so the icon at the same index in tabIcons belongs
                // to this label. A label is selected when it equals the current route, so
                // duplicate labels would all show as selected.
                val index: Int = position++
                val isSelected: Boolean = it == currentRouteDelegate.value
                // Selected tab uses the on-primary color, the others the tab tint
                val itemColor: Color = if (isSelected) {
                    // Each color branch has its own replaceable group with a distinct key, so a
                    // change of selection swaps groups instead of reusing the other branch's
                    // slots.
                    composer.startReplaceableGroup(-288691248)
                    val selectedColor = colorResource(R.color.color_on_primary, composer, 0)
                    composer.endReplaceableGroup()
                    selectedColor
                } else {
                    composer.startReplaceableGroup(-288691106)
                    val unselectedColor = colorResource(R.color.tab_text_tint, composer, 0)
                    composer.endReplaceableGroup()
                    unselectedColor
                }
                val itemModifier: Modifier = Modifier.background(
                    colorResource(R.color.color_primary, composer, 0)
                )
                // Only the rowScope bits of dirty are forwarded. The icon and label keys here
                // match the trace keys inside NavHostTabIcon and NavHostTabLabel.
                BottomNavigationItem(
                    rowScope,
                    isSelected,
                    NavHostTabClick(activity, it),
                    composableLambda(
                        composer,
                        962284938,
                        true,
                        NavHostTabIcon(tabIcons, index, itemColor)
                    ),
                    itemModifier,
                    false,
                    composableLambda(
                        composer,
                        707856525,
                        true,
                        NavHostTabLabel(it, itemColor)
                    ),
                    true,
                    null,
                    0L,
                    0L,
                    composer,
                    dirty and 0b1110 or 0xD80C00,
                    0,
                    912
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

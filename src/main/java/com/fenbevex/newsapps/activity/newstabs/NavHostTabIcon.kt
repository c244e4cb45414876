package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/**
 * Draws one bottom-bar tab icon. The tint comes from the caller, so it follows the tab's selected
 * state.
 */
internal class NavHostTabIcon(
    private val tabIcons: List<Int>,
    private val index: Int,
    private val color: Color,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Recompose unless the inputs are unchanged and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This trace key is the same key NavHostBottomNavItems passes to composableLambda
                // for this icon.
                traceEventStart(
                    962284938, changed, -1, "com.fenbevex.newsapps.activity.newstabs" + ".NewsTabsActivity.NavHostScaffold.<anonymous>.<anonymous>" + ".<anonymous>.<anonymous> (NewsTabsActivity.kt:351)"
                )
            }
            // index is the tab's position in the label list, so tabIcons needs at least as many
            // entries as there are labels, or this throws IndexOutOfBoundsException.
            val id_icon: Int = tabIcons[index]
            val iconSize: Dp = 28.dp
            // The 28 dp box minus 5 dp of padding on each side leaves 18 dp for the drawn icon.
            val iconModifier: Modifier = Modifier.size(iconSize).padding(5.dp)
            Icon(painterResource(id_icon, composer, 0), null, iconModifier, color, composer, 440, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

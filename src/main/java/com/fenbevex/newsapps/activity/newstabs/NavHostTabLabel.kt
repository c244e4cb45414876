package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.dpToSp
import kotlin.jvm.internal.Lambda

/**
 * Text for one bottom-bar tab. Selected and unselected tabs share the SemiBold weight and differ
 * only by the color passed in.
 */
internal class NavHostTabLabel(
    private val text: String,
    private val color: Color,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // This skips only when the caller reports no change and the composer allows skipping.
        // Otherwise the label is drawn again.
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This trace key is the same key NavHostBottomNavItems passes to composableLambda
                // for this label.
                traceEventStart(
                    707856525, changed, -1, "com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity" + ".NavHostScaffold.<anonymous>.<anonymous>" + ".<anonymous>.<anonymous> (NewsTabsActivity.kt:361)"
                )
            }
            NewsText(
                null,
                text,
                color,
                dpToSp(12.dp, composer, 6),
                FontWeight.SemiBold,
                0L,
                null,
                0,
                null,
                0L,
                false,
                composer,
                24576,
                0,
                2017
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

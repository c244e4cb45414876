/*
 * Renders a tab's label in semi-bold 12dp text; NavHostBottomNavItems passes the same color here
 * and to the icon, so the label and icon switch tint together on selection.
 */
package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.dpToSp

internal class NavHostTabLabel(
    private val text: String,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        NewsText(
            text = text,
            color = color,
            fontSize = dpToSp(12.dp),
            fontWeight = FontWeight.SemiBold,
        )
    }
}

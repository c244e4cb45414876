/*
 * Draws one bottom navigation tab's icon by picking the drawable at the given index and tinting it
 * with the supplied color.
 */
package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class NavHostTabIcon(
    private val tabIcons: List<Int>,
    private val index: Int,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        // Throws IndexOutOfBoundsException if index is outside tabIcons, so tabIcons needs at
        // least as many entries as tabLabels.
        val iconId: Int = tabIcons[index]
        // Size comes before padding, so the 28dp box includes a 5dp inset on each side, leaving
        // 18dp for the glyph.
        val iconModifier: Modifier = Modifier.size(28.dp).padding(5.dp)
        Icon(painterResource(iconId), null, iconModifier, color)
    }
}

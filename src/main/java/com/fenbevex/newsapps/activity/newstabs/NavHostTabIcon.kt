package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws one bottom-bar tab icon. The tint comes from the caller, so it follows the tab's selected
 * state.
 */
internal class NavHostTabIcon(
    private val tabIcons: List<Int>,
    private val index: Int,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        // index is the tab's position in the label list, so tabIcons needs at least as many
        // entries as there are labels, or this throws IndexOutOfBoundsException.
        val id_icon: Int = tabIcons[index]
        val iconSize: Dp = 28.dp
        // The 28 dp box minus 5 dp of padding on each side leaves 18 dp for the drawn icon.
        val iconModifier: Modifier = Modifier.size(iconSize).padding(5.dp)
        Icon(painterResource(id_icon), null, iconModifier, color)
    }
}

package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.BottomNavigationItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.fenbevex.newsapps.R

/**
 * Emits one BottomNavigationItem per label. The label string also serves as the route, both for
 * the selected check and for NavHostTabClick.
 */
internal class NavHostBottomNavItems(
    private val tabLabels: List<String>,
    private val currentRouteState: MutableState<String>,
    private val activity: NewsTabsActivity,
    private val tabIcons: List<Int>,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        tabLabels.forEachIndexed { index, label ->
            // index counts labels from 0, so the icon at the same index in tabIcons belongs
            // to this label. A label is selected when it equals the current route, so
            // duplicate labels would all show as selected.
            val isSelected: Boolean = label == currentRouteState.value
            // Selected tab uses the on-primary color, the others the tab tint
            val itemColor: Color = if (isSelected) {
                colorResource(R.color.color_on_primary)
            } else {
                colorResource(R.color.tab_text_tint)
            }
            rowScope.BottomNavigationItem(
                selected = isSelected,
                onClick = NavHostTabClick(activity, label),
                icon = { NavHostTabIcon(tabIcons, index, itemColor)() },
                modifier = Modifier.background(colorResource(R.color.color_primary)),
                label = { NavHostTabLabel(label, itemColor)() },
                alwaysShowLabel = true,
            )
        }
    }
}

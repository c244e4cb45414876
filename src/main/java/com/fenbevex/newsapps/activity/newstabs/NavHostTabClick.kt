package com.fenbevex.newsapps.activity.newstabs

/**
 * Click on a bottom-bar item: navigates to the tab whose route is the item's label.
 */
internal class NavHostTabClick(
    private val activity: NewsTabsActivity,
    private val route: String,
) : () -> Unit {
    override fun invoke() {
        activity.navigate(route)
    }
}

package com.fenbevex.newsapps.activity.newstabs

/**
 * The tabs of NewsTabsActivity. The title is both the bottom-bar label and the navigation route.
 */
enum class NewsTab(val title: String) {
    HOME("Home"),
    WATCH("Watch"),
    WEATHER("Weather"),
    TOOLS("Tools"),
    SCOREBOARD("Scoreboard"),
}

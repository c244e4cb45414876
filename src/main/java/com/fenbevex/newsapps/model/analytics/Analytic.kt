package com.fenbevex.newsapps.model.analytics

// Events about a story.
enum class Analytic {
    ARTICLE_OPEN_FROM_PUSH,
    ARTICLE_OPEN_FROM_PAGER_SWIPE,
    BOOKMARK,
}

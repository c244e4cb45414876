package com.fenbevex.newsapps.view.news

import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.sections.v3.CarouselItem

// The kinds of entries a news feed list holds besides plain NewsItem3 rows; newsFeedItemContent and
// NewsFeedGridItem draw each kind.

// How a feed is shown: a home segment, a single feed (feed viewer, bookmarks) or search results.
enum class Mode {
    NORMAL,
    SINGLE_FEED,
    SEARCH,
}

// The weather alerts and closings banner at the top of the first two segments.
class WeatherAlertsItem

// A breaking news or alert banner for a story.
data class BreakingNewsItem3(val item: NewsItem3)

// The lead story, drawn as a large card.
data class LargeNewsItem3(val item: NewsItem3)

// The row of live videos.
data class LiveVideoCarousel(val items: List<NewsItem>)

// The featured carousel of the sections.
data class Carousel3(val items: List<CarouselItem>)

// The end of a pageable feed: loads the next page when it shows.
class AutoLoadMoreType

// Empty space at the end of a single feed.
data class SpacerItem(val heightDp: Int)

// Keys of the menu-selected analytics event.
object AnalyticsProperties {
    const val ORIGIN = "origin"
    const val MENU_TYPE = "menu_type"
    const val MENU_ITEM = "menu_item"
}

object AnalyticsMenuTypes {
    const val ANY = "any"
}

object StringUtils {
    const val ui_tab = "tab"
}

package com.fenbevex.newsapps.view.news

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.activity.article.ArticleListActivity3
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.view.base.isLandscape
import com.fenbevex.newsapps.viewmodel.feedviewer.FeedViewerViewModel
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel
import java.util.LinkedList

// Placeholder items shown while the feed is loading
@Composable
private fun shimmerNewsFeedItems(mode: Mode, segmentTitle: String?): List<Any> {
    val lowerCaseSegmentTitle = segmentTitle?.lowercase()
    val isTopNewsSegment = lowerCaseSegmentTitle == "top news"
    val shimmerDataList = mutableListOf<Any>()

    // Only the top news segment gets a nine-item live video placeholder.
    if (isTopNewsSegment) {
        shimmerDataList.add(LiveVideoCarousel(listOf(
            NewsItem(),
            NewsItem(),
            NewsItem(),
            NewsItem(),
            NewsItem(),
            NewsItem(),
            NewsItem(),
            NewsItem(),
            NewsItem(),
        )))
    }
    // Add 30 empty NewsItem3 objects to simulate items
    repeat(30) {
        shimmerDataList.add(NewsItem3())
    }

    return shimmerDataList
}

private fun newsFeedItems(
    mode: Mode,
    viewModel: ViewModel?,
    segmentTitle: String? = null,
    newsFeed: NewsFeed3
): List<Any> {
    // An empty newsItems list hides breaking, live and ranked items too.
    if (newsFeed.newsItems.isEmpty()) {
        return emptyList()
    }

    val data = LinkedList<Any>()

    // Conditionally add WeatherAlertsItem for top and most recent news
    val configuredTotal = WeatherAlertsType.CLOSINGS.amt
    // Both amounts must be non-null here, or !! throws.
    if (configuredTotal!! > 0 || WeatherAlertsType.WEATHER_ALERTS.amt!! > 0) {
        if (isTopNewsSegment(segmentTitle) || isMostRecentSegment(segmentTitle)) {
            data.add(WeatherAlertsItem())
        }
    }

    // Only the first titled item in normal mode is shown large
    var setupPromo = mode == Mode.NORMAL

    val liveVideos = newsFeed.liveVideos

    // Always add breaking news items
    newsFeed.breakingItems.forEach { item ->
        data.add(BreakingNewsItem3(item))
    }

    // Add the rest of the data
    if (!liveVideos.isEmpty()) {
        data.add(LiveVideoCarousel(liveVideos))
    }
    newsFeed.rankedItems.forEach { item ->
        if (!item.promoTable.title.isNullOrEmpty() || item.type == "section") {
            // Only the first ranked item with a title or of type section is promoted to large, and
            // only in NORMAL mode.
            if (setupPromo) {
                setupPromo = false
                data.add(LargeNewsItem3(item))
            } else {
                data.add(item)
            }
        }
    }
    newsFeed.newsItems.forEach { item ->
        when (item.type) {
            "carousel" -> data.add(Carousel3((viewModel as NewsViewModel).featuredCarouselItems))
            "story" -> if (!item.promoTable.title.isNullOrEmpty() || item.type == "ad") data.add(item)
            "ad" -> if (!item.promoTable.title.isNullOrEmpty() || item.type == "ad") data.add(item)
            "section" -> data.add(item)
        }
    }

    val lowerCaseSegmentTitle = segmentTitle?.lowercase()
    val checkSize = mode == Mode.NORMAL &&
            ((lowerCaseSegmentTitle == "top news") || (lowerCaseSegmentTitle == "most recent"))

    // More than 20 items in top news or most recent in NORMAL mode ends the list with an auto-load
    // marker.
    if (checkSize && newsFeed.newsItems.count() > 20) {
        data.add(AutoLoadMoreType())
        return data
    }

    if (mode == Mode.SINGLE_FEED) {
        data.add(SpacerItem(48))
    }
    return data
}

private fun isTopNewsSegment(segmentTitle: String?): Boolean {
    return segmentTitle?.equals("top news", ignoreCase = true) == true
}

private fun isMostRecentSegment(segmentTitle: String?): Boolean {
    return segmentTitle?.equals("most recent", ignoreCase = true) == true
}

@Composable
private fun topMarginRange(list: List<Any>): IntRange {
    val cells = if (isLandscape()) 3 else 2
    // A list starting with NewsItem3 gets a top margin on its first row of cells, e.g. indices
    // 0..2 in landscape. Otherwise the range is empty. This throws on an empty list.
    return if (list.first() is NewsItem3) 0 until 0 + cells
        else -1 until 0
}

private fun showNewsItemDetails(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    newsItem: NewsItem3,
    newsFeed: NewsFeed3,
    storeKey: String? = null
) {
    when (mode) {
        Mode.NORMAL -> when (newsItem.type) {
            "story" -> activity.startArticleListActivity(
                ArticleListActivity3.articleActivityForStoreKey(activity, storeKey ?: "", newsItem.title, newsItem.id),
                newsItem,
                articleListSource(viewModel)
            )
            "internal-link", "section" -> activity.openWebViewWithUrl(newsItem.itemLink())
        }
        else -> showNewsItemDetails(activity, viewModel, newsItem, newsFeed)
    }

    // The featured image is preloaded after navigation starts, for stories only.
    if (newsItem.type == "story") {
        newsItem.preloadFeaturedAssetImage(activity.applicationContext)
    }
}

private fun showNewsItemDetails(
    activity: BaseActivity,
    viewModel: ViewModel,
    newsItem: NewsItem3,
    newsFeed: NewsFeed3
) {
    when (newsItem.type) {
        "story" -> activity.startArticleListActivity(
            ArticleListActivity3.articleActivityForNewsFeed(activity, newsFeed, newsItem.title, newsItem.id),
            newsItem,
            articleListSource(viewModel)
        )
        "internal-link", "section" -> activity.openWebViewWithUrl(newsItem.itemLink())
    }

    if (newsItem.type == "story") {
        newsItem.preloadFeaturedAssetImage(activity.applicationContext)
    }
}

private fun articleListSource(viewModel: ViewModel): String {
    return when (viewModel) {
        is NewsViewModel -> "top stories"
        is SearchViewModel -> "search"
        is FeedViewerViewModel -> "feed viewer"
        else -> "unknown"
    }
}

/**
 * Maps the pos-th countable entry (non-ad NewsItem3, LargeNewsItem3 or BreakingNewsItem3) to its
 * index in the mixed list. For example, [WeatherAlertsItem, BreakingNewsItem3, ad NewsItem3,
 * NewsItem3] with pos 1 gives 3. An unmatched pos returns 0.
 */
fun newsItemPos(list: List<Any>, pos: Int): Int {
    var totalIdx = -1
    list.forEachIndexed { idx, item ->
        if ((item is NewsItem3 && item.type != "ad") || item is LargeNewsItem3 || item is BreakingNewsItem3) {
            totalIdx++
            if (totalIdx == pos) {
                return idx
            }
        }
    }
    return 0
}

fun hasBreakingNewsItem(list: List<Any>): Boolean {
    var result = false
    list.forEach { newsItem ->
        if (newsItem is BreakingNewsItem3) {
            result = true
            return@forEach
        }
    }
    return result
}

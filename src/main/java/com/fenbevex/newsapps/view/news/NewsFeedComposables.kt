/*
 * Renders a news feed in Compose from whichever view model backs the screen. The view model's
 * loading, refreshing and feed LiveData are observed, and the feed is flattened into an ordered
 * list of row models: weather banner, breaking banners, live video carousel, large and small
 * stories, ads, featured carousels, an auto-load trigger and a trailing spacer. That list is drawn
 * as a LazyColumn on phones, or on tablets as a LazyVerticalGrid whose entries each span a full
 * row. The weather and closing counts are written into WeatherAlertsType during composition and
 * read back when the list is built and when the banner is drawn, so the list or grid must set them
 * before calling newsFeedItems. Scroll requests arrive through a shared MutableState<Int>: -2 is
 * idle, -1 the top, and any larger value a story position that newsItemPos turns into a list
 * index, after which the state goes back to -2.
 */
package com.fenbevex.newsapps.view.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.article.ArticleListActivity3
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.bookmarks.BookmarksActivity
import com.fenbevex.newsapps.activity.feedviewer.NewsFeedActivity
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.activity.search.SearchActivity
import com.fenbevex.newsapps.model.closings.OrganizationClosing
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.news.v3.ImageSize
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.sections.v3.CarouselItem
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.fenbevex.newsapps.utils.article.UpdateDateUtils
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory
import com.fenbevex.newsapps.view.base.AutoLoadView
import com.fenbevex.newsapps.view.base.ComposeAdProvider
import com.fenbevex.newsapps.view.base.ListDivider
import com.fenbevex.newsapps.view.base.NewsImage
import com.fenbevex.newsapps.view.base.NewsPullRefreshLayout
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.configuration
import com.fenbevex.newsapps.view.base.isLandscape
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.rememberComposeAdProvider
import com.fenbevex.newsapps.viewmodel.feedviewer.FeedViewerViewModel
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import java.util.LinkedList
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Extra top margin in dp. Grid cells whose index falls in topMarginRange get it, and tablet
 * LargeNewsItem3 rows always get it.
 */
private const val FEED_GRID_TOP_PADDING = 10
/**
 * Matched without regard to case against the segment title. Together with MOST_RECENT_FEED_TITLE
 * it decides which segments get the weather banner and the auto-load entry.
 */
private const val COMBO_FEED_TITLE = "top news"
private const val MOST_RECENT_FEED_TITLE = "most recent"

private const val SLASH = "/"
/**
 * Carousel item types. Both CarouselItem (for the spoken description) and onCarouselItemSelected
 * (for routing) compare against them.
 */
private const val CAROUSEL_ITEM_TYPE_FEED = "feed"
private const val CAROUSEL_ITEM_TYPE_EXTERNAL_LINK = "external-link"
/**
 * Used when neither an ad category nor a segment title is given, which yields "news/home".
 */
private const val DEFAULT_AD_CATEGORY = "home"
/**
 * The single %s receives either the explicit category or the segment title with spaces turned into
 * underscores.
 */
private const val AD_CATEGORY_FORMAT = "news/%s"
private const val LIST_CD_FORMAT = "%s List"
private const val AUTO_LOAD_MORE_KEY: String = "auto_load"

// Chooses the data source by view model type and lays out the feed as a grid on tablets, a list otherwise.
@Composable
fun NewsFeedView(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    segmentTitle: String? = null,
    adCategory: String? = null,
    feedStoreKey: String? = null,
    showFirstItemLarge: Boolean = true,
    listState: LazyListState = LazyListState(),
    gridState: LazyGridState = LazyGridState(),
    scrollToItemState: MutableState<Int> = mutableStateOf(-2),
    landscapeState: MutableState<Boolean>,
    bookmarkListener: ((Boolean) -> Unit)? = null,
    emptyStateCallback: ((Boolean) -> Unit)? = null,
    loadingViewOffsetY: Dp = -80.dp
) {

    // NewsViewModel and FeedViewerViewModel start in the loading state, so shimmer placeholders
    // show before their first value arrives. A search starts as not loading, so an idle search
    // screen shows no placeholders. For any other view model, a fresh LiveData with no value keeps
    // the initial true.
    val loadingState: State<Boolean> = when (viewModel) {
        is NewsViewModel -> viewModel.loading.observeAsState(true)
        is SearchViewModel -> viewModel.loading.observeAsState(false)
        is FeedViewerViewModel -> viewModel.loading.observeAsState(true)
        else -> MutableLiveData<Boolean>().observeAsState(initial = true)
    }
    // Every source starts as not refreshing, so the pull indicator is hidden until a view model
    // reports a refresh.
    val refreshingState: State<Boolean> = when (viewModel) {
        is NewsViewModel -> viewModel.refreshing.observeAsState(false)
        is SearchViewModel -> viewModel.refreshing.observeAsState(false)
        is FeedViewerViewModel -> viewModel.refreshing.observeAsState(false)
        else -> MutableLiveData<Boolean>().observeAsState(false)
    }
    // NewsViewModel keeps one feed per segment title. A title with no entry, or a null title,
    // falls back to an empty NewsFeed3, which newsFeedItems turns into an empty list.
    val newsFeedState: State<NewsFeed3> = when (viewModel) {
        is NewsViewModel -> viewModel.segmentData3[segmentTitle]?.observeAsState(NewsFeed3()) ?: MutableLiveData<NewsFeed3>().observeAsState(NewsFeed3())
        is SearchViewModel -> viewModel.searchResults3.observeAsState(NewsFeed3())
        is FeedViewerViewModel -> viewModel.newsFeed.observeAsState(NewsFeed3())
        else -> MutableLiveData<NewsFeed3>().observeAsState(NewsFeed3())
    }

    // Pull-to-refresh dispatches on the view model type. NewsViewModel reloads the segment with
    // manualRefresh set, and this needs a non-null segmentTitle. FeedViewerViewModel reloads
    // bookmarks inside BookmarksActivity; otherwise the activity must be a NewsFeedActivity so its
    // URL can be fetched again. Other view models ignore the pull.
    NewsPullRefreshLayout(refreshing = refreshingState.value, onRefresh = {
        when (viewModel) {
            is NewsViewModel -> viewModel.getSegmentStories(
                activity,
                segmentTitle!!,
                manualRefresh = true
            )
            is SearchViewModel -> viewModel.refreshData()
            is FeedViewerViewModel -> if (activity is BookmarksActivity) viewModel.getBookmarks(true) else viewModel.fetchFeed((activity as NewsFeedActivity).url, true)
        }
    }) {
        // The grid takes landscapeState to pick its column count and has no large-first-item
        // option. The list ignores orientation and honours showFirstItemLarge instead. Both
        // receive the loading flag as their shimmer switch.
        if (isTablet()) {
            NewsFeedGrid(
                mode = mode,
                activity = activity,
                viewModel = viewModel,
                segmentTitle = segmentTitle,
                adCategory = adCategory,
                feedStoreKey = feedStoreKey,
                newsFeedState = newsFeedState,
                gridState = gridState,
                scrollToItemState = scrollToItemState,
                landscapeState = landscapeState,
                shimmer = loadingState.value,
                bookmarkListener = bookmarkListener,
                emptyStateCallback = emptyStateCallback
            )
        } else {
            NewsFeedList(
                mode = mode,
                activity = activity,
                viewModel = viewModel,
                segmentTitle = segmentTitle,
                adCategory = adCategory,
                feedStoreKey = feedStoreKey,
                showFirstItemLarge = showFirstItemLarge,
                newsFeedState = newsFeedState,
                listState = listState,
                scrollToItemState = scrollToItemState,
                shimmer = loadingState.value,
                bookmarkListener = bookmarkListener,
                emptyStateCallback = emptyStateCallback
            )
        }
    }
}

// Lays out the news feed, updates the weather alert and closing counts, reports
// the empty state and scrolls to the requested item.
@Composable
fun NewsFeedList(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    segmentTitle: String?,
    adCategory: String?,
    feedStoreKey: String?,
    showFirstItemLarge: Boolean,
    newsFeedState: State<NewsFeed3>,
    listState: LazyListState,
    scrollToItemState: MutableState<Int>,
    shimmer: Boolean,
    bookmarkListener: ((isBookmark: Boolean) -> Unit)? = null,
    emptyStateCallback: ((isEmpty: Boolean) -> Unit)? = null
) {
    // viewModels() gives a Lazy. Its value is the WeatherViewModel scoped to the hosting activity,
    // so every feed in that activity observes the same alerts and closings.
    val weatherViewModel = activity.viewModels<WeatherViewModel>()
    val alerts = weatherViewModel.value.alertsData.observeAsState(initial = emptyList())
    val closings = weatherViewModel.value.closingsData.observeAsState(initial = emptyList())
    // These writes happen during composition and must come before newsFeedItems runs further down,
    // because that function reads the counts to decide whether to add the weather banner. A list
    // that is still null counts as zero.
    WeatherAlertsType.WEATHER_ALERTS.setAmt(alerts.value?.size ?: 0)
    WeatherAlertsType.CLOSINGS.setAmt(closings.value?.size ?: 0)

    val newsFeed = newsFeedState.value
    // Only newsItems counts as a result. A feed holding only breaking or ranked items is treated
    // as empty, both for scrolling and for the empty-state callback.
    val isResult = newsFeed.newsItems.isNotEmpty()
    // The search screen is told whether its query area may scroll along with the list, which
    // depends on whether there are results.
    if (activity is SearchActivity) {
        activity.setQueryFragmentScrollable(isResult)
    }
    // A search list without results can't be scrolled
    val isScrollable = isResult || viewModel !is SearchViewModel

    // While loading, the observed feed is not read at all, and fixed placeholder rows are drawn
    // instead.
    val listItems = if (!shimmer) {
        newsFeedItems(mode, viewModel, segmentTitle, newsFeed)
    } else {
        shimmerNewsFeedItems(mode, segmentTitle)
    }

    rememberSaveable(saver = LazyListState.Saver) { listState }

    val coroutineScope = rememberCoroutineScope()

    // This is reported on every recomposition. It is true only once loading has finished and there
    // are no news items, so placeholders never count as empty.
    emptyStateCallback?.invoke(!isResult && !shimmer)

    // The provider outlives recompositions, and each ad row asks it for its ad. It is released in
    // the DisposableEffect below.
    val adProvider = rememberComposeAdProvider()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(rememberNestedScrollInteropConnection())
            .semantics {
                // Gives the whole list one spoken label, for example "top news List". With a null
                // title the label is " List".
                contentDescription = "${segmentTitle ?: ""} List"
            },
        state = listState,
        userScrollEnabled = isScrollable && !shimmer
    ) {
        // The full entry list is passed into the row renderer as well. Each row can then tell
        // whether it is last, which controls its divider, and the weather banner can check for
        // breaking entries.
        itemsIndexed(
            items = listItems,
            itemContent = newsFeedItemContent(
                adProvider,
                segmentTitle,
                viewModel,
                adCategory,
                showFirstItemLarge,
                shimmer,
                mode,
                activity,
                feedStoreKey,
                listItems,
                bookmarkListener,
                newsFeedState
            )
        )
    }

    // Keyed on the requested value, so the effect runs again only when that value changes. Because
    // scrollToItemEffect resets the state to -2, the same position can be requested again later.
    // The idle value -2 is skipped here.
    LaunchedEffect(scrollToItemState.value) {
        if (scrollToItemState.value >= -1) {
            coroutineScope.launch {
                // The request is mapped to a list index and applied against the entry list built
                // in this composition.
                scrollToItemEffect(listItems, listState, scrollToItemState)
            }
        }
    }

    // With a Unit key the effect is set up once, and onDispose runs only when the list leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            adProvider.destroy()
        }
    }
}

// Lazy news feed grid with its scroll, ad and empty-state handling.
@Composable
fun NewsFeedGrid(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    segmentTitle: String?,
    adCategory: String?,
    feedStoreKey: String?,
    newsFeedState: State<NewsFeed3>,
    gridState: LazyGridState,
    scrollToItemState: MutableState<Int>,
    landscapeState: MutableState<Boolean>,
    shimmer: Boolean = false,
    bookmarkListener: ((Boolean) -> Unit)? = null,
    emptyStateCallback: ((Boolean) -> Unit)? = null
) {
    // Delegated to the same activity-scoped WeatherViewModel that the list uses.
    val weatherViewModel: WeatherViewModel by (activity).viewModels()
    val alertList by weatherViewModel.alertsData.observeAsState(
        listOf()
    )
    val closingsList by weatherViewModel.closingsData.observeAsState(
        listOf()
    )

    // As in the list, the counts must be stored before newsFeedItems reads them a few lines below.
    WeatherAlertsType.WEATHER_ALERTS.setAmt(alertList?.size ?: 0)
    WeatherAlertsType.CLOSINGS.setAmt(closingsList?.size ?: 0)

    val feedHasItems = newsFeedState.value.newsItems.isNotEmpty()

    if (activity is SearchActivity) {
        activity.setQueryFragmentScrollable(feedHasItems)
    }

    // Scrolling stays disabled only for an empty search result.
    val scrollEnabled = feedHasItems || viewModel !is SearchViewModel

    // Same choice as the list: placeholders while loading, otherwise the flattened feed.
    val items =
        if (!shimmer) newsFeedItems(mode, viewModel, segmentTitle, newsFeedState.value) else shimmerNewsFeedItems(
            mode,
            segmentTitle
        )

    rememberSaveable(saver = LazyGridState.Saver) { gridState }
    val coroutineScope = rememberCoroutineScope()
    // Only sets the column count. The span lambda below makes every entry fill a whole row, so
    // entries still stack one per row. For example, five entries in portrait give five rows.
    val spanCount = if (landscapeState.value) 3 else 2

    // Reported in the same way as the list: true only when loading has finished and there are no
    // news items.
    emptyStateCallback?.invoke(!feedHasItems && !shimmer)
    val composeAdProvider = rememberComposeAdProvider()

    // The 10dp side padding on the grid matches the 10dp padding that tablet item views use.
    LazyVerticalGrid(
        columns = GridCells.Fixed(spanCount),
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 10.dp, end = 10.dp)
            .nestedScroll(rememberNestedScrollInteropConnection())
            .semantics(false) {
                // mergeDescendants is false, so individual cells stay focusable for accessibility
                // under this label.
                contentDescription = "${segmentTitle ?: ""} List"
            },
        state = gridState,
        userScrollEnabled = scrollEnabled && !shimmer
    ) {
        // Each entry spans spanCount columns, that is, the full width. The cell content is then
        // chosen by NewsFeedGridItem.
        itemsIndexed(
            items = items,
            span = { _, _ -> GridItemSpan(spanCount) }
        ) { index, item ->
            NewsFeedGridItem(
                index,
                item,
                composeAdProvider,
                segmentTitle,
                viewModel,
                adCategory,
                spanCount,
                items,
                mode,
                activity,
                feedStoreKey,
                shimmer,
                bookmarkListener,
                newsFeedState.value
            )
        }
    }

    // Like the list: -1 scrolls to the top, a story position to its cell, and the request is then
    // cleared so that the same value asks again.
    LaunchedEffect(scrollToItemState.value) {
        // Values below -1 never scroll. Indexes past the last item are ignored.
        if (scrollToItemState.value >= -1) {
            // Example: entries [weather banner, breaking, live carousel, large story, ad, story]
            // with a request of 2. Breaking is counted as 0, the large story as 1, the ad is
            // skipped and the story is 2, so the grid scrolls to index 5.
            coroutineScope.launch {
                val index = if (scrollToItemState.value == -1) 0 else newsItemPos(items, scrollToItemState.value)
                // newsItemPos returns 0 when the position is not found, so a position that is too
                // large sends the grid to the top. The guard only protects an empty entry list.
                if (index < items.size) {
                    gridState.scrollToItem(index)
                }
                // Resetting to the idle value lets the effect fire again for a repeated request.
                scrollToItemState.value = -2
            }
        }
    }
    // Releases the ads created for this grid when it leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            composeAdProvider.destroy()
        }
    }
}

// Placeholder items shown while the feed is loading
@Composable
private fun shimmerNewsFeedItems(mode: Mode, segmentTitle: String?): List<Any> {
    // Case is ignored, so "Top News" also gets the carousel placeholder.
    val lowerCaseSegmentTitle = segmentTitle?.lowercase()
    val isTopNewsSegment = lowerCaseSegmentTitle == COMBO_FEED_TITLE
    val shimmerDataList = mutableListOf<Any>()

    // Only the top news segment starts with a live video carousel placeholder holding nine blank
    // video tiles. That gives the loading screen the same first row that the loaded feed usually
    // has there.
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
        // Thirty blank stories fill the screen. The placeholder list never holds ads, banners or
        // an auto-load entry.
        shimmerDataList.add(NewsItem3())
    }

    return shimmerDataList
}

/**
 * Builds the order the feed is drawn in: optional weather banner, breaking banners, live video
 * carousel, titled ranked items, the feed's items by type, and finally an auto-load entry or a
 * spacer.
 */
private fun newsFeedItems(
    mode: Mode,
    viewModel: ViewModel?,
    segmentTitle: String? = null,
    newsFeed: NewsFeed3
): List<Any> {
    // An empty newsItems yields no entries at all, even if breaking, ranked or live video items
    // exist.
    if (newsFeed.newsItems.isEmpty()) {
        return emptyList()
    }

    val data = LinkedList<Any>()

    // Conditionally add WeatherAlertsItem for top and most recent news
    val closingsCount = WeatherAlertsType.CLOSINGS.amt
    // The counts come from the WeatherAlertsType writes made by the calling list or grid during
    // this composition. Either count above zero is enough to add the banner.
    if (closingsCount!! > 0 || WeatherAlertsType.WEATHER_ALERTS.amt!! > 0) {
        // Other segments never get the weather banner, whatever the counts are.
        if (isTopNewsSegment(segmentTitle) || isMostRecentSegment(segmentTitle)) {
            data.add(WeatherAlertsItem())
        }
    }

    // Only the first titled item in normal mode is shown large
    var setupPromo = mode == Mode.NORMAL

    // The live videos carousel, when present, comes after all breaking banners.
    val liveVideos = newsFeed.liveVideos

    // Always add breaking news items
    newsFeed.breakingItems.forEach { item ->
        data.add(BreakingNewsItem3(item))
    }

    // Add the rest of the data
    if (!liveVideos.isEmpty()) {
        data.add(LiveVideoCarousel(liveVideos))
    }
    // A ranked item is kept only if it has a promo title or is a section. Example in normal mode:
    // ranked [untitled story, titled A, titled B] gives LargeNewsItem3(A) followed by plain B.
    newsFeed.rankedItems.forEach { item ->
        if (!item.promoTable.title.isNullOrEmpty() || item.type == "section") {
            if (setupPromo) {
                setupPromo = false
                data.add(LargeNewsItem3(item))
            } else {
                data.add(item)
            }
        }
    }
    // By type: a carousel becomes the featured carousel, and this needs a NewsViewModel. A story
    // needs a non-empty promo title. Ads and sections are always kept, and any other type is
    // dropped.
    newsFeed.newsItems.forEach { item ->
        when (item.type) {
            "carousel" -> data.add(Carousel3((viewModel as NewsViewModel).getFeaturedCarouselItems()))
            "story" -> if (!item.promoTable.title.isNullOrEmpty() || item.type == "ad") data.add(item)
            "ad" -> if (!item.promoTable.title.isNullOrEmpty() || item.type == "ad") data.add(item)
            "section" -> data.add(item)
        }
    }

    val lowerCaseSegmentTitle = segmentTitle?.lowercase()
    // Only normal-mode top news and most recent segments are paged automatically.
    val checkSize = mode == Mode.NORMAL &&
            ((lowerCaseSegmentTitle == COMBO_FEED_TITLE) || (lowerCaseSegmentTitle == MOST_RECENT_FEED_TITLE))

    // More than 20 items adds the auto-load entry and returns at once. For example, 21 items get
    // the entry while 20 do not.
    if (checkSize && newsFeed.newsItems.count() > 20) {
        data.add(AutoLoadMoreType())
        return data
    }

    // A single feed screen ends with 48dp of blank space instead of an auto-load entry.
    if (mode == Mode.SINGLE_FEED) {
        data.add(SpacerItem(48))
    }
    return data
}

/**
 * A null title is never the top news segment.
 */
private fun isTopNewsSegment(segmentTitle: String?): Boolean {
    return segmentTitle?.equals(COMBO_FEED_TITLE, ignoreCase = true) == true
}

private fun isMostRecentSegment(segmentTitle: String?): Boolean {
    return segmentTitle?.equals(MOST_RECENT_FEED_TITLE, ignoreCase = true) == true
}

/**
 * Composable because it reads the orientation. It needs a non-empty list, which holds whenever a
 * grid cell asks.
 */
@Composable
private fun topMarginRange(list: List<Any>): IntRange {
    val cells = if (isLandscape()) 3 else 2
    // Portrait gives cells = 2, so indexes 0 and 1 get the top margin when the first entry is a
    // plain NewsItem3. Otherwise -1 until 0 is an empty range and no index matches.
    return if (list.first() is NewsItem3) 0 until 0 + cells
        else -1 until 0
}

/**
 * Tap handling for a feed row. The mode decides how the article pager is built.
 */
private fun showNewsItemDetails(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    newsItem: NewsItem3,
    newsFeed: NewsFeed3,
    storeKey: String? = null
) {
    // Normal mode opens a story in the pager built from the stored feed under storeKey, or under
    // an empty key when storeKey is null, positioned at the item's id. Internal links and sections
    // open in the in-app web view. Other types do nothing.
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

    // The featured image of a story is preloaded after the screen has been started, whatever the
    // mode.
    if (newsItem.type == "story") {
        newsItem.preloadFeaturedAssetImage(activity.applicationContext)
    }
}

/**
 * For modes other than normal the pager is built from the feed on screen, not from a store key.
 */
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

/**
 * Tells the article pager which kind of screen opened it.
 */
private fun articleListSource(viewModel: ViewModel): String {
    return when (viewModel) {
        is NewsViewModel -> "top stories"
        is SearchViewModel -> "search"
        is FeedViewerViewModel -> "feed viewer"
        else -> "unknown"
    }
}

/**
 * Counts only story-like entries: every NewsItem3 that is not an ad, plus large and breaking
 * entries. Banners, carousels, auto-load and spacers are skipped. It returns the list index of the
 * entry counted as pos, and 0 if there is none, including for negative pos.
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

/**
 * True when any entry is a breaking banner. The weather banner uses this to drop its bottom
 * padding.
 */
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

/**
 * Small feed row: title and footer on the left, thumbnail on the right, and a divider below.
 */
@Composable
fun NewsItemView(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    newsItem: NewsItem3,
    newsFeed: NewsFeed3,
    feedStoreKey: String,
    shimmer: Boolean = false,
    isLastItem: Boolean = false,
    bookmarkListener: ((Boolean) -> Unit)? = null) {
    var rowModifier = Modifier.fillMaxWidth()
    // Placeholder rows get no click handler, so they neither ripple nor navigate.
    if(!shimmer) {
        val interactionSource = remember { MutableInteractionSource() }
        // A bounded ripple keeps the press feedback inside the row's width.
        rowModifier = rowModifier.clickable(
            interactionSource = interactionSource,
            indication = ripple(bounded = true)
        ) {
            showNewsItemDetails(
                mode,
                activity,
                viewModel,
                newsItem,
                newsFeed,
                feedStoreKey
            )
        }
    }
    Column(
        modifier = rowModifier.padding(start = 22.dp, end = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {

            //FIRST COLUMN
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp, top = when(shimmer) {
                        // Placeholder rows sit 4dp lower than real rows.
                        true -> 22.dp
                        else -> 18.dp
                    }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                Column(
                    modifier = Modifier.padding(end = 10.dp, bottom = 5.dp).fillMaxWidth().heightIn(min = 66.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A placeholder title box can shrink, while the enclosing column still keeps
                    // the 66dp minimum.
                    val minHeight = when(shimmer) {
                        true -> 0.dp
                        else -> 66.dp
                    }
                    // Sections show their video title. Other types show the promo title, or
                    // nothing when it is null.
                    val newsItemTitle = when(newsItem.type) {
                        "section" -> newsItem.videoTitle
                        else -> newsItem.promoTable.title ?: ""
                    }
                    NewsText(
                        modifier = Modifier.padding(end = 10.dp, bottom = 5.dp).fillMaxWidth().heightIn(min = minHeight),
                        text = newsItemTitle,
                        color = colorResource(R.color.color_on_primary),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        shimmer = shimmer
                    )
                    // A section shows the web view label here instead of the bookmark, share and
                    // time footer.
                    if(newsItem.type == "section") {
                        Spacer(modifier = Modifier.height(5.dp))
                        NewsItemDescriptionView(
                            title = "In-app web view",
                            imageResId = R.drawable.ic_language,
                            imageContentDesc = "Globe icon")
                    }

                }

                if(newsItem.type != "section") {
                    NewsItemFooterView(activity, viewModel, newsItem, shimmer, bookmarkListener)
                }
            }

            //SECOND COLUMN - IMAGE
            val imageUrl = when(newsItem.type) {
                "section" -> newsItem.imageUrl
                else -> newsItem.imageUrl(ImageSize.PHONE_THUMBNAIL) }
            // The 118x89dp image shows a section's own image URL and a phone thumbnail for every
            // other type.
            NewsImage(
                modifier = Modifier.padding(top = 22.dp, bottom = 22.dp).size(width = 118.dp, height = 89.dp),
                cornerRadius = 5,
                imageUrl = imageUrl,
                shimmer = shimmer,
                contentDescription = null)
        }

        // No divider under the last row or under placeholders.
        if(!isLastItem && !shimmer) {
            ListDivider()
        }

    }

}

/**
 * Card with a 200dp image above the title. Phones use it for large items, and tablet grids use it
 * for every non-ad story.
 */
@Composable
fun LargeNewsItemView(mode: Mode,
                      activity: BaseActivity,
                      viewModel: ViewModel,
                      newsItem: NewsItem3,
                      newsFeed: NewsFeed3,
                      feedStoreKey: String,
                      isLastItem: Boolean = false,
                      marginTop: Int = 0,
                      shimmer: Boolean = false,
                      bookmarkListener: ((Boolean) -> Unit)? = null) {
    // Tablets get 10dp on all sides; phones get 20dp on the sides and top with no bottom padding.
    // marginTop is added to the top, so a tablet cell in the margin range starts 20dp down.
    val padding = if (isTablet()) 10 else 20
    val paddingBottom = if (isTablet()) padding else 0
    val imageCornerRadius = 5f

    Column(modifier = if (shimmer) {    // shimmer placeholder, not clickable
        Modifier
            .fillMaxWidth()
            .padding(start = padding.dp,
                top = (padding + marginTop).dp,
                end = padding.dp,
                bottom = paddingBottom.dp)
    } else {    // normal standard layout
        Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = true
                )
            ) {
                showNewsItemDetails(mode, activity, viewModel, newsItem, newsFeed, feedStoreKey)
            }
            .padding(start = padding.dp,
                top = (padding + marginTop).dp,
                end = padding.dp,
                bottom = paddingBottom.dp)
    },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        // The image box has a fixed 200dp height, whatever the screen width.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
            contentAlignment = Alignment.TopStart) {

            val imageUrl = newsItem.imageUrl(ImageSize.PHONE_THUMBNAIL_LARGE)
            // Sections again use their own image URL instead of a sized thumbnail.
            val displayUrl = if (newsItem.type == "section") newsItem.imageUrl else imageUrl

            NewsImage(modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(imageCornerRadius.dp)),
                imageUrl = displayUrl,
                shimmer = shimmer)
        }

        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start)
        {
            // show video title for sections, otherwise the promo title
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start)
            {
                // Same title rule as the small row: the video title for sections, otherwise the
                // promo title or nothing.
                val text = if (newsItem.type == "section") newsItem.videoTitle else newsItem.promoTable.title ?: ""
                NewsText(modifier = Modifier
                    .fillMaxWidth(),
                    text = text,
                    color = colorResource(id = R.color.color_on_primary),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    shimmer = shimmer)

                if (newsItem.type == "section") {
                    // The gap reuses the 5f corner radius, which makes it 5dp.
                    Spacer(modifier = Modifier.height(imageCornerRadius.dp))
                    NewsItemDescriptionView("In-app web view", R.drawable.ic_language, "Globe icon")
                }
            }

            // footer
            if (newsItem.type != "section") {
                NewsItemFooterView(activity, viewModel, newsItem, shimmer, bookmarkListener)
            }
        }

        // divider below every item except the last one, on phones only
        if (!isLastItem && !isTablet() && !shimmer) {
            ListDivider()
        }
    }
}

// Large news item row: thumbnail on the left, title and footer on the right.
@Composable
fun LargeNewsItemTabletView(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    newsItem: NewsItem3,
    newsFeed: NewsFeed3,
    feedStoreKey: String,
    isLastItem: Boolean = false,
    marginTop: Int = 0,
    shimmer: Boolean = false,
    bookmarkListener: ((bookmarkSaved: Boolean) -> Unit)? = null,
) {
    // Inside the tablet grid the padding is always 10dp. The 20dp case only applies if this view
    // is shown on a phone.
    val padding = if (isTablet()) 10 else 20
    val modifierItem = Modifier
        .fillMaxWidth()
        .padding(bottom = 10.dp)
    val interactionSource = remember { MutableInteractionSource() }
    // The row stays clickable during shimmer and shows a ripple, but the handler does nothing
    // then.
    val clickableModifier = modifierItem.clickable(
        interactionSource = interactionSource,
        indication = ripple(bounded = true),
        onClick = {
            if (!shimmer) {
                showNewsItemDetails(mode, activity, viewModel, newsItem, newsFeed, feedStoreKey)
            }
        }
    )
    Row(
        modifier = clickableModifier.padding(start = padding.dp, end = padding.dp, top = (padding + marginTop).dp, bottom = padding.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The thumbnail takes about a third of the row width in landscape and about half in
        // portrait, at a 16:9 ratio.
        val weight = if (isLandscape()) 0.323f else 0.487f
        Box(
            modifier = Modifier
                .fillMaxWidth(weight)
                .aspectRatio(ratio = 1.7777778f),
            contentAlignment = Alignment.TopStart) {

            val thumbnail = newsItem.imageUrl(ImageSize.TABLET_THUMBNAIL)
            // Non-section items use the tablet thumbnail size, and sections use their own image
            // URL.
            val imageUri = if (newsItem.type != "section") thumbnail else newsItem.imageUrl
            NewsImage(
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(5.dp)),
                imageUrl = imageUri,
                shimmer = shimmer
            )
        }
        Column(
            modifier = Modifier.weight(1f).padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null promo title becomes an empty string. Sections ignore it and show their video
            // title.
            val title = newsItem.promoTable.title ?: ""

            val text = if (newsItem.type == "section") {
                newsItem.videoTitle
            } else {
                title
            }

            Column(
                modifier = Modifier.fillMaxWidth().padding(top=0.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                NewsText(
                    modifier = Modifier.fillMaxWidth(),
                    text = text,
                    color = colorResource(R.color.color_on_primary),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    shimmer = shimmer)

                if (newsItem.type == "section") {
                    Spacer(modifier = Modifier.height(5.dp))
                    NewsItemDescriptionView(title = "In-app web view", imageResId = R.drawable.ic_language, imageContentDesc = "Globe icon")
                }
            }

            if (newsItem.type != "section") {
                NewsItemFooterView(
                    activity = activity,
                    viewModel = viewModel,
                    newsItem = newsItem,
                    shimmer = shimmer,
                    bookmarkListener = bookmarkListener
                )
            }
        }
    }

    // The divider sits outside the Row, below the padded item, and is never drawn on tablets.
    if (!isLastItem && !isTablet()) {
        ListDivider()
    }
}

@Composable
public fun BreakingNewsItemView(mode: Mode, activity: BaseActivity, viewModel: ViewModel, item: NewsItem3, newsFeed: NewsFeed3, feedStoreKey: String?) {
  // Night mode picks the dark banner. Both variants open the item through the same mode-dependent
  // handler.
  val context:Context = LocalContext.current
  if (Utils.isNightMode(context) == false) {
    BanneredNewsItemLight(item.promoTable.title ?: "", item.isAlert, isTablet()) {
      showNewsItemDetails(mode, activity, viewModel, item,newsFeed,feedStoreKey)
    }
  } else {
    BanneredNewsItemDark(item.promoTable.title ?: "", item.isAlert, isTablet()) {
      showNewsItemDetails(mode, activity, viewModel, item, newsFeed,feedStoreKey)
    }
  }
}

@Composable
public fun WeatherAlertsView(activity: BaseActivity, items: List<Any>) {
  // On tablets the banner gets a 10dp gap below. On phones the gap comes from the banner's own
  // padding.
  val bottomPadding: Dp = if (isTablet() == true) 10.dp else 0.dp
  Box(modifier = Modifier.padding(bottom = bottomPadding), contentAlignment = Alignment.TopStart) {
    // Both buttons only act inside NewsTabsActivity. Elsewhere tapping a button does nothing.
    WeatherAlerts(hasBreakingNewsItem(items), onClosureClicked = {
      if (activity is NewsTabsActivity) {
        activity.openDeepLink("/closings")
      }
    }, onAlertsClicked = {
      if (activity is NewsTabsActivity) {
        activity.openDeepLink("/weatheralerts")
      }
    })
  }
}

/**
 * Paging works only for NewsViewModel: other view models report no next page and ignore load
 * requests. The error state, however, casts to NewsViewModel. Dismissing an error replaces
 * autoLoadError with a new empty LiveData.
 */
@Composable
public fun AutoLoadNextPage(viewModel: ViewModel, segmentTitle: String?) {
  // We need to load the next page for the current segment - viewModel is the ViewModel that controlled the
  // paging so we will defer the paging load functions to that
  AutoLoadView(hasNextPage = {
    if (viewModel is NewsViewModel) viewModel.hasNext(segmentTitle) else false
  }, onLoadMore = {
    (viewModel as? NewsViewModel)?.moreSegmentStories(segmentTitle!!)
  }, onErrorDismissedListener = {
    (viewModel as? NewsViewModel)?.autoLoadError = MutableLiveData()
  }, errorState = { (viewModel as NewsViewModel).autoLoadError.observeAsState() })
}

/*This composable creates a carousel with a list of items
  @param items: List of items to display in the carousel
  @param onItemSelected: Callback to handle the selection of the item
 */
@Composable
fun Carousel(items: List<CarouselItem>, onItemSelected: (item: CarouselItem) -> Unit) {
    // Both gradient colours come from resources, so the carousel background follows the theme.
    val colorStart = colorResource(id = R.color.section_gradient_start_color)
    val colorEnd = colorResource(id = R.color.section_gradient_end_color)
    val featuredCarouselCd = stringResource(R.string.cd_featured_carousel)
    val backgroundModifier = Modifier
        .fillMaxWidth()
        .background(
            brush = Brush.verticalGradient(
                listOf(colorStart, colorEnd)
            )
        )

    // The whole carousel carries one spoken label, while the items inside keep their own merged
    // descriptions.
    val contentModifier = backgroundModifier.semantics {
        contentDescription = featuredCarouselCd
    }

    // The entries scroll sideways in a LazyRow. Each one learns whether it is first or last to set
    // its outer padding.
    Column(
        modifier = contentModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        //creates a horizontal scrolling carousel and each item is created using the CarouselItem composable
        LazyRow(
            content = {
                items(items) { item ->
                    CarouselItem(
                        item = item,
                        firstItem = item == items.first(),
                        lastItem = item == items.last(),
                        onItemSelected = onItemSelected
                    )
                }
            },
        )
    }
}

/**
 * Creates an item in the carousel
 * @param firstItem: Boolean to check if the item is the first in the row
 * @param lastItem: Boolean to check if the item is the last in the row
 * @param item: CarouselItem to display
 * @param onItemSelected: item: Callback to handle the click event of the item
 */
@Composable
fun CarouselItem(
    item: CarouselItem,
    firstItem: Boolean = false,
    lastItem: Boolean = false,
    onItemSelected: (item: CarouselItem) -> Unit,
) {
    /**
     * Content description announcing the type of the carousel item
     */
    val itemTypeContentDescription = when (item.itemType) {
        // The spoken type suffix: feeds get their own label, and both link types share the web
        // link label. Any other type adds nothing, leaving a trailing space after the title.
        CAROUSEL_ITEM_TYPE_FEED -> stringResource(R.string.cd_feed)
        "internal-link" -> stringResource(R.string.cd_web_link)
        CAROUSEL_ITEM_TYPE_EXTERNAL_LINK -> stringResource(R.string.cd_web_link)
        else -> ""
    }
    // Read out as the title followed by the type, because the item's semantics below merge its
    // children under this text.
    val carouselItemContentDescription = "${item.title} $itemTypeContentDescription"

    /**
     * Corrects the padding on the first and last item in the carousel
     */
    val startPadding = if (firstItem && !isTablet()) 20.dp else 10.dp
    // The outer padding is the value minus 10dp, and a further 10dp sits inside the clickable
    // area. A phone's first item thus starts 20dp from the edge, and neighbouring items sit 20dp
    // apart.
    val endPadding = if (lastItem && !isTablet()) 20.dp else 10.dp
    var imageWidth = 141.dp
    var imageHeight = 80.dp
    //Doubles the image size on tablets
    if (isTablet()) {
        // Tablets show 282x160dp images instead of 141x80dp.
        imageWidth *= 2
        imageHeight *= 2
    }
    // The semantics come before the clip and the click, so the whole padded item reads as one
    // node. The clip before clickable keeps the ripple inside the rounded corners.
    val carouselModifier = Modifier
        .padding(
            start = startPadding - 10.dp,
            top = 20.dp,
            end = endPadding - 10.dp,
            bottom = 20.dp
        )
        .semantics(mergeDescendants = true) {
            contentDescription = carouselItemContentDescription
        }
        .clip(RoundedCornerShape(5.dp))

    val interactionSource = remember { MutableInteractionSource() }
    // The padding is applied after clickable, so the 10dp border around the image and text is part
    // of the touch area.
    val itemModifier = carouselModifier
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(bounded = true),
            onClick = { onItemSelected(item) }
        )
        .padding(10.dp)

    Column(
        modifier = itemModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NewsImage(
            modifier = Modifier
                .size(imageWidth, imageHeight)
                .clip(RoundedCornerShape(5.dp)),
            imageUrl = item.image
        )
        //Larger font size on tablets
        val fontSize = if (!isTablet()) 14.sp else 18.sp
        // The title is as wide as the image, so longer titles wrap beneath it instead of widening
        // the item.
        val textModifier = Modifier
            .width(imageWidth)
            .padding(top = 10.dp)
        NewsText(
            modifier = textModifier,
            text = item.title,
            color = colorResource(id = R.color.color_on_primary),
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

// A title (or a spacer while shimmering) above a horizontally scrolling row of live video items
// followed by a trailing footer item.
@Composable
fun LiveVideoCarousel(
    activity: BaseActivity,
    newsItems: List<NewsItem>,
    shimmer: Boolean = false
) {
    // The horizontal scroll position is remembered per composition, so it is not restored after
    // the carousel leaves composition.
    val listState = rememberLazyListState()
    // Only the title's start padding depends on the device. Its end padding stays 20dp.
    val padding = if (isTablet()) 10 else 20

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!shimmer) {
            // Upper-cased with Locale.ROOT, so the device language cannot change how letters map.
            val title = stringResource(R.string.live_video_carousel_title).uppercase(Locale.ROOT)

            NewsText(
                modifier = Modifier.padding(start = padding.dp, top = 30.dp, end = 20.dp, bottom = 5.dp),
                text = title,
                color = colorResource(id = R.color.color_on_primary),
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold
            )

        } else {
            // While loading, a 10dp gap replaces the title.
            Spacer(modifier = Modifier.height(10.dp))
        }

        // The row cannot be scrolled while placeholders are shown.
        LazyRow(
            state = listState,
            userScrollEnabled = !shimmer
        ) {
            items(newsItems) { newsItem ->
                LiveVideoCarouselItem(newsItem = newsItem, activity = activity, shimmer = shimmer)
            }

            // The "more" tile is always appended, even when newsItems is empty.
            item {
                LiveVideoCarouselFooter(activity, shimmer)
            }
        }
    }
}

/**
 * One live video tile: image and two-line title, both opening the video or running a custom
 * handler.
 */
@Composable
fun LiveVideoItem(
    activity: BaseActivity,
    newsItem: NewsItem,
    hasEndMargin: Boolean,
    shimmer: Boolean = false,
    customClickHandler: (() -> Unit)? = null
) {
    // Starts with the station's default live stream image. It is replaced below only when the item
    // has a thumbnail.
    var imageUrl = configuration().stationDetails.defaultLiveStreamImage
    // Tablets pad all tiles the same way. On phones only a tile with hasEndMargin gets end
    // padding, so ordinary tiles are separated by the next tile's 20dp start padding.
    val modifier = when {
        isTablet() -> Modifier.padding(
            start = 10.dp, top = 10.dp, end = 10.dp, bottom = 30.dp
        )
        hasEndMargin -> Modifier.padding(
            start = 20.dp, top = 10.dp, end = 20.dp, bottom = 30.dp
        )
        else -> Modifier.padding(
            start = 20.dp, top = 10.dp, bottom = 30.dp
        )
    }
    // The tile is 250dp wide on tablets and 193dp on phones.
    val columnWidth = if (isTablet()) 250 else 193
    Column(
        modifier = modifier
            .width(columnWidth.dp)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                contentDescription =
                String.format("Watch now %s", newsItem.title)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        newsItem.thumbnailUrl?.let {
            imageUrl = it
        }
        NewsImage(modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.78f)
            .let {
                // Placeholder tiles get no click handler. A custom handler takes the place of
                // opening the video screen.
                if (!shimmer)
                    it.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true)
                    ) {
                        if (customClickHandler != null) {
                            customClickHandler.invoke()
                        } else {
                            activity.openSingleVideoItem(newsItem)
                        }
                    }
                else
                    it
            },
            cornerRadius = 5,
            imageUrl = imageUrl,
            shimmer = shimmer
        )

        NewsText(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .let {
                    if (!shimmer)
                        // The title reacts to taps the same way as the image, but without a
                        // ripple.
                        it.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            if (customClickHandler != null) {
                                customClickHandler.invoke()
                            } else {
                                activity.openSingleVideoItem(newsItem)
                            }
                        }
                    else
                        it
                },
            text = newsItem.title,
            color = colorResource(id = R.color.color_on_primary),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            shimmer = shimmer
        )
    }
}

@Composable
fun NewsItemDescriptionView(
    title: String,
    imageResId: Int? = null,
    imageContentDesc: String? = null
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon is shown only when a resource is given. It is tinted gray to match the text,
        // with a 2dp gap before it.
        if (imageResId != null) {
            androidx.compose.foundation.Image(
                painter = painterResource(id = imageResId),
                contentDescription = imageContentDesc,
                modifier = Modifier
                    .size(12.dp),
                colorFilter = ColorFilter.tint(Color.Gray)
            )
            Spacer(modifier = Modifier.width(2.dp))
        }
        NewsText(
            text = title,
            color = Color.Gray,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Bookmark, share and relative time under a story.
 */
@Composable
fun NewsItemFooterView(activity: BaseActivity, viewModel: ViewModel, newsItem: NewsItem3, shimmer: Boolean = false, bookmarkListener: ((Boolean) -> Unit)? = null) {
    // When accessibility services are on, or while shimmering, nothing is drawn, so those rows
    // show no bookmark, share or time.
    if (activity.isAccessibilityEnabled() || shimmer) {
        return
    }
    val bookMarkDesc = stringResource(id = R.string.cd_bookmark_button)
    val shareDesc = stringResource(id = R.string.cd_share_button)
    val bookmarkEd = stringResource(id = R.string.ed_bookmark)
    val unBookmarkEd = stringResource(id = R.string.ed_unbookmark)
    // Uses whichever is later, updated or published, rounded to whole units and multiplied by
    // 1000. For example, an updated value of 125.6 above a published value of 100.0 gives 126000.
    val contentUpdateTime =
        if (newsItem.updated > newsItem.published) {
            newsItem.updated.roundToInt().toLong() * 1000
        } else {
            newsItem.published.roundToInt().toLong() * 1000
        }
    // Starts as not bookmarked for each new footer in composition. It changes only through the
    // bookmark action's callback below.
    var isBookmarked by remember { mutableStateOf(false) }
    // Every callback updates the icon. Only those not coming from accessibility also notify
    // bookmarkListener and announce the bookmarked or removed message.
    val bookmarkAction = NewsItemActionFactory.BookmarkAction { bookmark, isFromAccessibility ->
        isBookmarked = bookmark
        if (!isFromAccessibility) {
            bookmarkListener?.invoke(bookmark)
            val msg = if (isBookmarked) bookmarkEd else unBookmarkEd
            activity.sendAccessibilityEvent(msg)
        }
    }
    // The bookmark factory is prepared with the callback, while the share factory is used as
    // created.
    val bookmarkActionFactory =
        NewsItemActionFactory(newsItem, activity).prepareState(bookmarkAction)
    val shareAction = NewsItemActionFactory.ShareAction()
    val shareActionFactory =
        NewsItemActionFactory(newsItem, activity)
    // The negative offset moves the row 18dp left and 14dp up, drawing the icons closer to the
    // title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .offset((-18).dp, (-14).dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // Sections get no bookmark or share icons, only the time text.
        if (newsItem.type != "section") {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(width = 30.dp, height = 40.dp)
                    .offset(y = 8.dp)
                    .clickable {
                        // The 30x40dp box is the tap target around the 22dp icon.
                        bookmarkActionFactory.invokeAction(bookmarkAction)
                    }
            ) {
                Image(
                    painter = painterResource(
                        id = if (!isBookmarked) {
                            R.drawable.ic_bookmark_border
                        } else {
                            R.drawable.ic_bookmark
                        }
                    ), contentDescription = bookMarkDesc,
                    modifier = Modifier
                        .size(22.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(
                        colorResource(id = R.color.color_on_primary_semi)
                    )
                )
            }
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .padding(PaddingValues(end = 10.dp))
                    .size(width = 30.dp, height = 40.dp)
                    .offset(y = 8.dp)
                    .clickable {
                        // The share action is run through its own factory.
                        shareActionFactory.invokeAction(shareAction)
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_share),
                    contentDescription = shareDesc,
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(
                        colorResource(id = R.color.color_on_primary_semi)
                    )
                )
            }
        }

        // Update time
        NewsText(
            modifier = Modifier.padding(bottom = 1.dp),
            text = UpdateDateUtils.Factory.getMinutesAgoWithText(
                contentUpdateTime, viewModel !is SearchViewModel
            ).second ?: "",
            color = colorResource(id = R.color.color_on_primary_semi),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

// Small state-reading helpers for the news feed and item footer, and a function that builds
// an ad category path from a segment and category.

private fun readNewsItemFooterFlag(expanded: MutableState<Boolean>): Boolean {
    // Reads the footer flag from the given state.
    return expanded.value
}

private fun writeNewsItemFooterFlag(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}

@Composable
fun adCategoryForSegment(segment: String?, category: String?): String {
    // An explicit category wins over the segment, so segment "top news" with category "weather"
    // gives "news/weather", while the same segment with no category gives "news/top_news".
    if (category != null) {
        return String.format(AD_CATEGORY_FORMAT, category)
    }

    return String.format(AD_CATEGORY_FORMAT, segment?.replace(" ", "_") ?: DEFAULT_AD_CATEGORY)
}

private fun readNewsFeedViewFlag(state: androidx.compose.runtime.State<Boolean?>): Boolean? {
    return state.value
}

private fun readNewsFeedViewOtherFlag(state: androidx.compose.runtime.State<Boolean?>): Boolean? {
    return state.value
}

private fun readNewsFeedListFeed(state: androidx.compose.runtime.State<NewsFeed3?>): NewsFeed3? {
    return state.value
}

private fun readNewsFeedListWeatherAlerts(state: androidx.compose.runtime.State<List<WeatherAlert>>): List<WeatherAlert> {
    return state.value
}

private fun readNewsFeedListClosings(state: androidx.compose.runtime.State<List<OrganizationClosing>>): List<OrganizationClosing> {
    return state.value
}

private fun readNewsFeedGridFeed(state: androidx.compose.runtime.State<NewsFeed3?>): NewsFeed3? {
    return state.value
}

private fun readNewsFeedGridWeatherAlerts(state: androidx.compose.runtime.State<List<WeatherAlert>>): List<WeatherAlert> {
    return state.value
}

private fun readNewsFeedGridClosings(state: androidx.compose.runtime.State<List<OrganizationClosing>>): List<OrganizationClosing> {
    return state.value
}

// Draws one entry of a phone feed list by its kind.
fun newsFeedItemContent(
    adProvider: ComposeAdProvider,
    segmentTitle: String?,
    viewModel: ViewModel,
    adCategory: String?,
    showFirstItemLarge: Boolean,
    shimmer: Boolean,
    mode: Mode,
    activity: BaseActivity,
    feedStoreKey: String?,
    listItems: List<Any>,
    bookmarkListener: ((Boolean) -> Unit)?,
    newsFeedState: State<NewsFeed3>
): @Composable LazyItemScope.(index: Int, item: Any) -> Unit = { index, item ->
    val newsFeed = newsFeedState.value
    val isLastItem = index == listItems.lastIndex
    when (item) {
        is WeatherAlertsItem -> WeatherAlertsView(activity, listItems)
        is BreakingNewsItem3 -> BreakingNewsItemView(mode, activity, viewModel, item.item, newsFeed, feedStoreKey)
        is LiveVideoCarousel -> LiveVideoCarousel(activity, item.items, shimmer)
        is Carousel3 -> Carousel(item.items) { carouselItem -> onCarouselItemSelected(activity, carouselItem) }
        is LargeNewsItem3 -> LargeNewsItemView(
            mode, activity, viewModel, item.item, newsFeed, feedStoreKey ?: "",
            isLastItem = isLastItem, shimmer = shimmer, bookmarkListener = bookmarkListener
        )
        is AutoLoadMoreType -> AutoLoadNextPage(viewModel, segmentTitle)
        is SpacerItem -> Spacer(modifier = Modifier.height(item.heightDp.dp))
        is NewsItem3 -> when {
            // The ad id combines the segment and the list index, for example "top news_4". The
            // index is what keeps ads within one segment apart. Every ad except the last row draws
            // a divider.
            item.type == "ad" -> adProvider.AdItem(
                uniqueId = "${segmentTitle ?: ""}_$index",
                category = adCategoryForSegment(segmentTitle, adCategory),
                divider = !isLastItem,
                shimmer = shimmer
            )
            // The lead of a feed without ranked items is drawn as a large card.
            index == 0 && showFirstItemLarge -> LargeNewsItemView(
                mode, activity, viewModel, item, newsFeed, feedStoreKey ?: "",
                isLastItem = isLastItem, shimmer = shimmer, bookmarkListener = bookmarkListener
            )
            else -> NewsItemView(
                mode, activity, viewModel, item, newsFeed, feedStoreKey ?: "",
                shimmer = shimmer, isLastItem = isLastItem, bookmarkListener = bookmarkListener
            )
        }
    }
}

// Draws one cell of a tablet feed grid by its kind; stories are cards, the first row of cells gets a
// top margin.
@Composable
fun NewsFeedGridItem(
    index: Int,
    item: Any,
    adProvider: ComposeAdProvider,
    segmentTitle: String?,
    viewModel: ViewModel,
    adCategory: String?,
    spanCount: Int,
    items: List<Any>,
    mode: Mode,
    activity: BaseActivity,
    feedStoreKey: String?,
    shimmer: Boolean,
    bookmarkListener: ((Boolean) -> Unit)?,
    newsFeed: NewsFeed3
) {
    // isLastItem only affects the large card's divider. LargeNewsItemTabletView and the card view
    // both skip the divider on tablets, where this cell is used.
    val isLastItem = index == items.lastIndex
    // Cells whose index falls in topMarginRange, the first ones when the feed opens with a plain
    // story, get 10dp more at the top. Other cells get none.
    val marginTop = if (index in topMarginRange(items)) FEED_GRID_TOP_PADDING else 0
    // Unlike the phone list, every non-ad story here is drawn as a card, and large items use the
    // tablet row layout.
    when (item) {
        is WeatherAlertsItem -> WeatherAlertsView(activity, items)
        is BreakingNewsItem3 -> BreakingNewsItemView(mode, activity, viewModel, item.item, newsFeed, feedStoreKey)
        is LiveVideoCarousel -> LiveVideoCarousel(activity, item.items, shimmer)
        is Carousel3 -> Carousel(item.items) { carouselItem -> onCarouselItemSelected(activity, carouselItem) }
        is LargeNewsItem3 -> LargeNewsItemTabletView(
            mode, activity, viewModel, item.item, newsFeed, feedStoreKey ?: "",
            isLastItem = isLastItem, marginTop = FEED_GRID_TOP_PADDING, shimmer = shimmer,
            bookmarkListener = bookmarkListener
        )
        is AutoLoadMoreType -> AutoLoadNextPage(viewModel, segmentTitle)
        is SpacerItem -> Spacer(modifier = Modifier.height(item.heightDp.dp))
        is NewsItem3 -> if (item.type == "ad") {
            // Grid ads get no divider argument.
            adProvider.AdItem(
                uniqueId = "${segmentTitle ?: ""}_$index",
                category = adCategoryForSegment(segmentTitle, adCategory),
                shimmer = shimmer
            )
        } else {
            // marginTop comes from topMarginRange here, while the large rows above always get
            // FEED_GRID_TOP_PADDING.
            LargeNewsItemView(
                mode, activity, viewModel, item, newsFeed, feedStoreKey ?: "",
                isLastItem = isLastItem, marginTop = marginTop, shimmer = shimmer,
                bookmarkListener = bookmarkListener
            )
        }
    }
}

/**
 * Scrolls the list to the requested entry and clears the request: -1 is the top, any other value
 * the position of a story in the article pager (see newsItemPos).
 */
suspend fun scrollToItemEffect(listItems: List<Any>, listState: LazyListState, scrollToItemState: MutableState<Int>) {
    // The value is read once, so a change made while scrolling does not alter this request.
    val request = scrollToItemState.value
    // Requests below -1, including the idle -2, return without resetting the state.
    if (request < -1) return
    val index = if (request == -1) 0 else newsItemPos(listItems, request)
    // newsItemPos gives 0 for a position it cannot find, so such requests scroll to the top. The
    // guard only stops an empty list.
    if (index < listItems.size) {
        listState.scrollToItem(index)
    }
    // Resetting to -2 lets the LaunchedEffect keyed on this value fire again for a repeated
    // request.
    scrollToItemState.value = -2
}

// A feed opens in the feed viewer, an external link in the browser and any other link in the
// in-app web view.
private fun onCarouselItemSelected(activity: BaseActivity, item: CarouselItem) {
    when (item.itemType) {
        // The link is passed to the feed viewer as its URL extra.
        CAROUSEL_ITEM_TYPE_FEED -> activity.startActivity(
            Intent(activity, NewsFeedActivity::class.java).putExtra(NewsFeedActivity.URL, item.link)
        )
        // External links are given to whatever app handles an ACTION_VIEW of the parsed URI.
        CAROUSEL_ITEM_TYPE_EXTERNAL_LINK -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.link)))
        else -> activity.openWebViewWithUrl(item.link)
    }
}

// A breaking news (red) or alert (amber) banner on a light background.
@Composable
fun BanneredNewsItemLight(title: String, isAlert: Boolean, isTablet: Boolean, onClick: () -> Unit) {
    // Fixed colours, not theme resources, are passed as the card background and the title colour.
    BanneredNewsItem(title, isAlert, isTablet, Color(0xFFF4F4F4), Color(0xFF202020), onClick)
}

// The same banner on a dark background.
@Composable
fun BanneredNewsItemDark(title: String, isAlert: Boolean, isTablet: Boolean, onClick: () -> Unit) {
    BanneredNewsItem(title, isAlert, isTablet, Color(0xFF2A2A2A), Color(0xFFF0F0F0), onClick)
}

@Composable
private fun BanneredNewsItem(
    title: String,
    isAlert: Boolean,
    isTablet: Boolean,
    background: Color,
    textColor: Color,
    onClick: () -> Unit
) {
    // isAlert picks the strip colour and its label together, so an alert never carries the
    // breaking news label.
    val bannerColor = if (isAlert) Color(0xFFF9A825) else Color(0xFFC62828)
    val label = stringResource(if (isAlert) R.string.banner_alert else R.string.banner_breaking_news)
    // The side margin is 10dp on tablets and 20dp on phones, matching the feed's other rows.
    val padding = if (isTablet) 10.dp else 20.dp
    // The padding comes before the clip and background, so the margin stays outside the rounded
    // card. clickable comes after the clip, so taps and ripple are limited to the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = padding, top = 10.dp, end = padding, bottom = 10.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(background)
            .clickable(onClick = onClick)
    ) {
        // The label fills the card width as a coloured strip, upper-cased with Locale.ROOT.
        NewsText(
            modifier = Modifier
                .fillMaxWidth()
                .background(bannerColor)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            text = label.uppercase(Locale.ROOT),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold
        )
        NewsText(
            modifier = Modifier.padding(12.dp),
            text = title,
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

// The banner that leads to the closings and to the weather alerts, one button for each that has
// entries.
@Composable
fun WeatherAlerts(hasBreakingNews: Boolean, onClosureClicked: () -> Unit, onAlertsClicked: () -> Unit) {
    // The counts are read from the shared WeatherAlertsType values set by the feed during
    // composition. A null count is treated as zero.
    val closings = WeatherAlertsType.CLOSINGS.amt ?: 0
    val alerts = WeatherAlertsType.WEATHER_ALERTS.amt ?: 0
    val padding = if (isTablet()) 10.dp else 20.dp
    // When a breaking banner follows, its own 10dp top padding provides the gap, so the bottom
    // padding here is dropped.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = padding, top = 10.dp, end = padding, bottom = if (hasBreakingNews) 0.dp else 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Each button has weight 1. Two buttons split the width evenly, and a single one fills it.
        if (closings > 0) {
            // The count is formatted into the title string.
            WeatherAlertsButton(
                Modifier.weight(1f),
                stringResource(R.string.closings_banner_title, closings),
                Color(0xFF1565C0),
                onClosureClicked
            )
        }
        if (alerts > 0) {
            WeatherAlertsButton(
                Modifier.weight(1f),
                stringResource(R.string.weather_alerts_banner_title, alerts),
                Color(0xFFE65100),
                onAlertsClicked
            )
        }
    }
}

@Composable
private fun WeatherAlertsButton(modifier: Modifier, text: String, color: Color, onClick: () -> Unit) {
    // Clipped before the background and the click, so the colour and ripple follow the rounded
    // corners. The padding sits inside the tap area.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(5.dp))
            .background(color)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        NewsText(
            text = text,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

// A tile of the live video carousel.
@Composable
fun LiveVideoCarouselItem(newsItem: NewsItem, activity: BaseActivity, shimmer: Boolean) {
    // Regular tiles get no end padding. Spacing comes from the next tile's start padding, and the
    // footer closes the row with an end margin.
    LiveVideoItem(activity, newsItem, hasEndMargin = false, shimmer = shimmer)
}

// The last tile of the live video carousel: more videos in the Watch tab.
@Composable
fun LiveVideoCarouselFooter(activity: BaseActivity, shimmer: Boolean) {
    // A blank NewsItem carries the "more" title. If the configured image is null, the tile keeps
    // the default live stream image.
    val watchMore = NewsItem().withTitle(stringResource(R.string.live_video_carousel_more))
    watchMore.thumbnailUrl = configuration().stationDetails.watchMoreImage
    // The custom handler replaces opening a video. The Watch deep link only works inside
    // NewsTabsActivity, and elsewhere the tile does nothing.
    LiveVideoItem(activity, watchMore, hasEndMargin = true, shimmer = shimmer) {
        if (activity is NewsTabsActivity) {
            activity.openDeepLink("/media")
        }
    }
}

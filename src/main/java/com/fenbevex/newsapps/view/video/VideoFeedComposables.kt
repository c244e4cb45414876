/*
 * Renders a video feed, backed by either a watch or a search view model, as a phone list or a
 * tablet grid. VideoFeedView observes the view model's loading, refreshing and feed LiveData and
 * passes the feed to videoFeedItems. That function flattens it into placeholder cards, news items
 * and an optional load-more marker. VideoFeedList or VideoFeedGrid then draws each NewsItem with
 * VideoItemView and each marker with AutoLoadNextPage, which hands paging to WatchViewModel.
 * Callers share two pieces of state: scrollToItemState is a one-shot scroll request that rests at
 * -2 when idle, and currentVideoState picks which card isPlaying highlights.
 */
package com.fenbevex.newsapps.view.video

import android.text.format.DateUtils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.utils.article.UpdateDateUtils
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration
import com.fenbevex.newsapps.view.base.AutoLoadView
import com.fenbevex.newsapps.view.base.NewsImage
import com.fenbevex.newsapps.view.base.NewsPullRefreshLayout
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel
import com.fenbevex.newsapps.viewmodel.video.WatchViewModel

import java.util.LinkedList
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.launch
import com.fenbevex.newsapps.view.news.Mode
import com.fenbevex.newsapps.view.news.AutoLoadMoreType

/**
 * Padding in dp applied around the whole feed on tablets only.
 */
private const val SIDE_MARGIN_TABLET = 10f
private const val SINGLE_SPACE = " "
private const val COMMA = ","
// Accessibility
private const val ACCESSIBILITY_VIDEO_TYPE_PREFIX = "Video"
/**
 * Every itemType other than "video" is announced with this prefix.
 */
private const val ACCESSIBILITY_LIVE_VIDEO_TYPE_PREFIX = "Live Video"
private const val ACCESSIBILITY_SECONDS_FORMAT = "%d seconds"
private const val ACCESSIBILITY_MINUTES_FORMAT = "%d minutes"
private const val ACCESSIBILITY_DURATION = "duration"
/**
 * Used when seconds are 10 or more, so 125 seconds reads "2:05" only through the leading-zero
 * format below, while 615 seconds gives "10:15" here.
 */
private const val TIME_FORMAT = "%d:%d"
/**
 * Pads single-digit seconds, so 600 seconds gives "10:00" and 65 seconds gives "1:05".
 */
private const val TIME_FORMAT_LEADING_ZERO_SEC = "%d:0%d"

/**
 * Entry composable for a video feed. It picks the data sources from the runtime type of viewModel,
 * so only WatchViewModel and SearchViewModel get live data. Any other type sees a permanently
 * empty, non-loading feed.
 */
@Composable
fun VideoFeedView(mode: Mode,
                  viewModel: ViewModel,
                  currentVideoState: MutableState<NewsItem>,
                  scrollToItemState: MutableState<Int> = mutableStateOf(-2),
                  landscapeState: MutableState<Boolean>,
                  itemClickListener: (newsItem: NewsItem, allVideos: List<NewsFeed>) -> Unit,
                  emptyStateCallback: ((isEmptyState: Boolean) -> Unit)? = null,
                  loadingViewOffsetY: Dp = -80.dp,
                  listState: LazyListState,
                  gridState: LazyGridState) {

    // Captured during composition because the refresh lambda runs outside it and needs a Context
    // for refreshShelfVideos.
    val context = LocalContext.current

    // Every branch here must produce a Boolean.
    val isLoading by when (viewModel) {
        is WatchViewModel -> {
            viewModel.loading.observeAsState(initial = false)
        }

        is SearchViewModel -> {
            viewModel.loading.observeAsState(initial = false)
        }

        else -> {
            // A fresh LiveData with no value, so observeAsState only ever yields the initial false
            // for unsupported view models.
            MutableLiveData<Boolean>().observeAsState(false)
        }
    }

    val isRefreshing by when (viewModel) {
        is WatchViewModel -> {
            viewModel.refreshing.observeAsState(false)
        }

        is SearchViewModel -> {
            viewModel.refreshing.observeAsState(false)
        }

        else -> {
            MutableLiveData<Boolean>().observeAsState(false)
        }
    }

    // The watch feed and search results share one NewsFeed shape, so the rest of the function
    // treats them the same.
    val newsFeeds by when (viewModel) {

        is WatchViewModel -> {
            viewModel.videos.observeAsState(initial = NewsFeed())
        }

        is SearchViewModel -> {
            viewModel.searchResults.observeAsState(initial = NewsFeed())
        }

        else -> {
            MutableLiveData<NewsFeed>().observeAsState(initial = NewsFeed())
        }
    }

    // Shimmer placeholders while loading, otherwise the feed's videos
    val (videoItems, allVideos) = videoFeedItems(mode, newsFeeds ?: NewsFeed(), isLoading)

    // Tablet padding
    val modifier = if (isTablet()) Modifier
        .fillMaxSize()
        .padding(SIDE_MARGIN_TABLET.dp) else Modifier.fillMaxSize()

    Box(modifier = modifier) {
        // The pull gesture dispatches by view model type, and any other type ignores it;
        // isRefreshing alone drives the spinner.
        NewsPullRefreshLayout(refreshing = isRefreshing,
            onRefresh = {
                when (viewModel) {
                    is WatchViewModel -> {
                        // manualRefresh makes the watch shelf reload even when data is already
                        // present.
                        viewModel.refreshShelfVideos(context, true, true, manualRefresh = true)
                    }
                    is SearchViewModel -> {
                        // Search refreshes its own query state; no context or flags are passed.
                        viewModel.refreshData()
                    }
                }
            }) {

            // Both layouts receive the same items; shimmer = isLoading disables scrolling and
            // clicks in either one.
            if (isTablet()) {
                VideoFeedGrid(mode = mode,
                              viewModel = viewModel,
                              videoItems = videoItems,
                              allVideos = allVideos,
                              currentVideoState = currentVideoState,
                              scrollToItemState = scrollToItemState,
                              landscapeState = landscapeState,
                              itemClickListener = itemClickListener,
                              emptyStateCallback = emptyStateCallback,
                              gridState = gridState,
                              shimmer = isLoading)
            } else {
                VideoFeedList(mode = mode,
                              viewModel = viewModel,
                              videoItems = videoItems,
                              allVideos = allVideos,
                              currentVideoState = currentVideoState,
                              scrollToItemState = scrollToItemState,
                              itemClickListener = itemClickListener,
                              emptyStateCallback = emptyStateCallback,
                              listState = listState,
                              shimmer = isLoading)
            }
        }
    }
}

/**
 * Phone layout: one card per row in a LazyColumn. It also serves any scroll request found in
 * scrollToItemState and reports emptiness through emptyStateCallback.
 */
@Composable
fun VideoFeedList(mode: Mode,
                  viewModel: ViewModel,
                  videoItems: List<Any>,
                  allVideos: List<NewsFeed>,
                  currentVideoState: MutableState<NewsItem>,
                  scrollToItemState: MutableState<Int>,
                  itemClickListener: (newsItem: NewsItem, allVideos: List<NewsFeed>) -> Unit,
                  emptyStateCallback: ((isEmptyState: Boolean) -> Unit)? = null,
                  listState: LazyListState,
                  shimmer: Boolean = false) {

    val coroutineScope = rememberCoroutineScope()
    // Delegated so that writing -2 below writes straight back into the caller's MutableState.
    var scrollToIndex by scrollToItemState
    val currentVideo by currentVideoState

    // Runs on every recomposition. While loading, the list holds 30 placeholders, so empty is
    // never reported during shimmer.
    emptyStateCallback?.invoke(videoItems.isEmpty())

    // The interop connection lets this list share nested scroll with an enclosing View-based
    // scrolling parent.
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .nestedScroll(rememberNestedScrollInteropConnection()),
        state = listState,
        userScrollEnabled = !shimmer) {
        // Items are typed Any, and only NewsItem and AutoLoadMoreType draw anything.
        items(videoItems) { item ->
            when (item) {
                is NewsItem -> {
                    // The listener gets the tapped item together with allVideos, the feed wrapped
                    // in a list, so the caller has the whole playlist.
                    VideoItemView(newsItem = item,
                                 viewModel = viewModel,
                                 isPlaying = isPlaying(item, currentVideo),
                                 shimmer = shimmer,
                                 onClick = { newsItem ->
                                     itemClickListener.invoke(newsItem, allVideos)
                                 })
                }

                is AutoLoadMoreType -> {
                    // This last row appears only when videoFeedItems appended a marker, and
                    // showing it lets the auto-load view request the next page.
                    AutoLoadNextPage(viewModel = viewModel)
                }

                else -> {
                    // no content to load
                }
            }
        }
    }

    // Auto scroll to specific position
    LaunchedEffect(key1 = scrollToIndex) {
        // -2 means no request. Any value from -1 up is a request, and -1 is clamped to 0, which
        // scrolls to the top.
        if (scrollToIndex >= -1) {
            // The reset to -2 happens after scrollToItem finishes, so the same index can be
            // requested again later and still change the effect key.
            coroutineScope.launch {
                if (videoItems.isNotEmpty()) {
                    // Clamps out-of-range requests. For example, index 50 with 31 items (30 videos
                    // plus the marker, lastIndex 30) scrolls to 30.
                    listState.scrollToItem(index = scrollToIndex.coerceIn(0, videoItems.lastIndex))
                }
                // Runs even when the list is empty, so a request is dropped rather than left
                // pending.
                scrollToIndex = -2
            }
        }
    }
}

/**
 * Tablet layout: the same item handling and scroll-request logic as VideoFeedList, drawn in a
 * fixed-column grid whose width follows landscapeState.
 */
@Composable
fun VideoFeedGrid(mode: Mode,
                  viewModel: ViewModel,
                  videoItems: List<Any>,
                  allVideos: List<NewsFeed>,
                  currentVideoState: MutableState<NewsItem>,
                  scrollToItemState: MutableState<Int>,
                  landscapeState: MutableState<Boolean>,
                  itemClickListener: (newsItem: NewsItem, allVideos: List<NewsFeed>) -> Unit,
                  emptyStateCallback: ((isEmptyState: Boolean) -> Unit)? = null,
                  gridState: LazyGridState,
                  shimmer: Boolean = false) {

    val coroutineScope = rememberCoroutineScope()
    var scrollToIndex by scrollToItemState
    val currentVideo by currentVideoState
    val isLandscape by landscapeState

    // Three columns in landscape and two in portrait; the span lambda below reads the same value.
    val cols = if (isLandscape) 3 else 2
    emptyStateCallback?.invoke(videoItems.isEmpty())

    val modifier = Modifier
        .fillMaxSize()
        .nestedScroll(rememberNestedScrollInteropConnection())

    LazyVerticalGrid(columns = GridCells.Fixed(cols),
        modifier = modifier,
        state = gridState,
        userScrollEnabled = !shimmer) {

        // The span lambda makes the marker fill a whole row, so in landscape it spans 3 cells
        // while each video card spans 1.
        items(videoItems,
              span = { item ->
                  // The auto load view takes the full row
                  GridItemSpan(if (item is AutoLoadMoreType) cols else 1)
              }) { item ->
            when (item) {
                is NewsItem -> {
                    VideoItemView(newsItem = item,
                                 viewModel = viewModel,
                                 isPlaying = isPlaying(item, currentVideo),
                                 shimmer = shimmer,
                                 onClick = { newsItem ->
                                     itemClickListener.invoke(newsItem, allVideos)
                                 })
                }

                is AutoLoadMoreType -> {
                    AutoLoadNextPage(viewModel = viewModel)
                }

                else -> {
                    // no content to load
                }
            }
        }
    }

    // Auto scroll to specific position
    LaunchedEffect(key1 = scrollToIndex) {
        // Same sentinel rule as the list: -2 is idle, and -1 and above scroll to the clamped
        // index.
        if (scrollToIndex >= -1) {
            coroutineScope.launch {
                if (videoItems.isNotEmpty()) {
                    gridState.scrollToItem(index = scrollToIndex.coerceIn(0, videoItems.lastIndex))
                }
                scrollToIndex = -2
            }
        }
    }
}

/**
 * Builds the flat item list the feeds render, plus the list of feeds handed to click listeners.
 * allVideos holds the single given feed, or nothing while shimmering.
 */
private fun videoFeedItems(mode: Mode,
                           newsFeed: NewsFeed,
                           shimmer: Boolean = false): Pair<List<Any>, List<NewsFeed>> {
    val videoItems = LinkedList<Any>()
    val allVideos = LinkedList<NewsFeed>()

    // If the shimmer is needed then we need to return dummy NewsItems
    // for loading process
    if (shimmer) {
        // Thirty blank NewsItems act as placeholders that VideoItemView draws as shimmer.
        repeat(30) {
            videoItems.add(NewsItem())
        }
        // Returns early so placeholders never get a load-more marker and allVideos stays empty.
        return Pair(videoItems, allVideos)
    }

    allVideos.add(newsFeed)
    videoItems.addAll(newsFeed.newsItems)

    // The marker is added only when there is at least one video and the mode is not SEARCH. An
    // empty feed stays empty, so emptyStateCallback can report it.
    if (videoItems.isNotEmpty()
            && mode != Mode.SEARCH) {
        // This is going to trigger the 'AutoLoadNextPage' view in the UI
        videoItems.add(AutoLoadMoreType())
    }

    return Pair(videoItems, allVideos)
}

/**
 * Draws one video card: a thumbnail with a duration badge and a "now playing" label, an optional
 * live badge, the title and a relative time. The whole card is merged into one accessibility node
 * with a built description.
 */
@Composable
fun VideoItemView(newsItem: NewsItem,
                  viewModel: ViewModel,
                  isPlaying: Boolean,
                  shimmer: Boolean = false,
                  onClick: (newsItem: NewsItem) -> Unit) {
    // Less padding for tablet views
    val videoViewPadding = if (isTablet()) 10 else 15

    // Computed once here for the spoken description; the badge below computes it again inside its
    // own block.
    val (minutes, seconds) = videoDurationMinutesAndSeconds(newsItem)
    // For itemType "video", title "News" and 125 seconds, this builds "Video,News, duration 2
    // minutes 5 seconds ".
    val accessibilityDescription = StringBuilder().let { description ->
        // Type
        if (newsItem.itemType == "video") {
            description.append(ACCESSIBILITY_VIDEO_TYPE_PREFIX).append(COMMA)
        } else {
            description.append(ACCESSIBILITY_LIVE_VIDEO_TYPE_PREFIX).append(COMMA).append(SINGLE_SPACE)
        }
        // Title
        description.append(newsItem.title).append(COMMA).append(SINGLE_SPACE)

        // The word "duration" is added only when a minutes or seconds part will follow, so a
        // missing or zero duration leaves the whole segment out.
        if (minutes > 0 || seconds > 0) {
            description.append(ACCESSIBILITY_DURATION).append(SINGLE_SPACE)
        }
        // Minutes
        if (minutes > 0) {
            description.append(String.format(ACCESSIBILITY_MINUTES_FORMAT, minutes)).append(SINGLE_SPACE)
        }
        // Seconds
        if (seconds > 0) {
            description.append(String.format(ACCESSIBILITY_SECONDS_FORMAT, seconds)).append(SINGLE_SPACE)
        }

        description
    }

    // mergeDescendants and then clearAndSetSemantics replace every child's semantics with the
    // single built description, so a screen reader treats the card as one element.
    val columnModifier = Modifier
        .fillMaxWidth()
        .semantics(mergeDescendants = true) {
            // Prevents the accessibility from going too deep down the dom
        }
        .clearAndSetSemantics {
            // Replaces the children's semantics with the built description
            contentDescription = accessibilityDescription.toString()
        }

    // Placeholder cards are not clickable, and tapping the card that is already playing does
    // nothing.
    Column(modifier = if (shimmer)
            columnModifier
        else
            columnModifier.clickable { if (!isPlaying) onClick(newsItem) }) {
        Box(modifier = Modifier
                .fillMaxWidth()
                .padding(start = videoViewPadding.dp, top = 20.dp, end = videoViewPadding.dp)) {
            // This is a video thumbnail / preview
            // Default to thumbnailURL if imageURL is null
            var imageUrl = newsItem.imageUrl ?: newsItem.thumbnailUrl
            // Fallback order is imageUrl, then thumbnailUrl, then the configured live-stream image
            // for types "live-video" or "live_video", then the general default image.
            if (imageUrl.isNullOrEmpty() && (newsItem.type == "live-video" || newsItem.type == "live_video")) {
                imageUrl = NewsAppConfiguration.configuration.stationDetails.defaultLiveStreamImage
            } else if (imageUrl.isNullOrEmpty()) {
                imageUrl = NewsAppConfiguration.configuration.stationDetails.defaultImage
            }
            // The non-null assertion depends on the configured default images being non-null,
            // since they are the final fallback.
            NewsImage(Modifier
                          .fillMaxWidth()
                          .height(200.dp),
                      0,
                      imageUrl!!,
                      shimmer = shimmer)

            // Time 28:20 format
            newsItem.duration?.let {
                // The badge is drawn only when duration is non-null and rounds to a nonzero
                // length.
                val (minutes, seconds) = videoDurationMinutesAndSeconds(newsItem)
                if (minutes != 0 || seconds != 0) {
                    val time = if (seconds < 10) {
                        String.format(TIME_FORMAT_LEADING_ZERO_SEC, minutes, seconds)
                    } else {
                        String.format(TIME_FORMAT, minutes, seconds)
                    }

                    // While playing, the badge moves to the bottom-left and swaps colours, because
                    // the "now playing" label takes the top-left corner.
                    val alignment = if (isPlaying) Alignment.BottomStart else Alignment.TopStart
                    val backgroundColor = if (isPlaying) {
                        colorResource(id = R.color.color_accent)
                    } else {
                        colorResource(id = R.color.white)
                    }
                    val fontColor = if (isPlaying) {
                        colorResource(id = R.color.white)
                    } else {
                        colorResource(id = R.color.black)
                    }

                    Box(modifier = Modifier
                            .align(alignment)
                            .padding(horizontal = 10.dp,
                                     vertical = 14.dp)) {
                        NewsText(modifier = Modifier
                                     .background(backgroundColor,
                                                 RoundedCornerShape(5.dp))
                                     .padding(start = 10.dp,
                                              top = 2.dp,
                                              end = 10.dp,
                                              bottom = 2.dp),
                                 text = time,
                                 color = fontColor,
                                 fontSize = 12.sp,
                                 fontWeight = FontWeight.ExtraBold,
                                 shimmer = shimmer)
                    }
                }
            }

            // Show playing indicator
            if (isPlaying) {
                // Aligned to the box's top-left, over the thumbnail.
                NewsText(modifier = Modifier
                             .align(Alignment.TopStart)
                             .background(colorResource(id = R.color.color_accent))
                             .padding(start = 18.dp,
                                      top = 8.dp,
                                      end = 18.dp,
                                      bottom = 8.dp),
                         text = stringResource(R.string.now_playing),
                         color = colorResource(id = R.color.white),
                         fontSize = 12.sp,
                         fontWeight = FontWeight.SemiBold)
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        Column(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp),
            horizontalAlignment = Alignment.Start) {

            // The live badge checks itemType, not the type field used for the image fallback
            // above.
            if (newsItem.itemType == "live-video") {
                Spacer(modifier = Modifier.height(0.dp))

                NewsText(modifier = Modifier
                             .background(colorResource(id = R.color.live_video_color),
                                         RoundedCornerShape(5.dp))
                             .padding(start = 10.dp,
                                      top = 1.dp,
                                      end = 10.dp,
                                      bottom = 4.dp),
                         text = stringResource(R.string.live_video).uppercase(Locale.ROOT),
                         color = colorResource(id = R.color.white),
                         fontSize = 12.sp,
                         fontWeight = FontWeight.ExtraBold)
                Spacer(modifier = Modifier.height(5.dp))
            }

            Spacer(modifier = Modifier.height(5.dp))

            // Applied to the relative-time text below; the title uses a fixed SemiBold.
            val videoTitleFontWeight = if (isTablet()) FontWeight.SemiBold else FontWeight.Normal

            // Title
            NewsText(modifier = Modifier.fillMaxWidth(),
                     text = newsItem.title,
                     color = colorResource(id = R.color.color_on_primary),
                     fontSize = 16.sp,
                     fontWeight = FontWeight.SemiBold,
                     shimmer = shimmer)

            // Time
            // Grab the date of the story
            var date = newsItem.published.roundToInt() * DateUtils.SECOND_IN_MILLIS
            // published and updated are rounded to whole seconds and then scaled to milliseconds,
            // and the later of the two is kept.
            if (newsItem.updated > newsItem.published) {
                // Use the updated time if it is later than the published time (default)
                date = newsItem.updated.roundToInt() * DateUtils.SECOND_IN_MILLIS
            }
            // Outside of search use the updateDate field instead
            if (viewModel !is SearchViewModel) {
                // Outside search, this replaces the value chosen above with updateDate, and a null
                // updateDate becomes 0, the epoch.
                date = (newsItem.updateDate ?: 0L) * DateUtils.SECOND_IN_MILLIS
            }

            // Non-search feeds ask for the short form of the relative time text.
            val useShortVersion = viewModel !is SearchViewModel
            // Only the text half of the returned pair is used; a null text becomes empty, which
            // hides the line and its spacer.
            val minutesAgo = UpdateDateUtils.Factory.getMinutesAgoWithText(date, useShortVersion).second ?: ""
            if (minutesAgo.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))

                NewsText(modifier = Modifier,
                         text = minutesAgo,
                         color = colorResource(id = R.color.color_on_primary),
                         fontSize = 12.sp,
                         fontWeight = videoTitleFontWeight,
                         shimmer = shimmer)
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Treats duration as seconds and splits it into whole minutes and leftover seconds without capping
 * minutes. For example, 125.4 rounds to 125 and gives (2, 5), and 3725 gives (62, 5), shown as
 * "62:05".
 */
@Composable
fun videoDurationMinutesAndSeconds(videoNewsItem: NewsItem): Pair<Int, Int> {
    // A missing duration counts as 0, which yields (0, 0).
    val time = videoNewsItem.duration?.roundToInt() ?: 0
    val minutes = time / 60
    val seconds = time % 60

    return if (time != 0) {
        Pair(minutes, seconds)
    } else {
        Pair(0, 0)
    }
}

/**
 * Bridges the generic auto-load row to WatchViewModel paging. For other view models hasNextPage is
 * false and onLoadMore does nothing, and errorState expects viewModel to be a WatchViewModel.
 */
@Composable
fun AutoLoadNextPage(viewModel: ViewModel) {
    AutoLoadView(hasNextPage = {
        if (viewModel is WatchViewModel) {
            viewModel.hasNext()
        } else {
            false
        }
    },
    onLoadMore = {
        if (viewModel is WatchViewModel) {
            viewModel.loadMoreVideos()
        }
    },
    onErrorDismissedListener = {
        // Clear the auto load error from the WatchViewModel once it has been dismissed
        if (viewModel is WatchViewModel) {
            // Swaps in a new, empty LiveData, so the next read of autoLoadError carries no error
            // value.
            viewModel.autoLoadError = MutableLiveData()
        }
    },
    errorState = {
        (viewModel as WatchViewModel).autoLoadError.observeAsState()
    })
}

/**
 * A card counts as playing when the current video has a non-null streamUrl equal to the item's, or
 * a non-null m3u8Url equal to the item's; a null current video never matches. Because && binds
 * tighter than ||, each URL is compared on its own.
 */
private fun isPlaying(item: NewsItem, currentVideo: NewsItem?): Boolean {
    return currentVideo?.streamUrl != null && currentVideo.streamUrl == item.streamUrl
            || currentVideo?.m3u8Url != null && currentVideo.m3u8Url == item.m3u8Url
}

package com.fenbevex.newsapps.view.news

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.bookmarks.BookmarksActivity
import com.fenbevex.newsapps.activity.feedviewer.NewsFeedActivity
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.view.base.NewsPullRefreshLayout
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.viewmodel.feedviewer.FeedViewerViewModel
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel

private const val FEED_GRID_TOP_PADDING = 10
private const val COMBO_FEED_TITLE = "top news"
private const val MOST_RECENT_FEED_TITLE = "most recent"

private const val SLASH = "/"
private const val CAROUSEL_ITEM_TYPE_FEED = "feed"
private const val CAROUSEL_ITEM_TYPE_EXTERNAL_LINK = "external-link"
private const val DEFAULT_AD_CATEGORY = "home"
/**
 * For example, "sports" becomes "news/sports".
 */
private const val AD_CATEGORY_FORMAT = "news/%s"
/**
 * For example, "Weather" becomes "Weather List".
 */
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

    // News and feed-viewer screens start as loading, but search starts idle until a query runs. An
    // unrecognized view model gets a fresh LiveData that is never set, so it reports loading
    // forever.
    val loadingState: State<Boolean> = when (viewModel) {
        is NewsViewModel -> viewModel.loading.observeAsState(true)
        is SearchViewModel -> viewModel.loading.observeAsState(false)
        is FeedViewerViewModel -> viewModel.loading.observeAsState(true)
        else -> MutableLiveData<Boolean>().observeAsState(initial = true)
    }
    // Refreshing always starts false. The fallback LiveData never emits, so the pull indicator
    // stays hidden for unrecognized view models.
    val refreshingState: State<Boolean> = when (viewModel) {
        is NewsViewModel -> viewModel.refreshing.observeAsState(false)
        is SearchViewModel -> viewModel.refreshing.observeAsState(false)
        is FeedViewerViewModel -> viewModel.refreshing.observeAsState(false)
        else -> MutableLiveData<Boolean>().observeAsState(false)
    }
    // Segment feeds are looked up by segmentTitle. A null title or an unknown segment falls back
    // to an empty NewsFeed3 that never updates.
    val newsFeedState: State<NewsFeed3> = when (viewModel) {
        is NewsViewModel -> viewModel.segmentData3[segmentTitle]?.observeAsState(NewsFeed3()) ?: MutableLiveData<NewsFeed3>().observeAsState(NewsFeed3())
        is SearchViewModel -> viewModel.searchResults3.observeAsState(NewsFeed3())
        is FeedViewerViewModel -> viewModel.newsFeed.observeAsState(NewsFeed3())
        else -> MutableLiveData<NewsFeed3>().observeAsState(NewsFeed3())
    }

    // For NewsViewModel, segmentTitle must be non-null or refreshing throws. For
    // FeedViewerViewModel, the activity must be a BookmarksActivity or a NewsFeedActivity or the
    // cast fails. Any other view model ignores the pull.
    NewsPullRefreshLayout(refreshing = refreshingState.value, onRefresh = {
        when (viewModel) {
            is NewsViewModel -> viewModel.getSegmentStories(
                activity = activity,
                feedKey = segmentTitle!!,
                loadImages = true
            )
            is SearchViewModel -> viewModel.refreshData()
            is FeedViewerViewModel -> if (activity is BookmarksActivity) viewModel.getBookmarks(true) else viewModel.fetchFeed((activity as NewsFeedActivity).url, true)
        }
    }) {
        // The grid takes landscapeState but not showFirstItemLarge, and the list takes the
        // reverse. Each setting only affects one layout.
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
                loading = loadingState.value,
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
                loading = loadingState.value,
                bookmarkListener = bookmarkListener,
                emptyStateCallback = emptyStateCallback
            )
        }
    }
}

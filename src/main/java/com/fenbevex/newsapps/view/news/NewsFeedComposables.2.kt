package com.fenbevex.newsapps.view.news

import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.search.SearchActivity
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.view.base.rememberComposeAdProvider
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import kotlinx.coroutines.launch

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
    // Activity-scoped, so the alerts and closings data are shared with the hosting activity.
    val weatherViewModel: WeatherViewModel by (activity).viewModels()
    val alertList by weatherViewModel.alertsData.observeAsState(
        listOf()
    )
    val closingsList by weatherViewModel.closingsData.observeAsState(
        listOf()
    )

    // The counts are refreshed from the latest observed lists on every recomposition.
    WeatherAlertsType.WEATHER_ALERTS.setAmt(alertList.size)
    WeatherAlertsType.CLOSINGS.setAmt(closingsList.size)

    val feedHasItems = newsFeedState.value.newsItems.isNotEmpty()

    if (activity is SearchActivity) {
        activity.setQueryFragmentScrollable(feedHasItems)
    }

    // Scrolling stays disabled only for an empty search result.
    val scrollEnabled = feedHasItems || viewModel !is SearchViewModel

    val items =
        if (!shimmer) newsFeedItems(mode, viewModel, segmentTitle, newsFeedState.value) else shimmerNewsFeedItems(
            mode,
            segmentTitle
        )

    rememberSaveable(saver = LazyGridState.Saver) { gridState }
    val coroutineScope = rememberCoroutineScope()
    val spanCount = if (landscapeState.value) 3 else 2

    // This runs on every recomposition. It reports empty only when the feed has no items and
    // placeholders are not showing, so the shimmer state never triggers the empty state.
    emptyStateCallback?.invoke(!feedHasItems && !shimmer)
    val composeAdProvider = rememberComposeAdProvider()

    LazyVerticalGrid(
        columns = GridCells.Fixed(spanCount),
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 10.dp, end = 10.dp)
            .nestedScroll(rememberNestedScrollInteropConnection())
            .semantics(false) {
                // A null segmentTitle yields " List".
                contentDescription = "${segmentTitle ?: ""} List"
            },
        state = gridState,
        userScrollEnabled = scrollEnabled && !shimmer
    ) {
        // Every item spans all columns, so each row holds one item whatever spanCount is.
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

    // This effect is keyed on the value, so setting the same index twice in a row does not scroll
    // again.
    LaunchedEffect(scrollToItemState.value) {
        // A value of -1 scrolls to the top because it is raised to index 0. Values below -1 never
        // scroll. Indexes past the last item are ignored.
        if (scrollToItemState.value >= -1) {
            coroutineScope.launch {
                val index = scrollToItemState.value.coerceAtLeast(0)
                if (index < items.size) {
                    gridState.scrollToItem(index)
                }
            }
        }
    }
    // The Unit key ties destroying the ad provider to this grid leaving composition, not to feed
    // or mode changes.
    DisposableEffect(Unit) {
        onDispose {
            composeAdProvider.destroy()
        }
    }
}

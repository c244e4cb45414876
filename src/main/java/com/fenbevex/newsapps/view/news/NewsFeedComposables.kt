package com.fenbevex.newsapps.view.news

import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.search.SearchActivity
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.view.base.rememberComposeAdProvider
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import kotlinx.coroutines.launch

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
    val weatherViewModel = activity.viewModels<WeatherViewModel>()
    val alerts = weatherViewModel.value.alertsData.observeAsState(initial = emptyList())
    val closings = weatherViewModel.value.closingsData.observeAsState(initial = emptyList())
    // These run on every recomposition. Until the first data arrives, the empty initial lists set
    // both counts to 0.
    WeatherAlertsType.WEATHER_ALERTS.setAmt(alerts.value.size)
    WeatherAlertsType.CLOSINGS.setAmt(closings.value.size)

    val newsFeed = newsFeedState.value
    val isResult = newsFeed.newsItems.isNotEmpty()
    // Lets the search screen's query area scroll only when there are results to scroll through.
    if (activity is SearchActivity) {
        activity.setQueryFragmentScrollable(isResult)
    }
    // A search list without results can't be scrolled
    val isScrollable = isResult || viewModel !is SearchViewModel

    // While loading, shimmer placeholders take the place of the real items.
    val listItems = if (!shimmer) {
        newsFeedItems(mode, viewModel, segmentTitle, newsFeed)
    } else {
        shimmerNewsFeedItems(mode, segmentTitle)
    }

    rememberSaveable(saver = LazyListState.Saver) { listState }

    val coroutineScope = rememberCoroutineScope()

    // This is called on every recomposition, not only when the state changes. A shimmering list
    // never reports itself as empty.
    emptyStateCallback?.invoke(!isResult && !shimmer)

    val adProvider = rememberComposeAdProvider()

    // The interop connection passes nested scroll to an enclosing View-based scrolling parent.
    // User scrolling is off while shimmering.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(rememberNestedScrollInteropConnection())
            .semantics {
                // A null title gives " List".
                contentDescription = "${segmentTitle ?: ""} List"
            },
        state = listState,
        userScrollEnabled = isScrollable && !shimmer
    ) {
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

    // Only values of -1 or more ask for a scroll. Launching in the remembered scope keeps a
    // running scroll alive when the key changes again.
    LaunchedEffect(scrollToItemState.value) {
        if (scrollToItemState.value >= -1) {
            coroutineScope.launch {
                scrollToItemEffect(listItems, listState, scrollToItemState)
            }
        }
    }

    // Ad views are released once, when the list leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            adProvider.disposeDFPAdViews()
        }
    }
}

/*
 * Builds a scrollable row of segment tabs above a horizontal pager of news feeds, with one page
 * per entry of segmentTitles. Each page hosts a NewsFeedView fed by the list, grid, scroll-to-item
 * and empty state at the same index of the arrays passed in. A tab tap goes through tabClick,
 * which animates the shared PagerState. The tab row's selection and indicator both follow that
 * state, and the caller gets the same state through pagerStateHandle. A collector on the current
 * page then logs an analytics event, calls onPageChangeCallback and stores the page in
 * pageIndexState, so taps and swipes take the same path.
 */
package com.fenbevex.newsapps.view.news

import android.content.res.Configuration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.analytics.manager.Analytics
import com.fenbevex.newsapps.model.weather.WeatherSegments
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

private const val NATIONAL_TAB_TITLE = "national"
private const val MOST_RECENT_TAB_TITLE = "most recent"
private const val LOCAL_TAB_TITLE = "local news"

private const val TOP_NEWS_TAB_TITLE = "top news"
private const val SPORTS_TAB_TITLE = "sports"


/**
 * Every list and array parameter is read by page index, so entry i of each one must belong to tab
 * i of segmentTitles.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
fun SegmentedNewsTabView(
    activity: BaseActivity,
    viewModel: NewsViewModel,
    segmentTitles: List<String>,
    feedStoreKeys: List<String>,
    listStates: Array<LazyListState>,
    gridStates: Array<LazyGridState>,
    emptyStates: Array<MutableState<Boolean>>,
    scrollToItemStates: Array<MutableIntState>,
    pagerStateHandle: MutableState<PagerState?>,
    pageIndexState: MutableIntState,
    onPageChangeCallback: (Int) -> Unit,
) {
    // The pager state is cached in viewModel.saveState, so rememberPagerState runs only while that
    // slot is null, or holds a pager for a tab list of another size. Once it is cached, later values
    // of pageIndexState no longer set the starting page.
    val pagerState: PagerState = viewModel.saveState.pagerState?.takeIf { it.pageCount == segmentTitles.size }
        ?: rememberPagerState(
            initialPage = pageIndexState.intValue,
            pageCount = { segmentTitles.size }
        ).also { viewModel.saveState.pagerState = it }
    // This runs on every recomposition, so the caller always holds the pager the tab row and
    // HorizontalPager are driven by, even after a new one is created for a resized tab list.
    pagerStateHandle.value = pagerState

    val coroutineScope = rememberCoroutineScope()

    val configuration = LocalConfiguration.current
    val isLandscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    // The state is remembered once and never recreated when the orientation changes, so the
    // LaunchedEffect below keeps it current for the feeds that read it.
    val landscapeState = remember { mutableStateOf(isLandscape) }

    // The selected index comes from pagerState.currentPage, and the indicator is placed from the
    // same pager through pagerTabIndicatorOffset, so it follows the pager while it scrolls.
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = colorResource(id = R.color.color_primary),
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            Box(
                // .pagerTabIndicatorOffset() is an extension from accompanist library
                Modifier
                    .pagerTabIndicatorOffset(pagerState, tabPositions)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .height(2.dp)
                    .background(colorResource(id = R.color.color_on_primary))
            )
        },
        divider = {}
    ) {

        segmentTitles.forEachIndexed { index, title ->
            val isTabSelected = (pagerState.currentPage == index)
            // The selected tab is drawn in color_on_primary, the same color as the indicator, and
            // the other tabs in tab_text_tint.
            val tabTextColor = if (isTabSelected) {
                colorResource(id = R.color.color_on_primary)
            } else {
                colorResource(id = R.color.tab_text_tint)
            }
            // The tap only moves the pager; the page collector below does the logging and the
            // callbacks once the current page changes.
            Tab(
                selected = pagerState.currentPage == index,
                onClick = { tabClick(coroutineScope, pagerState, index) },
                modifier = Modifier.background(colorResource(id = R.color.color_primary)),
                text = {
                    tabTitle(
                        title = title,
                        tabTextColor = tabTextColor,
                        activity = activity,
                        isTabSelected = isTabSelected
                    )
                })
        }
    }
    // Horizontal paging is disabled while the radar tab is shown
    val radarTabTitle = WeatherSegments.RADAR.tabTitle
    // When no title matches the radar title, indexOf gives -1. No page has that index, so swiping
    // stays enabled on every page.
    val radarIndex = segmentTitles.indexOf(radarTabTitle)
    val userScrollEnabled = pagerState.currentPage != radarIndex

    HorizontalPager(
        state = pagerState,
        userScrollEnabled = userScrollEnabled
    ) { tabPage ->

        val isPageInBounds =
            segmentTitles.size > tabPage &&
                    feedStoreKeys.size > tabPage &&
                    listStates.size > tabPage &&
                    gridStates.size > tabPage

        // A page renders nothing when any of the four checked collections is too short for it. For
        // example, with five titles but four list states, page 4 stays blank.
        if (isPageInBounds) {
            val segmentTitle = segmentTitles[tabPage]
            val feedStoreKey = feedStoreKeys[tabPage]

            val listState = listStates[tabPage]
            val gridState = gridStates[tabPage]
            val scrollToItemState = scrollToItemStates[tabPage]

            // The callback writes into emptyStates at this page's own index, so the caller can see
            // for each tab whether its feed is empty.
            NewsFeedView(
                Mode.NORMAL,
                activity, viewModel, segmentTitle = segmentTitle, feedStoreKey = feedStoreKey,
                listState = listState, gridState = gridState,
                scrollToItemState = scrollToItemState, landscapeState = landscapeState,
                emptyStateCallback = {
                    emptyStates[tabPage].value = it
                }
            )
        }
    }

    // The effect restarts whenever the orientation flag changes and copies the new value into the
    // remembered state.
    LaunchedEffect(isLandscape) {
        landscapeState.value = isLandscape
    }

    // Keyed on the pager state, this collector starts again with a new pager, and reads the latest
    // titles. snapshotFlow emits the current page on start, so the initial page is logged too.
    // distinctUntilChanged then passes only real page changes.
    val currentSegmentTitles by rememberUpdatedState(segmentTitles)
    LaunchedEffect(pagerState) {
        val analytics = activity.analytics
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { pageIndex ->
                val analyticsParams: MutableMap<String, String> = HashMap()
                analyticsParams[AnalyticsProperties.ORIGIN] = StringUtils.ui_tab
                analyticsParams[AnalyticsProperties.MENU_TYPE] = AnalyticsMenuTypes.ANY
                analyticsParams[AnalyticsProperties.MENU_ITEM] = currentSegmentTitles[pageIndex]
                analytics.log(
                    Analytics.Event.MENU_SELECTED,
                    analyticsParams
                )
                // The callback runs before pageIndexState is written, so during the callback
                // pageIndexState still holds the previous page.
                onPageChangeCallback(pageIndex)
                pageIndexState.intValue = pageIndex
            }
    }
}

// The label of a segment tab; the selected one is bold.
@Composable
fun tabTitle(title: String, tabTextColor: Color, activity: BaseActivity, isTabSelected: Boolean) {
    // Unselected tabs use SemiBold, so switching tabs changes only the weight and the color, not
    // the size.
    NewsText(
        text = title,
        color = tabTextColor,
        fontSize = 14.sp,
        fontWeight = if (isTabSelected) FontWeight.Bold else FontWeight.SemiBold
    )
}

// Shows the page of a tapped tab.
fun tabClick(scope: CoroutineScope, pagerState: PagerState, index: Int) {
    // animateScrollToPage suspends, so it needs a coroutine. The scope comes from
    // rememberCoroutineScope, so the animation is cancelled if the tab row leaves composition.
    scope.launch {
        pagerState.animateScrollToPage(index)
    }
}

/*
 * Hosts the segmented news screen in Compose and connects it to activity callbacks. View observes
 * the view model's tab list and builds per-tab scroll, loading and scroll-request states. It
 * passes them to SegmentedNewsTabView under a collapsing toolbar, and shows loading dots until
 * tabs exist. The activity reaches the holder through listener interfaces: scrollToTop and
 * onArticleListPos write into the current page's scroll-request slot, while onResume and
 * onUserSettings flip a state that reruns the tab reordering. saveInstanceState writes the scroll
 * position to a Bundle and restoreInstanceState reads it back; it is applied only if the restore
 * runs before the state arrays are built.
 */
package com.fenbevex.newsapps.fragment.news

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.fragment.newstabs.ActiveTab
import com.fenbevex.newsapps.model.sections.v3.NewsTab
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.base.EmptyStateView
import com.fenbevex.newsapps.view.base.LoadingDotsView
import com.fenbevex.newsapps.view.base.ToolbarView
import com.fenbevex.newsapps.view.base.toggle
import com.fenbevex.newsapps.view.news.SegmentedNewsTabView
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel
import com.fenbevex.newsapps.viewmodel.search.Scope
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import java.util.LinkedList
import kotlinx.coroutines.launch

/**
 * One instance serves as the tab, lifecycle, user-settings and article-position listener at once,
 * so state written by a callback is seen by the next composition of View.
 */
class SegmentedNewsViewHolder(
    val activity: BaseActivity,
    val viewModel: NewsViewModel,
    private val weatherViewModel: WeatherViewModel
) : ActiveTab, BaseActivity.LifecycleListener,
    NewsTabsActivity.UserSettingsListener, BaseActivity.ArticleListStateListener {
    /**
     * Both lists run in parallel by index, so segmentTitles[i] and feedStoreKeys[i] come from the
     * same tab.
     */
    class TabInfo(val segmentTitles: List<String>, val feedStoreKeys: List<String>)

    /**
     * Set from View on every composition so that callbacks outside composition can reach the
     * current per-tab slots; it stays null until View has composed once.
     */
    private var scrollToItemStates: Array<MutableIntState>? = null

    /**
     * Plain field updated by the pager callback passed to SegmentedNewsTabView. It is the index
     * used by scrollToTop and onArticleListPos, and it is kept apart from currentPageState.
     */
    private var currentPage: Int = 0

    /**
     * Observable page index handed to SegmentedNewsTabView and written by restoreInstanceState; it
     * picks which new list or grid state gets the restored scroll.
     */
    private val currentPageState: MutableIntState = mutableIntStateOf(currentPage)

    /**
     * Read only when list or grid states are built, so a restore after the arrays exist has no
     * effect on them.
     */
    private var restoredListItemIndex = 0
    private var restoredListItemOffset = 0

    /**
     * Only its changes matter: its value is the key of the LaunchedEffect that calls
     * refreshUserSettings.
     */
    private val userSettingsToggleState: MutableState<Boolean> = mutableStateOf(false)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun View() {
        val segmentedNewsTabsState = viewModel.segmentNewsTabs3.observeAsState(emptyList())
        val coroutineScope = rememberCoroutineScope()
        val segmentedNewsTabs = segmentedNewsTabsState.value

        // Rebuilt only when the observed tab list changes; each tab's link serves as its feed
        // store key.
        val tabInfo = remember(segmentedNewsTabs) {
            val titles = LinkedList<String>()
            val storeKeys = ArrayList<String>()

            for (tab in segmentedNewsTabs) {
                titles.add(tab.title)
                storeKeys.add(tab.link)
            }

            TabInfo(titles, storeKeys)
        }

        // List states live in viewModel.saveState so they outlive this composition. They are built
        // when the first non-empty tab list arrives, and again, keeping the states they have, when
        // a tab list of another size does. Only the page equal to currentPageState gets a scroll
        // back to the position from restoreInstanceState. While tabs are empty, an unsaved empty
        // array is used, so building is retried later.
        val listStates = if (viewModel.saveState.listStates?.size != segmentedNewsTabs.size && segmentedNewsTabs.isNotEmpty()) {
            // Example: a saved array of 3 states and a new list of 5 tabs keeps states 0 to 2 and
            // creates new ones for 3 and 4; a shrink from 5 to 3 keeps 0 to 2 and drops the rest.
            viewModel.saveState.listStates = Array(segmentedNewsTabs.size) {
                viewModel.saveState.listStates?.getOrNull(it) ?: LazyListState().apply {
                    if (it == currentPageState.intValue) {
                        // Restore the saved scroll position of the current page
                        coroutineScope.launch {
                            this@apply.scrollToItem(restoredListItemIndex, restoredListItemOffset)
                        }
                    }
                }
            }
            viewModel.saveState.listStates!!
        } else if (segmentedNewsTabs.isEmpty()) {
            emptyArray()
        } else {
            // Reached only when the saved size already equals a non-empty tab count, so the array
            // is non-null here.
            viewModel.saveState.listStates!!
        }

        // Mirrors the list-state logic for the grid layout; both arrays are kept so either layout
        // can be shown.
        val gridStates = if (viewModel.saveState.gridStates?.size != segmentedNewsTabs.size && segmentedNewsTabs.isNotEmpty()) {
            viewModel.saveState.gridStates = Array(segmentedNewsTabs.size) {
                viewModel.saveState.gridStates?.getOrNull(it) ?: LazyGridState().apply {
                    if (it == currentPageState.intValue) {
                        // Restore the saved scroll position of the current page
                        coroutineScope.launch {
                            this@apply.scrollToItem(restoredListItemIndex, restoredListItemOffset)
                        }
                    }
                }
            }
            viewModel.saveState.gridStates!!
        } else if (segmentedNewsTabs.isEmpty()) {
            emptyArray()
        } else {
            viewModel.saveState.gridStates!!
        }

        val scrollToItemStates = remember(segmentedNewsTabs) {
            Array(segmentedNewsTabs.size) {
                // The value -2 is the starting value of each slot. scrollToTop writes -1 and
                // onArticleListPos writes the article position, for SegmentedNewsTabView to act
                // on.
                mutableIntStateOf(-2)
            }
        }

        this.scrollToItemStates = scrollToItemStates

        // Without snap or fling specs the toolbar stays at whatever partial height the scroll
        // leaves it.
        val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
            rememberTopAppBarState(),
            snapAnimationSpec = null,
            flingAnimationSpec = null
        )

        // Every tab starts flagged true and the flags are rebuilt with the tab list;
        // SegmentedNewsTabView receives them to update.
        val loadingMoreStates = remember(segmentedNewsTabs) {
            Array(segmentedNewsTabs.size) {
                mutableStateOf(true)
            }
        }
        // Starts as null and is handed down to SegmentedNewsTabView, so the Box below reads
        // whatever pager state is placed here.
        val pagerState = remember {mutableStateOf<PagerState?>(null)}


        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.color_primary)),
            contentAlignment = Alignment.TopStart,
        )
        {
            val state = pagerState.value
            // Uses targetPage rather than currentPage, so the empty view follows the page being
            // settled on during a swipe.
            if (state != null && loadingMoreStates[state.targetPage].value) {
                EmptyStateView(Modifier.align(Alignment.Center))
            }
        }

        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                // The toolbar collapses by its full height while scrolling
                val heightOffsetLimit = -with(LocalDensity.current) { 80.dp.toPx() }
                SideEffect {
                    scrollBehavior.state.heightOffsetLimit = heightOffsetLimit
                }
                val toolbarHeight = with(LocalDensity.current) { 80.dp.toPx() } + scrollBehavior.state.heightOffset
                ToolbarView(
                    height = with(LocalDensity.current) { toolbarHeight.toDp() },
                    weatherViewModel = weatherViewModel,
                    scope = Scope.STORY_SEARCH
                )
            },
            backgroundColor = Color.Transparent,
            content = { padding ->
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    if (segmentedNewsTabs.isNotEmpty()) {
                        // The lambda stores the shown page in the plain field, while
                        // currentPageState goes down as state; the two are separate values.
                        SegmentedNewsTabView(
                            activity,
                            viewModel,
                            tabInfo.segmentTitles,
                            tabInfo.feedStoreKeys,
                            listStates,
                            gridStates,
                            loadingMoreStates,
                            scrollToItemStates,
                            pagerState,
                            currentPageState,
                            { currentPage = it },
                        )
                    } else {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                            LoadingDotsView(
                                Modifier.align(Alignment.Center), 120.dp,
                                colorResource(id = R.color.color_on_primary_semi_light)
                            )
                        }
                    }
                }
            }
        )

        // Also runs on first composition; refreshUserSettings then returns early if no tabs have
        // arrived yet.
        LaunchedEffect(userSettingsToggleState.value) {
            refreshUserSettings()
        }

        // Keyed on Unit, so registration happens once each time View enters the composition.
        // Lifecycle and user-settings callbacks are only registered for NewsTabsActivity; the
        // article-position callback is registered for any BaseActivity.
        LaunchedEffect(Unit) {
            if (activity is NewsTabsActivity) {
                activity.addLifecycleListener(this@SegmentedNewsViewHolder)
                activity.addUserSettingsListener(this@SegmentedNewsViewHolder)
            }
            activity.addArticleListStateListener(this@SegmentedNewsViewHolder)
        }

        DisposableEffect(Unit) {
            onDispose {
                // When View leaves the composition, this holder is passed to releaseHolder.
                releaseHolder(this@SegmentedNewsViewHolder)
            }
        }

        // Registered disabled, so back presses go to other handlers and moveTaskToBack is not
        // called from here.
        BackHandler(enabled = false) {
            activity.moveTaskToBack(false)
        }
    }

    override fun scrollToTop() {
        // No-op until View has composed and published the slots; -1 is the request for the current
        // page.
        scrollToItemStates?.apply {
            get(currentPage).intValue = -1
        }
    }

    override fun onArticleListPos(pos: Int) {
        Log.i("Article pos", pos.toString())
        // The position goes to whichever page the pager last reported through the currentPage
        // callback.
        scrollToItemStates?.apply {
            get(currentPage).intValue = pos
        }
    }

    override fun onResume() {
        // Resuming the activity reapplies the tab-order preference by changing the LaunchedEffect
        // key.
        toggle(userSettingsToggleState)
    }

    override fun onUserSettings() {
        toggle(userSettingsToggleState)
    }

    override fun saveInstanceState(outState: Bundle) {
        outState.apply {
            putInt("current_news_tab_index", currentPageState.intValue)
            // Phones save the list state and tablets the grid state under the same keys. Example:
            // on a phone with page 2 of 3 tabs at item 7, offset 40, the keys hold 2, 7 and 40.
            if (!Utils.isTablet(activity) && viewModel.saveState.listStates != null &&
                currentPageState.intValue < viewModel.saveState.listStates!!.size) {
                putInt(
                    "news_list_item_index",
                    viewModel.saveState.listStates!![currentPageState.intValue].firstVisibleItemIndex
                )
                putInt(
                    "news_list_item_offset",
                    viewModel.saveState.listStates!![currentPageState.intValue].firstVisibleItemScrollOffset
                )
            }
            if (Utils.isTablet(activity) && viewModel.saveState.gridStates != null &&
                currentPageState.intValue < viewModel.saveState.gridStates!!.size) {
            putInt(
                "news_list_item_index",
                viewModel.saveState.gridStates!![currentPageState.intValue].firstVisibleItemIndex
            )
            putInt(
                "news_list_item_offset",
                viewModel.saveState.gridStates!![currentPageState.intValue].firstVisibleItemScrollOffset
            )
            }
        }
    }

    override fun restoreInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.apply {
            currentPageState.intValue =
                getInt(
                    "current_news_tab_index",
                    0
                )
            // Missing keys default to 0, so a page without a saved position is scrolled to its
            // first item.
            restoredListItemIndex = getInt("news_list_item_index", 0)
            restoredListItemOffset = getInt("news_list_item_offset", 0)
        }
    }

    /**
     * Puts the first two segments in the order that the home_screen_default preference asks for,
     * once the segments are there.
     */
    private fun refreshUserSettings() {
        if (viewModel.segmentNewsTabs3.value.isNullOrEmpty()) return
        viewModel.updateTabOrderFromPreference(
            viewModel.prefsRepository.getStringPreference("home_screen_default", "Top News")
        )
    }

    /**
     * Both ActiveTab visibility callbacks do no work in this holder.
     */
    override fun hide() {
    }

    override fun show() {
    }
}

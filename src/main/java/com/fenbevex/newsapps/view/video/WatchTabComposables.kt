/*
 * Composes the Watch tab as two layers: a full-size box that can show an empty state, and a
 * transparent Scaffold drawn over it with a collapsing toolbar, an optional currently-playing
 * view, the shelves row and the video feed. Fullscreen mode, read from the shared
 * WatchTabViewState, drops the toolbar, shelves and feed and blacks out the content. A
 * LaunchedEffect keyed on that flag updates the activity's system UI, bottom navigation and bar
 * colors. Tapping a feed item fills the currently-playing state and points the view model at that
 * item's document id.
 */
package com.fenbevex.newsapps.view.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.fenbevex.newsapps.view.base.EmptyStateView
import com.fenbevex.newsapps.view.base.ToolbarView
import com.fenbevex.newsapps.viewmodel.search.Scope
import com.fenbevex.newsapps.viewmodel.video.WatchViewModel
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import com.fenbevex.newsapps.view.news.Mode

/**
 * Fixed toolbar title for this tab.
 */
private const val TITLE = "Watch"

@Composable
fun WatchTabView(activity: BaseActivity,
                 viewModel: WatchViewModel,
                 weatherViewModel: WeatherViewModel,
                 state: WatchTabViewState) {

    val toolbarState = rememberTopAppBarState()
    // enterAlways brings the toolbar back as soon as the user scrolls up. The null specs mean it
    // does not snap or fling to a settled position after a drag.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
        state = toolbarState,
        snapAnimationSpec = null,
        flingAnimationSpec = null
    )

    // Starts as true, so the shelves stay hidden until the loading LiveData emits false.
    val isLoading by viewModel.loading.observeAsState(true)
    // Held locally, not in WatchTabViewState. It starts visible, and only the feed's
    // emptyStateCallback changes it.
    val emptyStateVisible = remember { mutableStateOf(true) }
    val isFullscreen by state.fullscreenState
    val showCurrentlyPlayingState by state.showCurrentlyPlayingState

    // Composed before the Scaffold, so it sits underneath. It shows only where the Scaffold
    // content stays transparent.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.color_primary)),
        contentAlignment = Alignment.TopStart) {

        if (emptyStateVisible.value) {
            EmptyStateView(modifier = Modifier.align(alignment = Alignment.Center))
        }
    }

    Scaffold(modifier = Modifier
        .fillMaxSize()
        .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {

            if (!isFullscreen) {
                val toolbarHeight = 80.dp
                // Negative because heightOffset runs from 0 down to this limit as the toolbar
                // collapses.
                val heightOffsetLimit = -with(LocalDensity.current) { toolbarHeight.toPx() }

                // Lets the toolbar collapse by its full height
                SideEffect {
                    // Set in a SideEffect so the write happens only after composition succeeds,
                    // keeping the limit in step with the current density.
                    scrollBehavior.state.heightOffsetLimit = heightOffsetLimit
                }

                // The visible height is the full height plus the negative offset. For example,
                // 80dp at density 2 is 160px, and an offset of -60 leaves 100px, so the toolbar
                // draws at 50dp. At the limit of -160 it reaches 0.
                val toolbarHeightPx = with(LocalDensity.current) { toolbarHeight.toPx() } +
                        scrollBehavior.state.heightOffset

                ToolbarView(title = TITLE,
                    height = with(LocalDensity.current) { toolbarHeightPx.toDp() },
                    weatherViewModel = weatherViewModel,
                    scope = Scope.VIDEO_SEARCH)
            }
        },
        backgroundColor = Color.Transparent,
        content = { padding ->

            // Clear when not fullscreen, so the empty state drawn behind the Scaffold shows through.
            val background = if (isFullscreen) {
                Color.Black
            } else {
                Color.Transparent
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                if (showCurrentlyPlayingState) {
                    // Placed first in the column, so it appears above the shelves and feed. In
                    // fullscreen it is the only child, on a black background.
                    CurrentlyPlayingView(activity = activity, state.currentlyPlayingState)
                }

                if (!isFullscreen) {

                    // Shelves are added only after loading finishes, while the feed is composed
                    // either way.
                    if (!isLoading) {
                        VideoShelvesView(viewModel, state.shelvesListState, state.selectedShelfState)
                    }

                    // In the click handler, the video id must be updated before observeVideoId
                    // reads documentId(). The live-stream flag is then cleared for the newly
                    // chosen feed video.
                    VideoFeedView(mode = Mode.NORMAL,
                        viewModel,
                        state.currentVideoState,
                        state.scrollToItemState,
                        state.landscapeState,
                        itemClickListener = { video, _ ->

                            state.showCurrentlyPlayingState.value = true
                            state.currentlyPlayingState.updateVideoId(video.document_id)
                            viewModel.observeVideoId(state.currentlyPlayingState.documentId())

                            state.currentlyPlayingState.updateVideo(video)
                            state.currentlyPlayingState.isLiveStream().value = false
                        },
                        emptyStateCallback = { show ->
                            emptyStateVisible.value = show
                        },
                        listState = viewModel.saveState.listState,
                        gridState = viewModel.saveState.gridState)
                }
            }
    })


    // Runs on first composition and again whenever isFullscreen changes. The cast requires the
    // activity to be a NewsTabsActivity, and any other BaseActivity throws ClassCastException. The
    // flag is also copied into the currently-playing state.
    LaunchedEffect(isFullscreen, block = {

        if (isFullscreen) {
            activity.hideSystemUI()
        } else {
            activity.showSystemUI()
        }

        (activity as NewsTabsActivity).setBottomNavigationVisible(visible = !isFullscreen)
        state.currentlyPlayingState.isFullscreen().value = isFullscreen
        activity.setBarColorsForFullscreen(isFullscreen)
    })
}

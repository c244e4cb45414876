package com.fenbevex.newsapps.viewmodel.video

import android.content.Context
import com.fenbevex.newsapps.model.news.NewsFeed
import kotlinx.coroutines.delay

// The shelf position and the uid of the video that was playing, saved to be set again once the
// shelves come back from the cache.
data class RestoreVideoInfo(val shelfPos: Int, val uid: Int)

// Reads the shelf list (fresh when fetch is set, else cached) and hands it to the view model.
internal suspend fun getVideoShelvesCoroutine(fetch: Boolean, manualRefresh: Boolean, viewModel: WatchViewModel, context: Context) {
    viewModel.store.getVideoShelves(fetch, { shelves ->
        viewModel.onVideoShelvesSuccess(context, fetch, shelves.toMutableList(), manualRefresh)
    }, { viewModel.onVideoShelvesError(it, manualRefresh) })
}

// Reads the first page of a shelf's feed; both url versions serve the v1 feed format.
internal suspend fun refreshShelfVideosCoroutine(
    urlVersion: Int?,
    fetch: Boolean,
    viewModel: WatchViewModel,
    url: String,
    context: Context,
    updateUI: Boolean,
    pos: Int
) {
    val success = { feed: NewsFeed -> viewModel.onRefreshShelfVideosSuccess(context, fetch, feed, updateUI, pos) }
    val error = { t: Throwable -> viewModel.onRefreshShelfVideosError(t, updateUI) }
    if (fetch) viewModel.store.fetchFeed(url, success, error) else viewModel.store.getFeed(url, success, error)
}

// Simulated network latency before a downloaded shelf is handed on.
internal suspend fun onRefreshShelfVideosSuccessCoroutine(
    delayTime: Long,
    viewModel: WatchViewModel,
    context: Context,
    pos: Int,
    updateUI: Boolean,
    newsFeed: NewsFeed
) {
    delay(delayTime)
    viewModel.onVideoFeedDownload(context, true, pos, updateUI, newsFeed)
}

// Appends the next page of the shelf whose feed is url.
internal suspend fun loadMoreVideosCoroutine(urlVersion: Int?, viewModel: WatchViewModel, url: String) {
    viewModel.store.appendNextPage(url, { viewModel.onLoadMoreVideosSuccess(url, it) }, { viewModel.autoLoadError.value = it })
}

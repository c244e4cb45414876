package com.fenbevex.newsapps.fragment.video

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.fragment.newstabs.ActiveTab
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.video.WatchTabView
import com.fenbevex.newsapps.view.video.WatchTabViewState
import com.fenbevex.newsapps.viewmodel.video.RestoreVideoInfo
import com.fenbevex.newsapps.viewmodel.video.WatchViewModel
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

/**
 * The Watch tab: the shelves, the selected shelf's videos and the "currently playing" player.
 * The view models are the activity's own (the ones NewsTabsActivity loads).
 */
class WatchTabViewHolder(val activity: NewsTabsActivity) : ActiveTab {
    private val viewModel: WatchViewModel = ViewModelProvider(activity)[WatchViewModel::class.java]
    private val weatherViewModel: WeatherViewModel = ViewModelProvider(activity)[WeatherViewModel::class.java]

    val state = WatchTabViewState()

    // Set by pause(), so that resume() only restarts a video that was playing.
    private var wasPlaying = false
    private var shownOnce = false

    @Composable
    fun View() {
        val startVideo by viewModel.startVideo.observeAsState()
        val currentVideo by viewModel.currentVideo.observeAsState()
        val isFullscreen by state.fullscreenState

        state.landscapeState.value = Utils.isLandscape(activity)

        // A start video (the default one, or the one restored from the cache) is played once, then
        // taken off the view model.
        LaunchedEffect(startVideo) {
            startVideo?.let { (_, video, autoplay) ->
                playVideo(video, autoplay)
                viewModel.setCurrentVideo(video)
                viewModel.startVideo.value = null
            }
        }

        // The feed marks the current video as playing.
        LaunchedEffect(currentVideo) {
            currentVideo?.let { state.currentVideoState.value = it }
        }

        BackHandler(enabled = isFullscreen) {
            state.fullscreenState.value = false
        }

        WatchTabView(activity, viewModel, weatherViewModel, state)
    }

    private fun playVideo(video: NewsItem, autoplay: Boolean) {
        val playing = state.currentlyPlayingState
        state.showCurrentlyPlayingState.value = true
        playing.updateVideoId(video.document_id)
        playing.updateVideo(video)
        playing.autoplay = autoplay
        playing.isLiveStream().value = video.itemType == "live-video"
    }

    override fun show() {
        // The first time the tab shows, the first video of the first shelf starts (now, or once
        // that shelf has loaded), unless a video is already there or is being restored.
        if (!shownOnce && !state.showCurrentlyPlayingState.value && !viewModel.isRestoring()) {
            viewModel.playDefaultLiveStreamNowOrAfterData(true)
        }
        shownOnce = true
    }

    override fun hide() {
        state.fullscreenState.value = false
        state.currentlyPlayingState.player?.pause()
    }

    override fun scrollToTop() {
        state.scrollToItemState.value = -1
    }

    override fun pause() {
        wasPlaying = state.currentlyPlayingState.player?.isPlaying == true
        state.currentlyPlayingState.player?.pause()
    }

    override fun resume() {
        if (wasPlaying) state.currentlyPlayingState.player?.resume()
        wasPlaying = false
    }

    override fun configurationChanged(newConfig: Configuration) {
        state.landscapeState.value = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun saveInstanceState(outState: Bundle) {
        val playing = state.currentlyPlayingState
        outState.putInt(SELECTED_SHELF, state.selectedShelfState.intValue)
        outState.putBoolean(SHOW_CURRENTLY_PLAYING, state.showCurrentlyPlayingState.value)
        outState.putInt(VIDEO_UID, playing.videoState.value?.uid ?: 0)
        outState.putInt(VIDEO_POSITION, playing.player?.position ?: playing.startPosition)
        outState.putBoolean(FULLSCREEN, state.fullscreenState.value)
        outState.putBoolean(SHOWN_ONCE, shownOnce)
    }

    /**
     * A view model that outlived the activity still holds the current video, which plays again
     * from where it was. When NewsTabsActivity has set `once_override_watch_tab_restore` (the
     * theme changed since the last start), the shelves come back from the cache instead, and the
     * view model sets the saved video once the saved shelf has loaded.
     */
    override fun restoreInstanceState(savedInstanceState: Bundle) {
        val shelfPos = savedInstanceState.getInt(SELECTED_SHELF, 0)
        state.selectedShelfState.intValue = shelfPos
        shownOnce = savedInstanceState.getBoolean(SHOWN_ONCE, false)
        state.fullscreenState.value = savedInstanceState.getBoolean(FULLSCREEN, false)
        if (!savedInstanceState.getBoolean(SHOW_CURRENTLY_PLAYING, false)) return

        val playing = state.currentlyPlayingState
        playing.startPosition = savedInstanceState.getInt(VIDEO_POSITION, 0)
        val preferences = activity.preferenceRepository
        if (preferences.getBooleanPreference(OVERRIDE_RESTORE, false)) {
            preferences.clearPreference(OVERRIDE_RESTORE)
            viewModel.awaitCacheRestoredVideoInfo = RestoreVideoInfo(shelfPos, savedInstanceState.getInt(VIDEO_UID, 0))
        } else {
            viewModel.currentVideo.value?.let { video ->
                val position = playing.startPosition
                playVideo(video, true)
                playing.startPosition = position
            }
        }
    }

    companion object {
        private const val SELECTED_SHELF = "watch_selected_shelf"
        private const val SHOW_CURRENTLY_PLAYING = "watch_show_currently_playing"
        private const val VIDEO_UID = "watch_video_uid"
        private const val VIDEO_POSITION = "watch_video_position"
        private const val FULLSCREEN = "watch_fullscreen"
        private const val SHOWN_ONCE = "watch_shown_once"
        private const val OVERRIDE_RESTORE = "once_override_watch_tab_restore"
    }
}

package com.fenbevex.newsapps.view.video

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.video.NewsVideoPlayer

// Colours of a shelf pill.
data class ShelfStyle(val backgroundColor: Color, val foregroundColor: Color)

/**
 * The watch tab's screen state, kept by WatchTabViewHolder so it outlives the composition.
 * fullscreenState is the full-screen request, shared with the currently playing state.
 */
class WatchTabViewState(
    val fullscreenState: MutableState<Boolean> = mutableStateOf(false),
    val showCurrentlyPlayingState: MutableState<Boolean> = mutableStateOf(false),
    val currentlyPlayingState: CurrentlyPlayingState = CurrentlyPlayingState(fullscreenState),
    val shelvesListState: LazyListState = LazyListState(),
    val selectedShelfState: MutableIntState = mutableIntStateOf(0),
    val currentVideoState: MutableState<NewsItem> = mutableStateOf(NewsItem()),
    val scrollToItemState: MutableState<Int> = mutableStateOf(-2),
    val landscapeState: MutableState<Boolean> = mutableStateOf(false),
)

/**
 * The video in the "currently playing" area: which video, whether it is live, whether the player
 * is full screen, where playback starts and whether it starts by itself.
 */
class CurrentlyPlayingState(private val fullscreenRequest: MutableState<Boolean>) {
    private val videoIdState = mutableStateOf<String?>(null)
    val videoState = mutableStateOf<NewsItem?>(null)
    private val liveStreamState = mutableStateOf(false)
    private val fullscreenState = mutableStateOf(false)
    var autoplay = true
    var startPosition = 0

    // The player showing the video while CurrentlyPlayingView is on screen.
    var player: NewsVideoPlayer? = null

    fun updateVideoId(id: String?) {
        videoIdState.value = id
    }

    fun documentId(): String? = videoIdState.value

    // A new video (a tapped one) starts from its beginning and plays.
    fun updateVideo(video: NewsItem) {
        if (video != videoState.value) {
            startPosition = 0
            autoplay = true
        }
        videoState.value = video
    }

    fun isLiveStream(): MutableState<Boolean> = liveStreamState

    fun isFullscreen(): MutableState<Boolean> = fullscreenState

    fun toggleFullscreen() {
        fullscreenRequest.value = !fullscreenState.value
    }
}

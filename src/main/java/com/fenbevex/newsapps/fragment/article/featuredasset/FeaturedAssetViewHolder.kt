/*
 * Shows an article's featured asset in Compose and drives its video: the composable switches from
 * the image branch to an embedded player once playingState turns true, and VideoPlaybackViewHolder
 * creates that player and keeps it for pause and resume. fullscreenState is shared with the
 * caller, toggled by the full-screen icon or by exitFullscreen, and each change is passed to the
 * registered listeners.
 */
package com.fenbevex.newsapps.fragment.article.featuredasset

import android.content.Context
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.news.v3.LeadItem
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.video.NewsVideoPlayer
import com.fenbevex.newsapps.model.video.NewsVideoPlayerDestroyer
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration
import com.skydoves.landscapist.glide.GlideImage

/**
 * The featured asset at the top of an article: its first lead (by position) as an image, or as a
 * video thumbnail whose play button starts the video in place. A full-screen button on the playing
 * video tells the [Listener]s.
 */
class FeaturedAssetViewHolder(
    private val context: Context,
    val item: NewsItem3,
    private val fullscreenState: MutableState<Boolean> = mutableStateOf(false),
) {
    /**
     * Picked once, by LeadItem's own ordering; an empty list gives null, which makes isVideo false
     * and shows the station's default image.
     */
    private val lead: LeadItem? = item.leadItems.minOrNull()
    private val listeners = mutableListOf<Listener>()
    /**
     * Set true only by the play button; nothing in this class sets it back, so the thumbnail does
     * not return once playback starts.
     */
    private val playingState = mutableStateOf(false)
    val videoPlaybackViewHolder = VideoPlaybackViewHolder()

    interface Listener {
        fun onFullscreenChanged(fullscreen: Boolean)
    }

    fun addListener(listener: Listener) {
        // A listener added twice is stored once, so it hears each toggle once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /**
     * Any other type, or no lead, is shown as an image.
     */
    val isVideo: Boolean
        get() = lead?.type == "video" || lead?.type == "live-video"

    /**
     * Does nothing until the video view has been created, as the player is null before then.
     */
    fun pause() = videoPlaybackViewHolder.watchPause()

    // Leaves full screen from outside (e.g. back pressed while a video fills the screen).
    fun exitFullscreen() {
        // Acts only while full screen, so a repeated call notifies no one.
        if (fullscreenState.value) toggleFullscreen()
    }

    private fun toggleFullscreen() {
        // The shared state is written before listeners run, so they read the new value: from false
        // it becomes true, and each listener gets true.
        val fullscreen = !fullscreenState.value
        fullscreenState.value = fullscreen
        // Iterates over a copy so a listener can register another during the callback without a
        // concurrent modification error.
        listeners.toList().forEach { it.onFullscreenChanged(fullscreen) }
    }

    @Composable
    fun FeaturedAssetContainerView(modifier: Modifier, position: Int, videoPlayerDestroyer: NewsVideoPlayerDestroyer) {
        Box(modifier = modifier.background(Color.Black), contentAlignment = Alignment.Center) {
            if (isVideo && playingState.value) {
                AndroidView(
                    factory = { ctx -> videoPlaybackViewHolder.createVideoView(ctx, lead?.url ?: "", videoPlayerDestroyer) },
                    modifier = Modifier.fillMaxSize()
                )
                val fullscreenCd = stringResource(id = R.string.cd_fullscreen_button)
                Icon(
                    painter = painterResource(id = R.drawable.ic_fullscreen),
                    contentDescription = fullscreenCd,
                    tint = Color.White,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(36.dp)
                        .background(Color(0x99000000), CircleShape)
                        .clickable { toggleFullscreen() }
                )
            } else {
                // With no lead, the configured station default image is shown; this same image
                // branch serves as a video's thumbnail.
                val imageUrl = lead?.leadImageUrl() ?: NewsAppConfiguration.configuration.stationDetails.defaultImage
                GlideImage(
                    imageModel = imageUrl,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                if (isVideo) {
                    val playCd = stringResource(id = R.string.cd_play_video_button)
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = playCd,
                        tint = Color.White,
                        modifier = Modifier
                            .size(64.dp)
                            .background(Color(0x99000000), CircleShape)
                            .clickable { playingState.value = true }
                    )
                }
            }
        }
    }

    /**
     * The playing video of a featured asset.
     */
    class VideoPlaybackViewHolder {
        private var player: NewsVideoPlayer? = null

        fun createVideoView(context: Context, url: String, videoPlayerDestroyer: NewsVideoPlayerDestroyer): VideoView {
            val newPlayer = NewsVideoPlayer(context)
            videoPlayerDestroyer.register(newPlayer)
            newPlayer.play(url)
            // Replaces any earlier player, so watchPause and watchResume reach only the newest.
            player = newPlayer
            return newPlayer.view
        }

        fun watchPause() {
            player?.pause()
        }

        fun watchResume(play: Boolean) {
            // With play false, or before a player exists, nothing happens.
            if (play) player?.resume()
        }
    }
}

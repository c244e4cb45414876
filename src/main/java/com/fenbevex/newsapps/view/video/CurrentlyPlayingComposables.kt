/*
 * Shows the current video of a CurrentlyPlayingState in a NewsVideoPlayer hosted through
 * AndroidView. Each time the view enters composition with a video, it creates one player,
 * registers it with the activity's destroyer and stores it in state.player. The player plays
 * whenever the chosen URL changes. On leaving, the view saves the position into
 * state.startPosition, clears state.player, unregisters the player and releases it. Full screen
 * switches between a 16:9 player with the title below it and a black, screen-filling player.
 */
package com.fenbevex.newsapps.view.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.video.NewsVideoPlayer

/**
 * The "currently playing" area of the watch tab: the player with the video's title under it, or
 * the player alone filling the screen while full screen. The player is registered with the
 * activity's NewsVideoPlayerDestroyer and released when this view leaves.
 */
@Composable
fun CurrentlyPlayingView(activity: BaseActivity, state: CurrentlyPlayingState) {
    val video by state.videoState
    val isFullscreen by state.isFullscreen()
    // Without a video the view draws nothing and returns before the player or either effect is
    // created.
    val currentVideo = video ?: return
    // The stream URL is preferred; an empty one counts as null, so m3u8Url is used instead. If
    // both are null, play is never called.
    val url = currentVideo.streamUrl?.ifEmpty { null } ?: currentVideo.m3u8Url

    // remember has no keys, so one player lives through every recomposition and through changes of
    // video; new URLs are played in that same player.
    val player = remember {
        NewsVideoPlayer(activity).also {
            activity.getVideoPlayerDestroyer().register(it)
            state.player = it
        }
    }

    Column(modifier = if (isFullscreen) Modifier.fillMaxSize().background(Color.Black) else Modifier.fillMaxWidth()) {
        Box(modifier = if (isFullscreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
            // The factory runs once, so the AndroidView keeps the player's own view for as long as
            // it stays composed.
            AndroidView(factory = { player.view }, modifier = Modifier.fillMaxSize().background(Color.Black))
            // The button sits over the player in the bottom-end corner, and its label follows the
            // full-screen state.
            TextButton(modifier = Modifier.align(Alignment.BottomEnd), onClick = { state.toggleFullscreen() }) {
                Text(text = stringResource(if (isFullscreen) R.string.exit_full_screen else R.string.full_screen),
                    color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        if (!isFullscreen) {
            Text(modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                text = currentVideo.title,
                color = colorResource(id = R.color.color_on_primary),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold)
        }
    }

    // Keyed on the URL, so a new video restarts playback; state.startPosition and state.autoplay
    // are read at the moment it runs.
    LaunchedEffect(url) {
        url?.let { player.play(it, state.startPosition, state.autoplay) }
    }

    DisposableEffect(Unit) {
        onDispose {
            // The position is read before release and stored in the state, so a player created
            // later can start from it.
            state.startPosition = player.position
            state.player = null
            activity.getVideoPlayerDestroyer().unregister(player)
            player.release()
        }
    }
}

package com.fenbevex.newsapps.model.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView

/**
 * The app's video player in its plainest form: the platform VideoView (MediaPlayer underneath),
 * which plays a stream URL (HLS or a progressive file) with the system's media controls.
 */
class NewsVideoPlayer(context: Context) {
    val view: VideoView = VideoView(context).apply {
        setMediaController(MediaController(context).also { it.setAnchorView(this) })
    }

    // The URL set on the view, null once released.
    var url: String? = null
        private set

    private var onCompletion: (() -> Unit)? = null

    init {
        view.setOnCompletionListener { _: MediaPlayer -> onCompletion?.invoke() }
    }

    val isPlaying: Boolean
        get() = view.isPlaying

    val position: Int
        get() = view.currentPosition

    /**
     * Sets the URL (a new one only) and starts from position when autoplay is set, else stays
     * paused there.
     */
    fun play(url: String, position: Int = 0, autoplay: Boolean = true) {
        if (url != this.url) {
            this.url = url
            view.setVideoURI(Uri.parse(url))
            if (position > 0) view.seekTo(position)
        }
        if (autoplay) view.start()
    }

    fun setOnCompletion(listener: (() -> Unit)?) {
        onCompletion = listener
    }

    fun pause() {
        if (view.isPlaying) view.pause()
    }

    fun resume() {
        if (url != null) view.start()
    }

    fun release() {
        view.stopPlayback()
        url = null
    }
}

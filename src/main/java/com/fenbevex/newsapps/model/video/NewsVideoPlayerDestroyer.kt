package com.fenbevex.newsapps.model.video

/**
 * Keeps the video players a screen has started, so that one call stops and releases them all, for
 * example when the screen leaves or another page's video takes over.
 */
class NewsVideoPlayerDestroyer {
    private val players = LinkedHashSet<NewsVideoPlayer>()

    fun register(player: NewsVideoPlayer) {
        players.add(player)
    }

    fun unregister(player: NewsVideoPlayer) {
        players.remove(player)
    }

    fun destroy() {
        players.forEach { it.release() }
        players.clear()
    }
}

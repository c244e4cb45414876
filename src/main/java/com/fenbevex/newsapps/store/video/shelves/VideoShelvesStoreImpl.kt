/*
 * Reads the list of video shelves through the shared context store's load, keyed by the configured
 * video shelves URL, passing the fetch flag on unchanged.
 */
package com.fenbevex.newsapps.store.video.shelves

import com.fenbevex.newsapps.model.configuration.v3.Urls
import com.fenbevex.newsapps.model.video.VideoShelf
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.load

class VideoShelvesStoreImpl(private val contextStore: ContextStore<String, List<VideoShelf>>, private val urls: Urls) : VideoShelvesStore {
    override suspend fun getVideoShelves(fetch: Boolean, success: (List<VideoShelf>) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.load(urls.videoShelves, fetch, success, error)
}

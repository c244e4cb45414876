package com.fenbevex.newsapps.store.video.shelves

import com.fenbevex.newsapps.model.video.VideoShelf

interface VideoShelvesStore {
    // fetch: a fresh read, else a cached one.
    suspend fun getVideoShelves(fetch: Boolean, success: (List<VideoShelf>) -> Unit, error: ((Throwable) -> Unit)? = null)
}

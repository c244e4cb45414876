package com.fenbevex.newsapps.viewmodel.video

import android.content.Context
import android.util.Log

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Priority
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.video.VideoShelf
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.utils.base.preloadImage
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel

import kotlin.math.min

import kotlinx.coroutines.launch

class WatchViewModel : BaseViewModel() {
    init {
        Log.d("Fix Watch Tab Restore", "Watch view model init")
    }

    // List of shelves of videos
    var shelves = MutableLiveData<MutableList<VideoShelf>?>()
    var selectedShelfIndex = MutableLiveData<Int>()

    private var startFirstVideo = false

    var startVideoShelfIndex = 0

    // Currently selected video shelf videos
    var videos = MutableLiveData<NewsFeed?>()

    // Start video - Triple(shelf key, video, autoplay)
    var startVideo =
        MutableLiveData<Triple<String, NewsItem, Boolean>?>()

    // Current video - video being played
    var currentVideo = MutableLiveData<NewsItem>()

    // Loading videos
    var loading = MutableLiveData<Boolean>()

    // Refreshing videos
    var refreshing = MutableLiveData<Boolean>()

    // Flag for developer testing with simulated network latency.
    private var testLatency = false

    fun clearData() {
        // These create new LiveData objects, so observers attached to the old ones get no further
        // updates. The shelves, the shelf cache and saveState are kept.
        selectedShelfIndex = MutableLiveData()
        videos = MutableLiveData()
        startVideo =
            MutableLiveData()
        currentVideo = MutableLiveData()
        loading = MutableLiveData() // Loading videos
        refreshing = MutableLiveData() // Refreshing videos
        error = MutableLiveData()
        autoLoadError = MutableLiveData()
        videoShelvesPos = 0
        startFirstVideo = false
    }

    // Error handling
    var error = MutableLiveData<Throwable?>()
    var autoLoadError = MutableLiveData<Throwable?>()

    class SaveState {
        // Current video
        var currentVideoPosition: Long = 0L
        var isCurrentVideoMuted: Boolean? = null
        var isCurrentVideoPlayingAd: Boolean = false
        var videoPlayCount: Int = 0
        var onceLoadData: Boolean = true
        var listState: LazyListState = LazyListState()
        var gridState: LazyGridState = LazyGridState()
    }

    val saveState = SaveState()

    // When caches are restored, these have been saved from the previous run.
    var awaitCacheRestoredVideoInfo: RestoreVideoInfo? = null

    fun getVideoShelves(context: Context, fetch: Boolean = true, manualRefresh: Boolean = false) {
        viewModelScope.launch {
            getVideoShelvesCoroutine(fetch, manualRefresh, this@WatchViewModel, context)
        }
    }

    internal fun onVideoShelvesSuccess(
        context: Context,
        fetch: Boolean,
        videoShelves: MutableList<VideoShelf>,
        manualRefresh: Boolean
    ) {
        shelves.value = videoShelves
        if (manualRefresh)
            refreshing.value = false
        else
            loading.value = false

        // Load the videos of every shelf, last shelf first.
        shelfKeys = videoShelves.map { it.url2 ?: it.url ?: "" }
        // Shelves load from last to first, and each call stores its pos in videoShelvesPos, so the
        // selection is kept aside and set again after the loop. With 4 shelves the order is 3, 2, 1, 0.
        val selected = videoShelvesPos
        videoShelves.forEachIndexed { index, _ ->
            loadShelfVideos(context, fetch, (videoShelves.size - 1) - index == selected, (videoShelves.size - 1) - index)
        }
        videoShelvesPos = selected
    }
    internal fun onVideoShelvesError(throwable: Throwable,
        manualRefresh:Boolean) {
        error.value = throwable
        if (manualRefresh)
            refreshing.value = false
        else
            loading.value = false

        // Still set a fallback shelf, so we can see the error card properly.
        val videoShelves = mutableListOf<VideoShelf>()
        videoShelves.add(VideoShelf().withTitle("Videos").withUrl(urls.media))
        shelves.value = videoShelves
        shelfKeys = videoShelves.map { it.url2 ?: it.url ?: "" }
    }

    // Keys of the shelves, taken from their urls.
    private var shelfKeys: List<String> = listOf()
    private var videoShelvesPos = 0  // Hack -- index of the currently selected shelf

    // HashMap of videos for each shelf, with the shelf position as the key.
    // This is the cache for a shelf.
    private val shelfVideos = java.util.HashMap<Int, NewsFeed>()

    fun loadShelfVideos(context:Context, fetch: Boolean = true, updateUI:Boolean,
        pos: Int = videoShelvesPos) {
        // The position is stored before the empty check, so it applies even when no shelves have
        // loaded yet.
        videoShelvesPos = pos  // Hack

        if (shelves.value.isNullOrEmpty()) return
        selectedShelfIndex.value = pos
        when {
            // A cached shelf is served without a new request. Only refreshShelfVideos fetches it
            // again.
            shelfVideos.containsKey(pos) -> {
                // 1. Post Cache from Video List.
                videos.value = shelfVideos[pos]!!
                loading.value = false
            }
            else -> {
                // 2. Fetch the Video List from the Server
                refreshShelfVideos(context, fetch, updateUI, pos)
            }
        }
    }
    fun refreshShelfVideos(
        context: Context,
        fetch: Boolean = true,
        updateUI: Boolean,
        pos: Int = videoShelvesPos,
        manualRefresh: Boolean = false
    ) {

        // Fetch the main videos Feed if needed
        if (shelves.value == null || (shelves.value?.size ?: 0) < 2)
            // Fewer than two shelves also covers the single fallback shelf set in
            // onVideoShelvesError, so a shelf refresh retries the shelf list.
            getVideoShelves(context, fetch, manualRefresh)
        if (updateUI) {
            if (manualRefresh)
                refreshing.postValue(true)
            else
                loading.postValue(true)
        }

        // Note: the newsfeed URL comes from the 'videos' shelf.
        val shelfUrlAndVersion = shelfUrlForPos(pos)
        val url = shelfUrlAndVersion?.first
        val urlVersion = shelfUrlAndVersion?.second
        // No request is started, so nothing else would clear the spinners.
        if (url == null) {
            refreshing.postValue(false)
            loading.postValue(false)
            return
        }
        viewModelScope.launch {
            refreshShelfVideosCoroutine(
                urlVersion,
                fetch,
                this@WatchViewModel,
                url,
                context,
                updateUI,
                pos
            )
        }
    }
    internal fun onRefreshShelfVideosSuccess(
        context: Context,
        fetch: Boolean = true,
        newsFeed: NewsFeed,
        updateUI:Boolean,
        pos: Int) {
        // Only sleep if no error
        if (testLatency && fetch) {
            // The first shelf always waits longest: 40 against 1 to 15 for the others.
            val delayTime =
                if (pos == 0) {
                    40L
                } else {
                    (Math.random() * 15 + 1).toLong()
                }
            viewModelScope.launch {
                onRefreshShelfVideosSuccessCoroutine(delayTime, this@WatchViewModel, context, pos, updateUI, newsFeed)
            }
        }
        else {
            onVideoFeedDownload(context, fetch, pos, updateUI, newsFeed)
        }
    }
    /**
     * Errors from shelves loaded in the background are dropped.
     */
    internal fun onRefreshShelfVideosError(throwable: Throwable, updateUI: Boolean) {
        if (updateUI) {
            error.value = throwable
            refreshing.value = false
            loading.value = false
        }
    }
    internal fun onVideoFeedDownload(
        context:Context,
        fetch:Boolean,
        pos:Int,
        updateUI:Boolean,
        newsFeed: NewsFeed) {
        if (updateUI) {
            // With updateUI false the feed is still cached, so background shelves fill the cache
            // silently.
            videos.value = newsFeed
            refreshing.value = false
            loading.value = false
            Log.i("Videos Test", "UpdateUI")
        }
        Log.i("Videos Test", String.format("Video shelf index = %d", pos))

        // Cache the feed of this shelf.
        if (newsFeed.newsItems.isEmpty()) {
            updateEmptyShelf(pos)
        }
        shelfVideos[pos] = newsFeed
        if (updateUI && pos == 0 && startFirstVideo) {
            // This also sets videoShelvesPos to 0, so setStartVideo keys the video to shelf 0.
            loadShelfVideos(context, fetch, true, pos)
            // An empty shelf 0 starts nothing.
            newsFeed.getNewsItemAtPosition(0)?.let { newsItem ->
                setStartVideo(newsItem)
                setCurrentVideo(newsItem)
            }
            startFirstVideo = false
        }

        // If we're reloading after we restored from a saved instance, do we need to refresh the current video?
        // We use awaitCacheRestoredVideoInfo to track whether we're waiting for these shelves to load, when
        // restoring from a save.
        awaitCacheRestoredVideoInfo?.let { info ->
            if (info.shelfPos == pos && !fetch) {
                // When the caches are restored, we know the indexes that were selected, so now set the playing video.
                setStartVideo(videoFromUid(info.uid))
                setCurrentVideo(videoFromUid(info.uid))
                awaitCacheRestoredVideoInfo = null
            }
        }
        preloadThumbnails(context, pos, newsFeed)
    }

    private fun preloadThumbnails(context: Context, pos: Int, newsFeed: NewsFeed) {

        // Tablets preload 6 thumbnails and phones 3. min() clamps to shorter feeds, so a 2-item
        // feed preloads 2 and an empty feed preloads none.
        val loadCount = when {
            Utils.isTablet(context) -> 3 * 2  // 3 columns x 2 rows.
            else -> 3 * 1 // 3 columns x 1 row.
        }
        newsFeed.newsItems.subList(0, min(newsFeed.newsItems.size, loadCount))
            .forEach { newsItem ->
                val priority = when {
                    pos == 0 -> Priority.HIGH  // Load the first shelf at high priority
                    else -> Priority.LOW
                }
                thumbnailUrlForFeedItem(newsItem)?.let { url ->
                    preloadImage(context, url, priority)
                }
            }
    }

    private fun thumbnailUrlForFeedItem(newsItem: NewsItem): String? =
        newsItem.imageUrl ?: newsItem.thumbnailUrl

    // Update video shelf UI - mark a shelf as empty.
    private fun updateEmptyShelf(pos: Int) {
        // Only a null list returns early. A pos past the end of the list throws.
        val shelf = shelves.value?.get(pos) ?: return
        shelf.isEmpty = true
        // Changing a field of a shelf does not notify observers, so the same list is set again to
        // trigger them.
        shelves.value = shelves.value
    }

    /**
     * Determine if there are more pages in the API.
     */
    fun hasNext(pos: Int = videoShelvesPos): Boolean = shelfUrlForPos(pos)?.let {
        store.hasNext(shelfVideos[pos]!!)
    } ?: let {
        true
    }

    /**
     * Load more videos for a given shelf.
     */
    fun loadMoreVideos(pos: Int = videoShelvesPos) {

        val shelfUrlAndVersion = shelfUrlForPos(pos)
        val url = shelfUrlAndVersion?.first
        val urlVersion = shelfUrlAndVersion?.second
        if (url == null) {
            refreshing.postValue(false)
            return
        }
        viewModelScope.launch {
            loadMoreVideosCoroutine(urlVersion, this@WatchViewModel, url)
        }
    }

    /**
     * An appended page of the shelf whose feed is url: cached, and shown when that shelf is selected.
     */
    internal fun onLoadMoreVideosSuccess(url: String, newsFeed: NewsFeed) {
        val pos = (0 until (shelves.value?.size ?: 0)).firstOrNull { shelfUrlForPos(it)?.first == url } ?: return
        shelfVideos[pos] = newsFeed
        if (pos == videoShelvesPos) videos.value = newsFeed
    }

    /**
     * The video of the current shelf with this document id becomes the current video.
     */
    fun observeVideoId(documentId: String?) {
        videos.value?.newsItems?.firstOrNull { it.document_id == documentId }?.let { setCurrentVideo(it) }
    }

    /**
     * Get video index in list.
     */
    fun videoIndex(shelfPos: Int, videoNewsItem: NewsItem): Int {
        // This matches on a link prefix, so a link with extra query text still matches its shelf
        // item. The first match wins, and -1 means the shelf is not cached or has no match.
        if (shelfVideos.containsKey(shelfPos)) {
            val list = shelfVideos[shelfPos]!!
            list.newsItems.forEachIndexed { index, newsItem ->
                if (!newsItem.link.isNullOrEmpty() &&
                    videoNewsItem.link?.startsWith(newsItem.link!!) == true) return index
            }
        }
        return -1
    }

    /**
     * A non-empty url2 gives version 2. Otherwise url gives version 1, and that url may itself be
     * null.
     */
    private fun shelfUrlForPos(pos: Int): Pair<String?, Int>? {
        val shelfList = shelves.value ?: return null

        if (shelfList.size <= pos) return null
        val shelfUrlAndVersion: Pair<String?, Int> = when {
            // Use the alternate url of the shelf when it has one.
            // Otherwise just use the normal url.
            shelfList[pos].url2.isNullOrEmpty() -> shelfList[pos].url to 1
            else -> shelfList[pos].url2 to 2
        }
        // URL can be nullable, don't throw.
        return shelfUrlAndVersion
    }

    /**
     * shelfKeys is filled in onVideoShelvesSuccess and, for the fallback shelf, in
     * onVideoShelvesError, so a pos outside them throws.
     */
    private fun shelfKeyForPos(pos: Int): String = shelfKeys[pos]

    /**
     * Set start video, together with the key of the current shelf and the autoplay flag.
     */
    fun setStartVideo(
        videoNewsItem: NewsItem,
        autoplay: Boolean = true
    ) {
        // startVideoShelfIndex records which shelf the start video came from.
        startVideo.value = Triple(shelfKeyForPos(videoShelvesPos), videoNewsItem, autoplay)
        Log.i("Watch Tab", "Set start video to " +
                "${startVideo.value?.first}, ${startVideo.value?.second.toString()}, ${startVideo.value?.third}")
        startVideoShelfIndex = videoShelvesPos
    }

    /**
     * Set current video.
     */
    fun setCurrentVideo(videoNewsItem: NewsItem) {
        currentVideo.value = videoNewsItem
    }

    /**
     * If shelf 0 has not loaded, the start is deferred to onVideoFeedDownload. That path uses the
     * default autoplay of true, not this argument. An empty shelf 0 starts nothing.
     */
    fun playDefaultLiveStreamNowOrAfterData(autoplay: Boolean) {
        when {
            !shelfVideos.containsKey(0) ->
                startFirstVideo = true
            shelfVideos[0]?.newsItems?.isEmpty() == true -> {}
            else -> {
                shelfVideos[0]?.let { feed ->
                    setStartVideo(feed.newsItems.first(), autoplay)
                }
            }
        }
    }

    /**
     * Determine index of current video in current shelf.
     */
    fun indexOfCurrentVideo(): Int {
        val shelfPos = videoShelvesPos
        val shelfVideos = shelfVideos[shelfPos]
        val currentVideo = currentVideo.value
        // The uid is only compared when it is positive. Every item can still match on title,
        // stream url and duration together.
        shelfVideos?.newsItems?.forEachIndexed { index, newsItem ->
            if ((currentVideo?.uid ?: 0) > 0) {
                if ((currentVideo != null) && (newsItem.uid == currentVideo.uid)) return index
            }
            if (newsItem.title == currentVideo?.title &&
                newsItem.m3u8Url == currentVideo?.m3u8Url &&
                newsItem.duration == currentVideo?.duration)
                return index
        }
        return -1
    }

    // MARK: - Saved instance state support.

    /**
     * Return true if this view model is restoring from saved state.
     */
    fun isRestoring(): Boolean = awaitCacheRestoredVideoInfo != null

    /**
     * Restore the current video state, based on the uid of the video.
     * This is used when restoring state.
     */
    private fun videoFromUid(uid: Int): NewsItem {
        // This never returns null. It falls back to the first video, then to an empty NewsItem.
        val shelfPos = videoShelvesPos
        val shelfVideos = shelfVideos[shelfPos]

        // Search the list of loaded videos, by uid
        shelfVideos?.newsItems?.forEach { newsItem ->
            if (newsItem.uid == uid) return newsItem
        }

        // The uid is not found, so just return the first video.
        return shelfVideos?.newsItems?.firstOrNull() ?: NewsItem()
    }
}

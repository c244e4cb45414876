/*
 * Builds a playback list of videos from one source and publishes it as a ContinuousPlayViewState
 * through viewState. Each source setter stores its input and calls updateState. updateState takes
 * the first source present, in this order: a feed set directly, lead items fetched by item3Id,
 * search results for query and sortBy, or a feed fetched by storeKey. The state reads startingUrl
 * and startingItem when it is built, so call setStartingItem or setStartingUrl before the source
 * setter.
 */
package com.fenbevex.newsapps.viewmodel.video

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.news.v3.LeadItem
import com.fenbevex.newsapps.model.news.v3.Sort
import com.fenbevex.newsapps.store.news.feed.NewsFeedStore
import com.fenbevex.newsapps.store.news.item3.NewsItem3Store
import com.fenbevex.newsapps.store.search.SearchStore
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import com.fenbevex.newsapps.viewmodel.search.Scope
import kotlinx.coroutines.launch

class ContinuousPlaybackViewModel : BaseViewModel() {
    private var videoFeed: NewsFeed? = null
    private var storeKey: String? = null
    private var query: String? = null
    var startingItem: NewsItem? = null
        private set
    private var startingUrl: String? = null
    private var sortBy: String? = null
    private var itemId: Any? = null
    private var item3Id: String? = null

    /**
     * Becomes null after reset; the fetch paths set it later, from their callbacks.
     */
    var viewState: MutableLiveData<ContinuousPlayViewState?> = MutableLiveData()

    fun setSingleNewsItem(item: NewsItem) {
        // The single item still has to pass the video-type filter in the state's init, or the
        // published list is empty.
        videoFeed = NewsFeed().feedWithItems(mutableListOf(item))
        updateState()
    }

    fun setFeed(videoFeed: NewsFeed) {
        this.videoFeed = videoFeed
        updateState()
    }

    fun setStoreKey(storeKey: String) {
        this.storeKey = storeKey
        updateState()
    }

    fun setQuery(query: String, sortBy: String) {
        this.query = query
        this.sortBy = sortBy

        updateState()
    }

    fun setItemId(itemId: String) {
        this.itemId = itemId
        updateState()
    }

    fun setItem3Id(itemId: String) {
        item3Id = itemId
        updateState()
    }

    /**
     * Also replaces startingUrl with the item's streamUrl, so a later setStartingUrl call wins.
     * Nothing is republished here.
     */
    fun setStartingItem(startingItem: NewsItem? = null) {
        this.startingItem = startingItem
        startingUrl = startingItem?.streamUrl
    }

    fun setStartingUrl(startingUrl: String? = null) {
        this.startingUrl = startingUrl
    }

    fun reset() {
        viewState.value = null
    }

    /**
     * videoFeed is never cleared, so once a feed is set, later setter calls keep republishing that
     * same feed.
     */
    private fun updateState() {
        val adCadence = configuration.adInfo.videoAdCadence
        // Looping is off in every state built here.
        val loopingEnabled = false
        val newsFeed: NewsFeed? = videoFeed
        if (newsFeed != null) {
            viewState.value = ContinuousPlayViewState(newsFeed, adCadence, loopingEnabled)
        } else if (item3Id != null) {
            Log.i("Video Playback", "Id is ${item3Id}.")
            // The cast needs store to be a NewsItem3Store here; the other branches likewise need a
            // SearchStore or a NewsFeedStore.
            viewModelScope.launch {
                (store as NewsItem3Store).getItem(item3Id!!, { newsItem3 ->
                    val feed = newsItem3.leadItems.let { leadVideoNewsFeed(it) }
                    viewState.value = feed?.let { ContinuousPlayViewState(it, adCadence, loopingEnabled) }
                })
            }
        } else if (query != null && sortBy != null) {
            Log.i("Video Playback", "Query is $query, sort by is $sortBy.")
            viewModelScope.launch {
                (store as SearchStore).getSortedSearchResults(
                    sortForTitle(sortBy!!),
                    Scope.VIDEO_SEARCH,
                    query!!,
                    { searchResults ->
                        val feed = NewsFeed()
                        feed.newsItems = searchResults.newsItems.map { it.toNewsItemForVideo() }
                            .toMutableList()
                        viewState.value = ContinuousPlayViewState(feed, adCadence, loopingEnabled)
                    }
                )
            }
        } else if (storeKey != null) {
            Log.i("Video Playback", "Store key is ${storeKey}.")
            viewModelScope.launch {
                (store as NewsFeedStore).getFeed(
                    storeKey!!,
                    { newsFeed ->
                        Log.i(
                            "Video Playback",
                            "First title of news feed is ${newsFeed.newsItems.firstOrNull()?.title}"
                        )
                        viewState.value = ContinuousPlayViewState(newsFeed, adCadence, loopingEnabled)
                    }
                )
            }
        }
    }

    /**
     * A null list yields an empty feed; lead items keep their order.
     */
    internal fun leadVideoNewsFeed(leadItems: List<LeadItem>?): NewsFeed {
        val feed = NewsFeed()
        leadItems?.let { leadItems ->
            for (leadItem in leadItems) {
                feed.newsItems.add(leadItem.toNewsItem())
            }
        }
        return feed
    }

    /**
     * Matches on the Sort titles; any other title falls back to RELEVANCE.
     */
    private fun sortForTitle(title: String): Sort {
        return if (title == Sort.NEWEST.title) Sort.NEWEST else if (title == Sort.OLDEST.title) Sort.OLDEST else
            Sort.RELEVANCE
    }

    /**
     * Inner, so init reads the enclosing startingUrl, startingItem and configuration at the moment
     * of construction.
     */
    inner class ContinuousPlayViewState(newsFeed: NewsFeed, val adCadence: Int, val isLoopingEnabled: Boolean) {
        var videos: MutableList<NewsItem> = emptyList<NewsItem>().toMutableList()
        var startingPosition = 0
        fun fullAdUnitID(): String {
            return configuration.fullAdUnitId
        }

        fun baseUrl(): String {
            return configuration.stationDetails.url
        }

        init {
            var foundItemAlready: Boolean = false
            val allVideos: MutableList<NewsItem> = mutableListOf()
            // Keeps items whose itemType is video or live-video, or whose type is video or
            // live_video, ignoring case. The two fields spell the live kind differently.
            allVideos.addAll(newsFeed.newsItems.filter { newsItem: NewsItem ->
                (newsItem.itemType != null &&
                        (newsItem.itemType.equals("video", ignoreCase = true) ||
                                newsItem.itemType.equals("live-video", ignoreCase = true))
                        || (newsItem.type != null &&
                        (newsItem.type.equals("video", ignoreCase = true) ||
                                newsItem.type.equals("live_video", ignoreCase = true))))
            })
            for (i in allVideos.indices) {
                val newsItem: NewsItem = allVideos[i]
                videos.add(newsItem)
                // The start is the first index whose stream or m3u8 URL equals startingUrl
                // ignoring case, or whose item equals startingItem. Later matches are ignored, and
                // with no match the start stays 0.
                if (startingUrl != null && ((newsItem.streamUrl != null && (startingUrl.equals(
                            newsItem.streamUrl,
                            ignoreCase = true
                        ))) || (newsItem.m3u8Url != null && (startingUrl.equals(
                            newsItem.m3u8Url,
                            ignoreCase = true
                        ))))
                ) {
                    if (!foundItemAlready) {
                        startingPosition = i
                        foundItemAlready = true
                    }
                } else if (newsItem == startingItem) {
                    if (!foundItemAlready) {
                        startingPosition = i
                        foundItemAlready = true
                    }
                }
            }
            // Filter duplicate (including stream - name doesn't matter)
            val streams: HashSet<String> = hashSetOf()
            // The key joins streamUrl and m3u8Url. HashSet.add returns false for a key already
            // seen, so only the first item with each key is kept. For example, with A(s1), B(s1)
            // and C(s2), only A and C are kept.
            val distinctVideos: MutableList<NewsItem> = videos.filter { newsItem: NewsItem ->

                streams.add(
                    (newsItem.streamUrl ?: "") + (newsItem.m3u8Url ?: "")
                )
            }.toMutableList()
            // The start is found again in the list without duplicates, by the same stream key.
            val start = videos.getOrNull(startingPosition)
            // Continuing the example, a start of B at index 1 maps to A at index 0, because A has
            // the same URLs. This comparison is exact rather than case-insensitive, and if
            // indexOfFirst returns -1 the start falls back to 0.
            startingPosition = distinctVideos.indexOfFirst { it.streamUrl == start?.streamUrl && it.m3u8Url == start?.m3u8Url }.coerceAtLeast(0)
            // videos is replaced by the de-duplicated list, which startingPosition now indexes.
            videos.clear()
            videos.addAll(distinctVideos)
        }
    }
}

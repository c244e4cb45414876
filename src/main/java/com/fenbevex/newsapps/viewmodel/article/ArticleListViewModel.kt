/*
 * Builds the article pager's state from one of three sources (a feed handed in directly, a
 * deep-link URL or a store key) and publishes it through LiveData fields the screen observes. Each
 * source setter calls updateState, which picks the first source present in that order and either
 * builds the state at once or fetches it. ViewState merges breaking, ranked and regular stories
 * into one list and locates the starting article from startingId, so setStartingID has to run
 * before a source setter. A bookmark tap made while logged out is parked in bookmarkItem and
 * replayed by onStart once a session token exists.
 */
package com.fenbevex.newsapps.viewmodel.article

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.parsely.parselyandroid.ParselyTracker
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.analytics.Analytic
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.news.v3.PromoTable
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory
import com.fenbevex.newsapps.view.article.ArticleWebviewLoader
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArticleListViewModel : BaseViewModel() {

    private var storeKey: String? = null
    private var startingTitle: String = ""
    /**
     * Read by ViewState's init when a state is built; left empty, the starting position stays 0.
     */
    private var startingId: String = ""
    private var deeplinkUrl: String? = null
    private var newsFeed: NewsFeed3? = null
    /**
     * Pending bookmark saved while the user is sent to log in; onStart replays it or drops it.
     */
    private var bookmarkItem: BookmarkItem? = null

    fun setStoreKey(storeKey: String, activity: BaseActivity) {
        this.storeKey = storeKey
        updateState(activity)
    }

    fun setDeepLinkUrl(deeplinkUrl: String, activity: BaseActivity) {
        this.deeplinkUrl = deeplinkUrl
        updateState(activity)
    }

    fun setFeed(feed: NewsFeed3, activity: BaseActivity) {
        newsFeed = feed
        updateState(activity)
    }

    fun setStartingTitle(title: String) {
        startingTitle = title
    }

    fun setStartingID(id: String) {
        startingId = id
    }

    fun isDeepLinkStory(): Boolean {
        return deeplinkUrl != null
    }

    /**
     * These LiveData objects are replaced in onCleared, so a reference held from before that no
     * longer receives updates.
     */
    var currentState = MutableLiveData<ViewState>()
    var articlePageNotFound = MutableLiveData<Boolean>()
    var loginForLink = MutableLiveData<String>()
    var error = MutableLiveData<Exception>()
    var bookmarkEvent = MutableLiveData<Pair<NewsItem3, Boolean>>()
    var loading = MutableLiveData(false)
    var webviewUrl = MutableLiveData<String>()

    private fun updateState(activity: BaseActivity) {
        // Bookmark ids are captured once, before any fetch starts, so a state built later in a
        // callback carries the ids from the time of this call.
        val bookmarkIds = userHubSessionRepository.currentSession.bookmarks.map { bookmark -> bookmark.newsItem.cmsId }.toSet()
        if (newsFeed != null) {
            createViewState(activity, bookmarkIds, newsFeed!!)
        } else {
            // Reached only when no feed was set; a deep link takes precedence over a store key,
            // and with neither nothing is published.
            if (deeplinkUrl != null) {
                viewModelScope.launch {
                    loading.postValue(true)

                    store.fetchDeepLinkItem(
                        deeplinkUrl!!,
                        { item ->
                            val feed = NewsFeed3()
                            feed.newsItems.add(item)
                            createViewState(activity, bookmarkIds, feed)
                        },
                        {
                            // Show a placeholder article when the deep link can't be loaded
                            val feed = NewsFeed3()
                            val newsItems = feed.newsItems
                            val promoTable = PromoTable(title = "Not Found")
                            // Type "story" and a non-empty title let this placeholder pass
                            // ViewState's story filter, and the deep link is kept as its link.
                            newsItems.add(NewsItem3(id = "not_found", type = "story", promoTable = promoTable, link = deeplinkUrl!!))
                            val state = ViewState(configuration, bookmarkIds, feed, true)

                            state.articleWebviewLoader = ArticleWebviewLoader(activity, feed.newsItems)
                            currentState.value = state
                            loading.value = false
                            val item = feed.newsItems.firstOrNull()
                            item?.let { analytics.log(Analytic.ARTICLE_OPEN_FROM_PUSH, it) }
                        }
                    )
                }
            } else if (storeKey != null) {
                viewModelScope.launch {
                    loading.postValue(true)
                    withContext(Dispatchers.Default) {
                    }
                    // If the cached feed fails, this falls back to fetchStories. A failure there
                    // ends the loading and is published as the error; no state is published.
                    store.getFeed3(
                        storeKey!!,
                        { feed -> createViewState(activity, bookmarkIds, feed) },
                        { fetchStories(activity, bookmarkIds) })
                }
            }
        }
    }

    /**
     * Called only as the fallback when the cached feed fails; it needs storeKey to be non-null.
     */
    internal fun fetchStories(activity: BaseActivity, bookmarkIds: Set<String>) {
        viewModelScope.launch {
            store.fetchFeed3(
                storeKey!!,
                { feed -> createViewState(activity, bookmarkIds, feed) },
                { throwable ->
                    loading.value = false
                    // A Throwable that is not an Exception, such as an Error, is wrapped so the
                    // error field's Exception type holds.
                    error.value = throwable as? Exception ?: Exception(throwable)
                }
            )
        }
    }

    /**
     * The loader gets articleList, the filtered and merged list, rather than the raw feed. Because
     * LiveData.setValue must run on the main thread, every callback that reaches here has to run
     * there too.
     */
    internal fun createViewState(activity: BaseActivity, bookmarkIds: Set<String>, feed: NewsFeed3) {
        val newState = ViewState(configuration, bookmarkIds, feed, true)
        newState.articleWebviewLoader = ArticleWebviewLoader(activity, newState.articleList)
        currentState.value = newState
        loading.value = false
    }

    fun onStart(activity: BaseActivity) {
        // An empty token means logged out, so the parked bookmark is replayed only after a login.
        // It is cleared either way, and a login that was abandoned drops it.
        if (bookmarkItem != null && userhubManager.currentSession.token.isNotEmpty()) {
            setBookmarkHidden(bookmarkItem!!.item, bookmarkItem!!.state, activity)
        }
        bookmarkItem = null
    }

    private var itemBeingRead: NewsItem3? = null
    private var startTime = -1L
    private var isFirstMove = true

    /**
     * The first call is the initially shown page and is not logged as a swipe; every later call
     * is.
     */
    fun movedToItem(item: NewsItem3) {
        if (!isFirstMove) {
            Log.i("Analytics", "Log open from pager swipe.")
            analytics.log(Analytic.ARTICLE_OPEN_FROM_PAGER_SWIPE, item)
        } else {
            isFirstMove = false
        }
        itemBeingRead = item
        startTime = System.currentTimeMillis()
    }

    fun trackParselyPageview(item: NewsItem3) {
        // The tracked URL is the station URL followed directly by the item path, with no separator
        // added. Nothing is tracked if the tracker, URL or path is null.
        val url = configuration.stationDetails.url
        val path = item.path
        val parselyTracker = ParselyTracker.sharedInstance()
        if (parselyTracker != null && url != null && path != null) {
            ParselyTracker.sharedInstance().trackPageview(url.plus(path), null, null, null)
        }
    }

    fun startParselyEngagement(item: NewsItem3) {
        val url = configuration.stationDetails.url
        val path = item.path
        val parselyTracker = ParselyTracker.sharedInstance()
        if (parselyTracker != null && url != null && path != null) {
            parselyTracker.startEngagement(url.plus(path), null)
        }
    }

    fun stopParselyEngagement() {
        val parselyTracker = ParselyTracker.sharedInstance()
        parselyTracker?.stopEngagement()
    }

    /**
     * Both bookmark and unbookmark route here without passing a direction; afterward the displayed
     * state is recomputed from the session, not from the tap.
     */
    private fun setBookmarkHidden(item: NewsItem3?, bookmarkState: MutableState<Boolean>, activity: BaseActivity) {

        if (item == null) {
            return
        }

        val currentSession = userhubManager.currentSession
        val link = item.itemLink()
        if ("" == currentSession.token) {
            // Remember the pending bookmark until the user has logged in
            bookmarkItem = BookmarkItem(item, bookmarkState)
            loginForLink.value = link
            return
        }

        val factory = NewsItemActionFactory(item, activity)
        factory.invokeAction(NewsItemActionFactory.BookmarkAction { _, _ ->
            applyCurrentItemBookmark(BookmarkItem(item, bookmarkState))
            bookmarkEvent.value = Pair(item, bookmarkState.value)
        })
    }

    fun bookmark(newsItem: NewsItem3, bookmarkState: MutableState<Boolean>, log: Boolean = true, activity: BaseActivity) {
        setBookmarkHidden(newsItem, bookmarkState, activity)
        if (log) analytics.log(Analytic.BOOKMARK, newsItem)
    }

    fun unbookmark(newsItem: NewsItem3, bookmarkState: MutableState<Boolean>, activity: BaseActivity) {
        setBookmarkHidden(newsItem, bookmarkState, activity)
    }

    private fun applyCurrentItemBookmark(bookmarkItem: BookmarkItem) {
        val currentBookmarks = userHubSessionRepository.currentSession.bookmarks.map { bookmark -> bookmark.newsItem.cmsId }.toSet()
        // This mutates the current state's set in place and does not re-post the LiveData, so
        // observers of currentState are not notified; the Compose state below drives the visible
        // change.
        currentState.value?.bookmarks = currentBookmarks.toMutableSet()
        bookmarkItem.state.value = currentBookmarks.contains(bookmarkItem.item.cmsId)
    }

    /**
     * Declared inner so its init can read the view model's startingId.
     */
    inner class ViewState(
        val configuration: NewsConfiguration,
        bookmarkIdsSet: Set<String>,
        val feed: NewsFeed3,
        val isShowingAds: Boolean
    ) {
        val isPaywallEnabled = false
        var bookmarks: Set<String>
        val articleList: MutableList<NewsItem3> = ArrayList()
        private var startingPosition = 0
        var articleWebviewLoader: ArticleWebviewLoader? = null

        init {
            bookmarks = HashSet<String>(bookmarkIdsSet)
            // Breaking items first, then ranked and regular stories that aren't already among them
            var combinedNewsItems = ArrayList<NewsItem3>()
            var breakingItemIds = ArrayList<String?>()
            for (breakingItem in feed.breakingItems) {
                breakingItemIds.add(breakingItem.id)
            }
            combinedNewsItems.addAll(feed.breakingItems)
            // Ranked and regular stories must have type "story" (any case) and a non-empty title,
            // and are dropped if a breaking item shares their id; breaking items themselves are
            // not filtered. For example, breaking [A], ranked [A, B, video C], news [D with empty
            // title, E] gives [A, B, E]. An id in both ranked and news lists appears twice.
            combinedNewsItems.addAll(feed.rankedItems.filter { story -> ("story".equals(story.type, true)) && !story.promoTable.title.isNullOrEmpty() && !breakingItemIds.contains(story.id); })
            combinedNewsItems.addAll(feed.newsItems.filter { story -> ("story".equals(story.type, true)) && !story.promoTable.title.isNullOrEmpty() && !breakingItemIds.contains(story.id); })
            var currentIndex = 0
            for (newsItem in combinedNewsItems) {
                articleList.add(newsItem)
                // If several items match, the last one wins; if none match, the position stays 0.
                if ((startingId.isNotEmpty() && newsItem.id == startingId)) {
                    startingPosition = currentIndex
                }
                currentIndex++
            }
        }

        fun startingPosition(): Int {
            return startingPosition
        }

        /**
         * Returns true as soon as DiffUtil dispatches any insert, remove, move or change. Identity
         * is the item id, and content uses NewsItem3's equals.
         */
        fun areArticlesDifferent(newList: List<NewsItem3>): Boolean {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = articleList.size

                override fun getNewListSize(): Int = newList.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    articleList[oldItemPosition].id == newList[newItemPosition].id

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    articleList[oldItemPosition] == newList[newItemPosition]
            })
            val differenceCallback = DifferenceCallback()
            diffResult.dispatchUpdatesTo(differenceCallback)
            return differenceCallback.changed
        }

        override fun equals(other: Any?): Boolean {
            if (other is ViewState) {
                // Configuration and the raw feed are not compared; two states with the same ads
                // flag, bookmark set and article list count as equal.
                return isShowingAds == other.isShowingAds && bookmarks == other.bookmarks && !areArticlesDifferent(other.articleList)
            }
            return false
        }

        // Hashes only what equals compares.
        override fun hashCode(): Int {
            var result = isShowingAds.hashCode()
            result = 31 * result + bookmarks.hashCode()
            result = 31 * result + articleList.hashCode()
            return result
        }

        // Records whether any list update was dispatched
        private inner class DifferenceCallback : ListUpdateCallback {
            var changed = false

            override fun onInserted(position: Int, count: Int) {
                changed = true
            }

            override fun onRemoved(position: Int, count: Int) {
                changed = true
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                changed = true
            }

            /**
             * Fired for items whose ids match but whose contents differ.
             */
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                changed = true
            }
        }
    }

    /**
     * Pairs an item with the Compose state that shows its bookmark, so the state can be updated
     * after the action finishes.
     */
    data class BookmarkItem(val item: NewsItem3, val state: MutableState<Boolean>)

    override fun onCleared() {
        /**
         * Fresh, empty LiveData instances replace the old ones before the base class clears up;
         * the loading field is reset to false rather than left empty.
         */
        currentState = MutableLiveData()
        articlePageNotFound = MutableLiveData()
        loginForLink = MutableLiveData()
        error = MutableLiveData()
        bookmarkEvent = MutableLiveData()
        loading = MutableLiveData(false)
        webviewUrl = MutableLiveData()
        super.onCleared()
    }
}

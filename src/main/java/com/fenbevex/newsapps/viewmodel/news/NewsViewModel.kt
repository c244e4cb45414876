/*
 * Holds the state of a tabbed news screen: the feed tabs, one LiveData feed per tab, the loading
 * and refresh flags, and saved pager and list positions. Sections arrive through
 * onSectionsSuccess, which puts two fixed feed tabs in front of the downloaded ones and orders
 * those two by the "home_screen_default" preference. It then applies links stored earlier by
 * updateSegmentFeedLink and requests every tab's stories silently. Each tab's feed is stored in
 * segmentData3 under its title, so tabs are matched by title throughout. getSegmentStories does
 * nothing until sectionsDownloaded is true, and nextPageLoadingFeeds lets only one next-page
 * request per title start until it finishes.
 */
package com.fenbevex.newsapps.viewmodel.news

import android.content.Context
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Priority
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.news.v3.ImageSize
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.sections.v3.CarouselItem
import com.fenbevex.newsapps.model.sections.v3.NewsTab
import com.fenbevex.newsapps.model.sections.v3.Sections
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.utils.base.preloadImage
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import kotlinx.coroutines.launch
import java.util.LinkedList
import kotlin.math.min

class NewsViewModel : BaseViewModel() {
    var segmentNewsItems: MutableLiveData<List<NewsItem>> = MutableLiveData()
    var segmentNewsTabs3: MutableLiveData<List<NewsTab>> = MutableLiveData()

    var loading: MutableLiveData<Boolean> = MutableLiveData()
    var refreshing: MutableLiveData<Boolean> = MutableLiveData()
    val error: MutableLiveData<Exception> = MutableLiveData()

    var sectionsLoading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts false and is set true only in onSectionsSuccess; getSegmentStories returns early
     * until then.
     */
    var sectionsDownloaded: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Receives the failure of a next-page load started by moreSegmentStories.
     */
    var autoLoadError: MutableLiveData<Throwable> = MutableLiveData()

    private var onceNewsFromEmpty: Boolean = false
    /**
     * Ensures the placeholder tabs are built only on the first sections failure; later failures
     * just clear refreshing.
     */
    private var onceSectionsError: Boolean = false

    /**
     * Keyed by tab title. setupSegmentLiveData creates the entries, and onSegmentStoriesSuccess
     * uses !!, so a title without an entry throws there.
     */
    val segmentData3: HashMap<String, MutableLiveData<NewsFeed3>> = HashMap()

    private var featuredCarouselItems: List<CarouselItem> = LinkedList()
    fun getFeaturedCarouselItems() : List<CarouselItem> = featuredCarouselItems

    /**
     * Titles whose next-page request is still running; moreSegmentStories skips these.
     */
    var nextPageLoadingFeeds: MutableSet<String> = LinkedHashSet()

    /**
     * Links set by updateSegmentFeedLink while no tabs existed; onSectionsSuccess replays them but
     * does not remove them.
     */
    private var pendingTabUrls: MutableMap<String, String> = mutableMapOf()

    /**
     * Read once when the view model is built; used both as tab titles and for the swap checks in
     * applyTabOrderPreference.
     */
    var firstFeedTitle: String = NewsConfiguration.firstNonSectionNewsFeedTitle()
    var secondFeedTitle: String = NewsConfiguration.secondNonSectionNewsFeedTitle()

    var saveState = SaveState()

    /**
     * Only stores Compose pager, list and grid states so the screen can reuse them; nothing here
     * reads them.
     */
    class SaveState() {
        var pagerState: PagerState? = null
        var listStates: Array<LazyListState>? = null
        var gridStates: Array<LazyGridState>? = null
    }

    /**
     * Runs getNewsLoad in viewModelScope, so the work is cancelled when the view model is cleared.
     */
    fun getNews(context: Context, fetch: Boolean = true) {
        viewModelScope.launch {
            getNewsLoad(fetch, this@NewsViewModel, context)
        }
    }

    fun onSectionsSuccess(context: Context, data : Sections, fetch: Boolean = true) {
        // Set first so the getSegmentStories calls in the callback below pass their guard.
        sectionsDownloaded.value = true
        Log.d("Top Stories data", data.toString())

        val sections: MutableList<NewsTab> = LinkedList()
        sections.add(0, NewsTab().withTitle(firstFeedTitle).withItemType("feed").withLink(urls.news))    // Add in the first feed as the first tab
        sections.add(1, NewsTab().withTitle(secondFeedTitle).withItemType("feed").withLink(urls.mostRecent))    // Add in the Most Recent feed as the second tab
        sections.addAll(data.newsTabs)

        // The reorder publishes sections to segmentNewsTabs3 before the callback runs, so
        // updateSegmentFeedLink and the tab lookups inside it see the new tabs.
        applyTabOrderPreference(sections) {
            for ((tabTitle, link) in this.pendingTabUrls) {
                updateSegmentFeedLink(tabTitle, link)
            }

            // Feeds to be auto-loaded silently
            featuredCarouselItems = data.carousel
            val feedsToAutoLoad: List<String> = getSegmentTitles(sections)

            // Every tab is requested, including the two fixed feeds, with silent = true.
            for (title in feedsToAutoLoad) {
                getSegmentStories(context, title, fetch, silent = true)
            }
            Log.i("Data loading", "Segment titles ${String.format("%s", feedsToAutoLoad)}")

            // Setup our live data
            setupSegmentLiveData(sections)

            refreshing.value = false
        }

        // Runs after the callback returns, because the callback is called synchronously.
        for (carouselItem in data.carousel) {
            preloadImage(context, carouselItem.image, Priority.LOW)
        }
    }

    fun onSectionsError() {
        if (!onceSectionsError) {
            // Placeholder feed tabs shown when the sections could not be loaded
            val fakeSections = arrayOf(firstFeedTitle, secondFeedTitle, "Local News", "National", "Sports")
            val sections = ArrayList<NewsTab>()
            for (title in fakeSections) {
                sections.add(NewsTab().withTitle(title).withItemType("feed"))
            }
            segmentNewsTabs3.value = sections

            refreshing.value = false
            onceNewsFromEmpty = false
            onceSectionsError = true
        } else {
            onceNewsFromEmpty = false
            refreshing.value = false
        }

    }

    fun getSegmentStories(context: Context, segmentTitle: String, fetch: Boolean = true, manualRefresh: Boolean = false, silent: Boolean = false) {
        // Returns silently before sections succeed; a title with no matching tab also does
        // nothing.
        if (sectionsDownloaded.value != true) return
        val segmentNewsTab: NewsTab? = getNewsTabForSegmentTitle(segmentTitle)

        segmentNewsTab?.let {
            viewModelScope.launch {
                getSegmentStoriesLoad(fetch, manualRefresh, this@NewsViewModel, silent, it, context, segmentTitle)
            }
        }
    }

    fun onSegmentStoriesSuccess(context: Context, sectionTitle: String, data : NewsFeed3, manualRefresh: Boolean) {
        Log.d("Segment feed data", data.toString())
        segmentData3[sectionTitle]!!.value = data

        onceNewsFromEmpty = false
        // manualRefresh decides which flag is cleared, the same as in onSegmentStoriesError.
        if (manualRefresh) {
            refreshing.value = false
        } else {
            loading.value = false
        }

        preloadThumbnails(context, sectionTitle, data)
    }

    private fun preloadThumbnails(context: Context, sectionTitle: String, data: NewsFeed3) {
        // Read on every call, with "Top News" as the default.
        val homeScreenPreference: String = prefsRepository.getStringPreference(
            "home_screen_default",
            "Top News"
        )

        // Live video thumbnails get IMMEDIATE priority; a null URL is skipped.
        for (liveVideo in data.liveVideos) {
            liveVideo.thumbnailUrl?.let { preloadImage(context, it, Priority.IMMEDIATE) }
        }

        // hasRankedItems is left false here, so ranked item 0 gets the larger image size.
        for ((index, item) in data.rankedItems.withIndex()) {
            preloadImage(
                context,
                thumbnailUrlForFeedItemAtIndex(context, item, index),
                if (homeScreenPreference == "Top News") Priority.IMMEDIATE else Priority.HIGH
            )
        }

        // Only the first ten news items are preloaded: 25 items give indices 0 to 9, and 4 items
        // give all 4. They get IMMEDIATE only when both the preference and this section are "Most
        // Recent".
        val preloadedNewsItems = data.newsItems.subList(0, min(data.newsItems.size, 10))
        for ((index, item) in preloadedNewsItems.withIndex()) {
            preloadImage(
                context,
                thumbnailUrlForFeedItemAtIndex(context, item, index, data.rankedItems.isNotEmpty()),
                if (homeScreenPreference == "Most Recent" && sectionTitle == "Most Recent") Priority.IMMEDIATE else Priority.NORMAL
            )
        }
    }

    /**
     * "section" items always use their plain imageUrl. For other items, index 0 with no ranked
     * items gets the larger size (tablet TABLET_THUMBNAIL, phone PHONE_THUMBNAIL_LARGE); other
     * items get tablet PHONE_THUMBNAIL_LARGE or phone PHONE_THUMBNAIL. For example, a phone at
     * index 0 with ranked items present gets PHONE_THUMBNAIL.
     */
    private fun thumbnailUrlForFeedItemAtIndex(context: Context, item: NewsItem3, index: Int, hasRankedItems: Boolean = false): String {
       return when (item.type) {
            "section" -> item.imageUrl
            else -> when (Utils.isTablet(context)) {
                true -> when (index == 0 && !hasRankedItems) {
                    true -> item.imageUrl(ImageSize.TABLET_THUMBNAIL)
                    false -> item.imageUrl(ImageSize.PHONE_THUMBNAIL_LARGE)
                }
                false -> when (index == 0 && !hasRankedItems) {
                    true -> item.imageUrl(ImageSize.PHONE_THUMBNAIL_LARGE)
                    false -> item.imageUrl(ImageSize.PHONE_THUMBNAIL)
                }
            }
        }
    }

    fun onSegmentStoriesError(manualRefresh: Boolean) {
        onceNewsFromEmpty = false
        if (manualRefresh) {
            refreshing.value = false
        } else {
            loading.value = false
        }
    }

    fun moreSegmentStories(segmentTitle: String) {
        val segmentNewsTab: NewsTab? = getNewsTabForSegmentTitle(segmentTitle)

        segmentNewsTab?.let { nonNullSegmentNewsTab ->
            if (!nextPageLoadingFeeds.contains(segmentTitle)) {
                // Added before launching, so a repeat call for the same title before a callback
                // runs is ignored.
                nextPageLoadingFeeds.add(segmentTitle)
                viewModelScope.launch {
                    store.appendNextPage3(
                        nonNullSegmentNewsTab,
                        { newsFeed ->
                            segmentData3[segmentTitle]?.value = newsFeed
                            // Removed on both success and failure so the tab can page again.
                            nextPageLoadingFeeds.remove(segmentTitle)
                        },
                        { throwable ->
                            Log.e("Segment feed data", throwable.toString())
                            nextPageLoadingFeeds.remove(segmentTitle)
                            autoLoadError.value = throwable
                        }
                    )
                }
            }
        }
    }

    /**
     * Updates the link of the feed tab with the given title. If the tabs aren't set up yet, the url is
     * kept until they are.
     */
    fun updateSegmentFeedLink(segmentTitle: String, url: String) {
        // Only feed tabs with exactly this title change, and they change in place without a new
        // value being set, so observers are not notified. If tabs exist but none match, the url is
        // dropped rather than kept.
        segmentNewsTabs3.value?.let { newsTabs ->
            for (newsTab in newsTabs) {
                if (newsTab.title == segmentTitle && newsTab.itemType == "feed") {
                    newsTab.link = url
                }
            }
        } ?: run {
            // A later url for the same title overwrites the earlier one.
            pendingTabUrls[segmentTitle] = url
        }
    }

    /**
     * False for a null title or a tab with no loaded feed; otherwise store.hasNext decides.
     */
    fun hasNext(segmentTitle: String?): Boolean {
        if (segmentTitle == null) return false
        val newsFeed3 = segmentData3[segmentTitle]?.value
        return if (newsFeed3 == null) {
            false
        } else {
            store.hasNext(newsFeed3)
        }
    }

    private fun getNewsTabForSegmentTitle(segmentTitle: String): NewsTab? {
        // Returns the first tab with an exact, case-sensitive title match, or null when the tabs
        // are not set yet.
        segmentNewsTabs3.value?.let { newsTabs ->
            for (segmentNewsTab in newsTabs) {
                if (segmentTitle == segmentNewsTab.title) {
                    return segmentNewsTab
                }
            }
        }

        return null
    }

    /**
     * Titles in tab order; duplicates are kept.
     */
    private fun getSegmentTitles(newsTabs: List<NewsTab>): List<String> {
        val segmentTitles = LinkedList<String>()
        for (newsTab in newsTabs) {
            segmentTitles.add(newsTab.title)
        }
        return segmentTitles
    }

    private fun setupSegmentLiveData(newsTabs: List<NewsTab>) {
        for (newsTab in newsTabs) {
            segmentData3[newsTab.title] = MutableLiveData()
        }
    }

    /**
     * Reorders the current tabs and sets them again on segmentNewsTabs3.
     */
    fun updateTabOrderFromPreference(preference: String) {
        applyTabOrderPreference(null, preference)
    }

    /**
     * The preference is read, the tabs are reordered and published, and only then is the callback
     * given the preference.
     */
    private fun applyTabOrderPreference(newsTabs: MutableList<NewsTab>?, preferenceCallback: (String) -> Unit) {
        val userPreference: String = prefsRepository.getStringPreference(
            "home_screen_default",
            "Top News"
        )

        applyTabOrderPreference(
            newsTabs,
            userPreference
        )

        preferenceCallback(userPreference)
    }

    private fun applyTabOrderPreference(
        newsTabs: MutableList<NewsTab>? = null,
        preference: String
    ) {
        // Works on the given list in place, otherwise on a copy of the current tabs, otherwise on
        // an empty list.
        val tabs = newsTabs ?: segmentNewsTabs3.value?.toMutableList() ?: mutableListOf()

        // Check if we have at least two tabs to swap
        if (tabs.size >= 2) {
            // Decide which tabs to swap based on user preference
            when (preference) {
                "Most Recent",
                "World News" -> {
                    // Swap tabs if the first feed is currently first
                    if (tabs.first().title.lowercase() == firstFeedTitle.lowercase()) {
                        // Example: [first feed, second feed, Local]; the two removals take both
                        // feeds, then adding firstTab and then secondTab at 0 gives [second feed,
                        // first feed, Local].
                        val firstTab = tabs.removeAt(0)
                        val secondTab = tabs.removeAt(0)
                        tabs.add(0, firstTab)
                        tabs.add(0, secondTab)
                    }
                }
                else -> {
                    // Swap tabs if the second feed is currently first
                    if (tabs.first().title.lowercase() == secondFeedTitle.lowercase()) {
                        val firstTab = tabs.removeAt(0)
                        val secondTab = tabs.removeAt(0)
                        tabs.add(0, firstTab)
                        tabs.add(0, secondTab)
                    }
                }
            }
        }

        // Update the LiveData with the reordered tabs
        segmentNewsTabs3.value = tabs
    }

}

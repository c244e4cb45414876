/*
 * Runs a search through the store and publishes each answer twice: as a v3 feed, and as a feed of
 * video items built from the same results. The query, scope and sort of the latest call are kept
 * so that refreshData can repeat it. Either loading or refreshing is raised before the call,
 * depending on the refresh flag, and both are cleared whether the store succeeds or fails.
 */
package com.fenbevex.newsapps.viewmodel.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenbevex.newsapps.model.news.NewsFeed
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.Sort
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel
import kotlinx.coroutines.launch

// The results of a story or video search, as the feeds show them: searchResults3 for stories and
// searchResults (video items) for videos.
class SearchViewModel : BaseViewModel() {
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    var refreshing: MutableLiveData<Boolean> = MutableLiveData()
    var searchResults3: MutableLiveData<NewsFeed3> = MutableLiveData()
    var searchResults: MutableLiveData<NewsFeed> = MutableLiveData()

    /**
     * Each search call overwrites these, and refreshData reads them back. Before any search, a
     * refresh repeats an empty story search sorted by relevance.
     */
    private var query: String = ""
    private var scope: Scope = Scope.STORY_SEARCH
    private var sort: Sort = Sort.RELEVANCE

    fun search(query: String, scope: Scope, sort: Sort = Sort.RELEVANCE, refresh: Boolean = false) {
        this.query = query
        this.scope = scope
        this.sort = sort
        if (refresh) refreshing.value = true else loading.value = true
        viewModelScope.launch {
            store.getSortedSearchResults(sort, scope, query, { results ->
                searchResults3.value = NewsFeed3(newsItems = results.newsItems)
                // Both feeds come from the same newsItems, so the story feed and the video feed
                // always hold the same items in the same order.
                searchResults.value = NewsFeed(results.newsItems.map { it.toNewsItemForVideo() }.toMutableList())
                loading.value = false
                refreshing.value = false
            }, {
                loading.value = false
                refreshing.value = false
            })
        }
    }

    // Runs the last search again.
    fun refreshData() {
        search(query, scope, sort, refresh = true)
    }
}

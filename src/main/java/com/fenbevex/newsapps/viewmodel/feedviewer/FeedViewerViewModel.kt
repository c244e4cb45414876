/*
 * Exposes a news feed and separate loading and refreshing flags as LiveData for a view to observe.
 * fetchFeed loads a feed by url through the store, while getBookmarks shows the session's
 * bookmarks as a feed and, on refresh, reloads them first. Both clear the flags on success or
 * failure.
 */
package com.fenbevex.newsapps.viewmodel.feedviewer

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.viewmodel.base.BaseViewModel

import kotlinx.coroutines.launch

class FeedViewerViewModel : BaseViewModel() {

    var newsFeed: MutableLiveData<NewsFeed3> = MutableLiveData()
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    var refreshing: MutableLiveData<Boolean> = MutableLiveData()

    fun fetchFeed(url: String, refresh: Boolean = false) {
        if (refresh) {
            refreshing.value = true
        } else {
            // Unlike the other flag writes, this uses postValue, so observers receive it later on
            // the main thread.
            loading.postValue(true)
        }
        viewModelScope.launch {
            store.fetchFeed3(url, {
                Log.d("Feed data", it.toString())
                newsFeed.value = it
                loading.value = false
                refreshing.value = false
            }, {
                loading.value = false
                refreshing.value = false
            })
        }
    }

    fun getBookmarks(refresh: Boolean = false) {
        // The session is read once, so the async success callback writes into this same object.
        val currentSession = userHubSessionRepository.getCurrentSession()

        if (refresh) {
            refreshing.value = true
            viewModelScope.launch {
                store.fetchBookmarks({
                    Log.d("Feed data", it.toString())
                    // Saving the fetched bookmarks on the session lets the non-refresh call below
                    // publish them as the feed.
                    currentSession.bookmarks = it.toMutableList()
                    loading.value = false
                    refreshing.value = false
                    // Publish the refreshed bookmarks as a feed
                    getBookmarks(false)
                }, {
                    loading.value = false
                    refreshing.value = false
                })
            }
        } else {
            // Each bookmark contributes its newsItem, so no bookmarks gives an empty feed.
            newsFeed.value = NewsFeed3().apply {
                newsItems = currentSession.bookmarks.map { it.newsItem }.toMutableList()
            }
            loading.value = false
        }
    }
}

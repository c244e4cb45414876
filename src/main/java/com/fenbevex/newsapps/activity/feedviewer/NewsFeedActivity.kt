/*
 * Shows one feed from the URL extra: onCreate sets a NewsFeedView keyed by that URL and asks the
 * view model to fetch it only on a fresh start.
 */
package com.fenbevex.newsapps.activity.feedviewer

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.view.news.Mode
import com.fenbevex.newsapps.view.news.NewsFeedView
import com.fenbevex.newsapps.viewmodel.feedviewer.FeedViewerViewModel

// Shows one news feed (its URL in the intent) through FeedViewerViewModel.
class NewsFeedActivity : BaseActivity() {
    private val viewModel: FeedViewerViewModel by viewModels()

    /**
     * Read from the intent on each access. A missing extra gives an empty string, which then
     * serves as both the store key and the fetch URL.
     */
    val url: String
        get() = intent.getStringExtra(URL) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NewsFeedView(Mode.SINGLE_FEED, this, viewModel, feedStoreKey = url, landscapeState = remember { mutableStateOf(isLandscape) })
        }
        // Fetches only on a fresh start; a recreated activity relies on the view model that
        // viewModels() keeps across configuration changes.
        if (savedInstanceState == null) viewModel.fetchFeed(url)
    }

    companion object {
        const val URL = "url"
    }
}

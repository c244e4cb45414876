/*
 * Lists the reader's bookmarks on one feed screen: the content is a NewsFeedView in SINGLE_FEED
 * mode bound to the activity's FeedViewerViewModel, and the load is requested right after the
 * content is set.
 */
package com.fenbevex.newsapps.activity.bookmarks

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.view.news.Mode
import com.fenbevex.newsapps.view.news.NewsFeedView
import com.fenbevex.newsapps.viewmodel.feedviewer.FeedViewerViewModel

// Shows the signed-in reader's bookmarked stories through FeedViewerViewModel.
class BookmarksActivity : BaseActivity() {
    private val viewModel: FeedViewerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The remembered state starts from the orientation at first composition, and this
            // screen does not update it afterwards.
            NewsFeedView(Mode.SINGLE_FEED, this, viewModel, landscapeState = remember { mutableStateOf(isLandscape) })
        }
        // Runs on every onCreate, recreation included, so bookmarks are requested again even when
        // the view model survived.
        viewModel.getBookmarks(true)
    }
}

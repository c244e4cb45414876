/*
 * Takes the search scope from the intent and shows a back button and a text field above a results
 * list. Every non-blank edit calls viewModel.search with the text and that scope. Below the field,
 * video search uses VideoFeedView and every other scope uses NewsFeedView, both in SEARCH mode on
 * the same SearchViewModel. The typed text lives in rememberSaveable state, so it survives
 * recreation. Tapping a video opens ContinuousPlaybackActivity with that query.
 */
package com.fenbevex.newsapps.activity.search

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.video.ContinuousPlaybackActivity
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.model.news.v3.Sort
import com.fenbevex.newsapps.view.base.BackButton
import com.fenbevex.newsapps.view.base.EXTRA_SEARCH_SCOPE
import com.fenbevex.newsapps.view.base.TransparentWhiteCursorTextField
import com.fenbevex.newsapps.view.news.Mode
import com.fenbevex.newsapps.view.news.NewsFeedView
import com.fenbevex.newsapps.view.video.VideoFeedView
import com.fenbevex.newsapps.viewmodel.search.Scope
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel

// The search screen that the toolbar's search entry opens: a query field over the results feed.
class SearchActivity : BaseActivity() {
    private val viewModel: SearchViewModel by viewModels()

    // False while the results feed has nothing to scroll.
    var queryFragmentScrollable: Boolean = true
        private set

    /**
     * Writes queryFragmentScrollable, whose own setter is private.
     */
    fun setQueryFragmentScrollable(scrollable: Boolean) {
        queryFragmentScrollable = scrollable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The as? cast gives null when the extra is missing or is not a Scope, and either case
        // falls back to STORY_SEARCH.
        val scope = intent.getSerializableExtra(EXTRA_SEARCH_SCOPE) as? Scope ?: Scope.STORY_SEARCH
        setContent {
            // Saved in the instance state, so after a rotation the field shows the same text.
            var query by rememberSaveable { mutableStateOf("") }
            Column(Modifier.fillMaxSize().background(colorResource(R.color.color_primary))) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    BackButton { finish() }
                    // Each edit updates the field, but only non-blank text is searched: typing
                    // "ab" searches "a" and then "ab", while deleting back to "" or typing only
                    // spaces sends no search.
                    TransparentWhiteCursorTextField(
                        modifier = Modifier.weight(1f).padding(end = 20.dp)
                            .background(colorResource(R.color.color_primary_alt)).padding(12.dp),
                        text = query,
                        hint = stringResource(R.string.search_hint),
                        onStringChanged = {
                            query = it
                            if (it.isNotBlank()) viewModel.search(it, scope)
                        }
                    )
                }
                // Videos are listed as the Watch tab lists them, and a tapped one plays with the other results.
                if (scope == Scope.VIDEO_SEARCH) {
                    // The remembered empty NewsItem and the landscape flag are created once per
                    // composition and kept across recompositions. A tapped video passes the query,
                    // the relevance sort title and its stream URL, so the player builds its list
                    // from the same search and starts at that video.
                    VideoFeedView(Mode.SEARCH, viewModel, remember { mutableStateOf(NewsItem()) },
                        landscapeState = remember { mutableStateOf(isLandscape) },
                        itemClickListener = { video, _ ->
                            startActivity(ContinuousPlaybackActivity.intentForQuery(this@SearchActivity, query, Sort.RELEVANCE.title, video.streamUrl))
                        },
                        listState = rememberLazyListState(), gridState = rememberLazyGridState())
                } else {
                    // The landscape state captures isLandscape when it is first composed and is
                    // remembered from then on.
                    NewsFeedView(Mode.SEARCH, this@SearchActivity, viewModel, landscapeState = remember { mutableStateOf(isLandscape) })
                }
            }
        }
    }
}

/*
 * Holds the Compose state shared by the article pager and its toolbar. A position of -1 means the
 * starting page is unknown, and the pager waits until it is set.
 */
package com.fenbevex.newsapps.view.article

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.fenbevex.newsapps.fragment.article.ArticleViewHolder
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.base.Utils

class ArticleListViewState(
    context: Context,
    val articlesState: MutableState<List<NewsItem3>> = mutableStateOf(listOf()),
    val positionState: MutableIntState = mutableIntStateOf(-1),
    val bookmarkState: MutableState<Boolean> = mutableStateOf(false),
    val fullscreenState: MutableState<Boolean> = mutableStateOf(false),
    val landscapeState: MutableState<Boolean> = mutableStateOf(Utils.isLandscape(context))
) {
    /**
     * Maps each page index to the holder the pager registers when that page is composed.
     */
    val articleViewHolders: HashMap<Int, ArticleViewHolder> = hashMapOf()
    /**
     * Replaced when the pager creates a new loader, which first destroys this one.
     */
    var articleLoader: ArticleWebviewLoader? = null

}

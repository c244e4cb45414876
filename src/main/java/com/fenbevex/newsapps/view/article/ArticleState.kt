package com.fenbevex.newsapps.view.article

import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.fenbevex.newsapps.fragment.article.featuredasset.FeaturedAssetViewHolder

/**
 * The state one article page draws from ([ArticleView]); its [ArticleViewHolder] owns and updates it.
 */
class ArticleState(
    val articleWebView: View,
    val landscapeState: MutableState<Boolean>,
    val fullscreenState: MutableState<Boolean>,
    val recommendationOnClick: (OBRecommendation) -> Unit,
) {
    /**
     * Unlike the other fields this is a var, so a new ScrollState can replace it; read it each
     * time rather than keeping an old reference.
     */
    var articleScrollState: ScrollState = ScrollState(0)
    /**
     * A page starts out loading, and the related-stories block starts unrequested.
     */
    val loadingState = mutableStateOf(true)
    val loadOutbrainState = mutableStateOf(false)
    val bottomPaddingState = mutableIntStateOf(0)
    val showCustomViewState = mutableStateOf(false)
    val customViewState = mutableStateOf<View?>(null)
    val customViewLayoutChangedToggle = mutableStateOf(false)
    val showCopyrightState = mutableStateOf(true)
    val mediaCountVisibleState = mutableStateOf(false)
    val mediaCountState = mutableIntStateOf(0)
    val listeners: MutableList<Listener> = mutableListOf()
    val featuredAssetListeners: MutableList<FeaturedAssetViewHolder.Listener> = mutableListOf()

    // Told about the page's scrolling and the media count badge.
    interface Listener {
        fun onScrollChange(scroll: Int, maxScroll: Int)

        fun onMediaCountViewClick()
    }
}

package com.fenbevex.newsapps.fragment.article

import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.fragment.article.featuredasset.FeaturedAssetViewHolder
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.video.NewsVideoPlayerDestroyer
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.article.ArticleState
import com.fenbevex.newsapps.view.article.ArticleView
import com.fenbevex.newsapps.view.article.ArticleWebView
import com.fenbevex.newsapps.view.article.ArticleWebviewLoader
import kotlinx.coroutines.launch

/**
 * One article page: owns the page's [ArticleState], its featured asset and its body web view (taken
 * from the loader), renders [ArticleView] and passes the page's clicks to the hosting activity when
 * it is a [Delegate].
 */
class ArticleViewHolder(
    private val context: BaseActivity,
    val item: NewsItem3,
    val position: Int,
    articleLoader: ArticleWebviewLoader,
    private val videoPlayerDestroyer: NewsVideoPlayerDestroyer,
    private val isWeatherStory: Boolean = false,
    // Told of each link tapped in the body; false leaves the link to this holder, which opens it.
    private val onLinkClick: (String, Int) -> Boolean = { _, _ -> false },
    // Shared with the pager, whose toolbar and swiping stop while the page's video fills the screen.
    fullscreenState: MutableState<Boolean> = mutableStateOf(false),
) : ArticleState.Listener, FeaturedAssetViewHolder.Listener, ArticleWebView.Listener {

    interface Delegate {
        val isShowingAds: Boolean
        val isPaywallEnabled: Boolean

        fun clickedMediaButtonAtPosition(holder: ArticleViewHolder, view: View, position: Int)

        fun clickedOBRecommendation(holder: ArticleViewHolder, obRecommendation: OBRecommendation)

        fun clickedOBDisclosure(holder: ArticleViewHolder, obRecommendation: OBRecommendation)

        fun clickedOBLogo(holder: ArticleViewHolder, url: String)

        fun goFullscreen()

        fun exitFullscreen()
    }

    // Told when the featured video enters or leaves full screen.
    interface VideoPlaybackListener {
        fun onVideoEnterFullscreen()

        fun onVideoExitFullscreen()
    }

    private val delegate: Delegate? = context as? Delegate
    private val webView: ArticleWebView = articleLoader.webViewFor(item)
    private val videoPlaybackListeners = mutableListOf<VideoPlaybackListener>()
    val featuredAssetViewHolder = FeaturedAssetViewHolder(context, item, fullscreenState)
    val state = ArticleState(
        articleWebView = webView,
        landscapeState = mutableStateOf(Utils.isLandscape(context)),
        fullscreenState = fullscreenState,
        recommendationOnClick = { delegate?.clickedOBRecommendation(this, it) }
    )

    init {
        state.listeners.add(this)
        state.featuredAssetListeners.add(this)
        state.mediaCountState.intValue = item.leadItems.size
        state.mediaCountVisibleState.value = item.leadItems.isNotEmpty()
        state.showCopyrightState.value = !item.copyright.isNullOrEmpty()
        // Related stories load as soon as the page exists.
        state.loadOutbrainState.value = true
        webView.listener = this
    }

    @Composable
    fun ArticleViewContainer() {
        ArticleView(state, this, featuredAssetViewHolder, isWeatherStory, position, videoPlayerDestroyer)
    }

    fun registerVideoPlaybackListener(listener: VideoPlaybackListener) {
        videoPlaybackListeners.add(listener)
    }

    fun pause() {
        webView.onPause()
        featuredAssetViewHolder.pause()
    }

    fun resume() {
        webView.onResume()
    }

    // A weather story in the background stops its web view's work until it is shown again.
    fun setWeatherStoryBackground(background: Boolean) {
        if (background) webView.onPause() else webView.onResume()
    }

    fun configurationChanged(newConfig: Configuration) {
        state.landscapeState.value = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    // The multiplier scales the body text (1 = normal).
    fun applyTextSizeSettings(multiplier: Float) {
        webView.applyTextSize(multiplier)
    }

    fun scrollToTop() {
        context.lifecycleScope.launch { state.articleScrollState.scrollTo(0) }
    }

    override fun onScrollChange(scroll: Int, maxScroll: Int) {
    }

    override fun onMediaCountViewClick() {
        delegate?.clickedMediaButtonAtPosition(this, webView, position)
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {
        state.fullscreenState.value = fullscreen
        if (fullscreen) {
            delegate?.goFullscreen()
            videoPlaybackListeners.forEach { it.onVideoEnterFullscreen() }
        } else {
            delegate?.exitFullscreen()
            videoPlaybackListeners.forEach { it.onVideoExitFullscreen() }
        }
    }

    override fun onLinkClicked(url: String): Boolean {
        if (!onLinkClick(url, position)) {
            context.openWebViewWithUrl(url)
        }
        return true
    }

    override fun onPageFinished() {
        state.loadingState.value = false
    }

    companion object {
        fun viewHolderForWeatherStory(
            activity: BaseActivity,
            item: NewsItem3,
            loader: ArticleWebviewLoader,
            videoPlayerDestroyer: NewsVideoPlayerDestroyer
        ): ArticleViewHolder = ArticleViewHolder(activity, item, 0, loader, videoPlayerDestroyer, isWeatherStory = true)
    }
}

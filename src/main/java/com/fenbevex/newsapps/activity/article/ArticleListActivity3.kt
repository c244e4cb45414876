/*
 * Shows a pager of news articles drawn by Compose and driven by ArticleListViewModel. The
 * companion's intent builders choose the article source: a feed handed over through a static
 * field, a store key, or a deep-link URL. onCreate passes that source, plus the starting id and
 * title, to the view model. The view model's currentState feeds renderState, which pushes the
 * article list and start position into ArticleListViewState only when the list changed. The
 * Compose view reports page changes through onArticleChanged, which sets the visible holder used
 * by bookmarking, text sizing, pause/resume and saved state.
 */
package com.fenbevex.newsapps.activity.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Outbrain
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.article.gallery.MediaGalleryActivity
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.webview.OutbrainWebViewActivity
import com.fenbevex.newsapps.activity.webview.WebViewActivity
import com.fenbevex.newsapps.application.NewsApplication
import com.fenbevex.newsapps.application.showError
import com.fenbevex.newsapps.fragment.article.ArticleViewHolder
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.article.TextSizeSettings
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.article.ArticleListView
import com.fenbevex.newsapps.view.article.ArticleListViewState
import com.fenbevex.newsapps.viewmodel.article.ArticleListViewModel

/**
 * Implements ArticleViewHolder.Delegate, so article holders send media, Outbrain and fullscreen
 * clicks to this activity.
 */
class ArticleListActivity3 : BaseActivity(), ArticleViewHolder.Delegate {
    private val viewModel: ArticleListViewModel by viewModels()
    lateinit var articleListViewState: ArticleListViewState
    /**
     * Last rendered view state. It stays null until the view model first emits, and until then the
     * ad and paywall flags below report false.
     */
    private var currentState: ArticleListViewModel.ViewState? = null

    /**
     * Holder of the page now on screen, set in onArticleChanged. It stays null until the view
     * reports a first page, so pause, resume and text sizing do nothing before then.
     */
    private var articleViewHolder: ArticleViewHolder? = null
    /**
     * Set together with articleViewHolder in onArticleChanged. The bookmark event observer
     * compares against it.
     */
    lateinit private var currentItem: NewsItem3
    /**
     * Each extra is read lazily from the launch intent. deepLinkUrl and storeKey are looked at
     * only when no static feed is waiting.
     */
    private val deepLinkUrl: String? by lazy { intent?.getStringExtra(DEEP_LINK_URL) }
    private val startingTitle: String by lazy { intent?.getStringExtra(STARTING_TITLE) ?: "" }
    private val storeKey: String? by lazy { intent?.getStringExtra(STORE_KEY) }
    private var lockShare = false
    override val isShowingAds: Boolean
        get() = currentState?.isShowingAds?: false
    override val isPaywallEnabled: Boolean
        get() = currentState?.isPaywallEnabled?: false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        articleListViewState = ArticleListViewState(this)
        setContent {
            // Returns true when the link is handled here, meaning a video item opens the gallery.
            // False leaves the link to the caller.
            ArticleListView(articleListViewState, viewModel, getVideoPlayerDestroyer(), onLinkClicked = { _, position ->
                    val state = currentState!!
                    val item: NewsItem3? = state.articleList.getOrNull(position)
                    if (item != null && item.subtype == "video") {
                        // Video items open the media gallery instead of following the link.
                        // Positions past the end of the list come back as null and fall to false.
                        openMediaGalleryForItem(item)
                        true
                    } else {
                        false
                    }
                },
                onBackPressFromWebview = {
                    if (deepLinkUrl == null) {
                        // Without a deep link the activity was opened from a list, so the current
                        // position is returned to the caller. A deep-link launch just closes.
                        sendResultsAndFinish()
                    } else {
                        finish()
                    }
                }, onFullscreenPress = {
                    exitFullscreen()
                }, onArticleChanged = {
                    articleViewHolder = it
                    currentItem = articleViewHolder!!.item
                    // Only articles with a CMS id can match a stored bookmark
                    val bookmarked = currentState!!.bookmarks.any { bookmarkId ->
                        if(currentItem.cmsId.isNotEmpty()){
                            bookmarkId == currentItem.cmsId
                        }else{
                            false
                        }
                    }
                    articleListViewState.bookmarkState.value = bookmarked
                    viewModel.movedToItem(currentItem)
                    viewModel.trackParselyPageview(currentItem)
                    viewModel.startParselyEngagement(currentItem)
                }, onStartSignInFlow = { _, _ -> },
                onBookmark = { bookmarked, article ->
                    if (bookmarked.value) viewModel.unbookmark(article, bookmarked, this) else viewModel.bookmark(article, bookmarked, activity = this)
                }, onShare = { article ->
                    Utils.shareNewsItem3(article, this, lifecycleScope)
                }, onFormatText = {
                    formatText()
                })
        }
        // System back always returns the position result, even for deep-link launches, unlike the
        // web view back path above.
        onBackPressedDispatcher.addCallback {
            sendResultsAndFinish()
        }

        viewModel.setStartingTitle(startingTitle)

        // A saved id wins over the intent extra, so a recreated activity returns to the article
        // that was showing, not the one first opened. Any missing value becomes an empty string.
        val startingID: String = if (savedInstanceState != null) {
            savedInstanceState.getString("article_id", "")
        } else if (intent != null) {
            intent.getStringExtra(STARTING_ID) ?: ""
        } else {
            ""
        }
        viewModel.setStartingID(startingID)

        // The static feed is used once and then cleared. If the activity is recreated, this branch
        // finds null and falls through to the deep-link or store-key extras.
        newsFeed?.let {
            viewModel.setFeed(it, this)
            newsFeed = null
        } ?: run {
            // When both extras are present, the deep link takes priority over the store key.
            if (deepLinkUrl != null) {
                viewModel.setDeepLinkUrl(deepLinkUrl!!, this)
            } else if (storeKey != null) {
                viewModel.setStoreKey(storeKey!!, this)
            }
        }
        // A page-not-found signal abandons the pager: the deep-link URL opens in a web view and
        // this activity closes.
        viewModel.articlePageNotFound.observe(this) { show ->
            if (show) {
                openLinkAndExit()
            }
        }
        viewModel.loginForLink.observe(this) {
            showLoginPrompt()
        }
        viewModel.currentState.observe(this) { state ->
            state?.let {
                renderState(it)
            }
        }

        // Bookmark results for any article other than the visible one are dropped, so
        // accessibility announcements only describe the current page.
        viewModel.bookmarkEvent.observe(this) { event ->
            event ?: return@observe
            val (article, bookmarked) = event
            if (article != currentItem) return@observe
            if (bookmarked) {
                sendAccessibilityEvent(getString(R.string.ed_bookmark))
            } else {
                sendAccessibilityEvent(getString(R.string.ed_unbookmark))
            }
        }
        viewModel.error.observe(this) { e ->
            error(e)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart(this)
    }

    /**
     * Engagement tracking is stopped here and again in onStop. onArticleChanged restarts it when a
     * page is next shown.
     */
    override fun onPause() {
        super.onPause()
        articleViewHolder?.pause()
        viewModel.stopParselyEngagement()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopParselyEngagement()
    }

    override fun onResume() {
        super.onResume()
        articleViewHolder?.resume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Every cached holder gets the new configuration, not just the visible one. The landscape
        // flag is then updated for the Compose view.
        for (holder in articleListViewState.articleViewHolders.values) {
            holder.configurationChanged(newConfig)
        }
        articleListViewState.landscapeState.value = isLandscape()
    }

    /**
     * Saves the visible article's id, or an empty string if no page has been shown, under the key
     * onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val articleID: String = articleViewHolder?.item?.id ?: ""
        outState.putString("article_id", articleID)
        super.onSaveInstanceState(outState)
    }

    /**
     * After finishing, the closing animation slides the screen down. Newer platforms use
     * overrideActivityTransition; older ones use the deprecated pending-transition call with the
     * same animations.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                0,
                R.anim.slide_down_anim
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                0,
                R.anim.slide_down_anim
            )
        }
    }

    override fun onDestroy() {
        // Releases any remaining loader resources before the base class tears the activity down.
        articleListViewState.articleLoader?.destroyRemaining()
        super.onDestroy()
    }

    /**
     * currentState must be replaced before isDifferent runs, because isDifferent compares the old
     * state against currentState. On the first emission oldState is null, so the list is always
     * pushed.
     */
    private fun renderState(viewState: ArticleListViewModel.ViewState) {
        val oldState = currentState
        currentState = viewState
        if (isDifferent(oldState)) {
            val firstArticle: NewsItem3? = viewState.articleList.firstOrNull()
            // A first article with id "not_found" marks a failed lookup. The activity closes and
            // opens that item's link in a web view instead.
            if (firstArticle?.id == "not_found") {
                finish()
                openWebViewWithUrl(firstArticle.link)
                return
            }
            // The position is set before the list, so the pager can start at the chosen article
            // when the new list arrives.
            articleListViewState.positionState.intValue = viewState.startingPosition()
            articleListViewState.articlesState.value = viewState.articleList
        }
    }

    override fun clickedMediaButtonAtPosition(holder: ArticleViewHolder, view: View, position: Int) {
        openMediaGalleryForItem(holder.item)
    }

    override fun clickedOBRecommendation(holder: ArticleViewHolder, obRecommendation: OBRecommendation) {
        openOBRecommendation(obRecommendation)
    }

    override fun clickedOBDisclosure(holder: ArticleViewHolder, obRecommendation: OBRecommendation) {
        openInCustomTabs(obRecommendation.getDisclosure().getClickUrl())
    }

    override fun clickedOBLogo(holder: ArticleViewHolder, url: String) {
        openInCustomTabs(url)
    }

    override fun goFullscreen() {
        hideSystemUI()
        articleListViewState.fullscreenState.value = true
    }

    override fun exitFullscreen() {
        showSystemUI()
        articleListViewState.fullscreenState.value = false
    }

    /**
     * Returns true when nothing was rendered before. It returns false if there is no current
     * state; otherwise the result comes from areArticlesDifferent on the new list.
     */
    private fun isDifferent(oldState: ArticleListViewModel.ViewState?): Boolean {
        oldState ?: return true
        val current = currentState ?: return false
        return oldState.areArticlesDifferent(current.articleList)
    }

    private fun error(e: Exception) {
        NewsApplication.get().showError("Error loading requested article", e)
    }

    private fun openMediaGalleryForItem(item: NewsItem3) {
        // The gallery opens at index 0 and carries the current ad flag. This needs a rendered
        // state to exist.
        startActivity(MediaGalleryActivity.intentWithItem(this, item, 0, currentState!!.isShowingAds))
    }

    /**
     * Paid recommendations open in Custom Tabs. The rest open in the in-app Outbrain web view,
     * both using the URL from Outbrain.getUrl.
     */
    private fun openOBRecommendation(recommendation: OBRecommendation) {
        val outbrainURL = Outbrain.getUrl(recommendation)
        if (recommendation.isPaid()) {
            openInCustomTabs(outbrainURL)
        } else {
            openOutbrainLink(outbrainURL)
        }
    }

    private fun openOutbrainLink(link: String) {
        val intent = Intent(this, OutbrainWebViewActivity::class.java)
        intent.putExtra(WebViewActivity.URL, link)
        startActivity(intent)
    }

    private fun openInCustomTabs(link: String) {
        // The Custom Tab toolbar takes the app's alternate primary color.
        val colorSchemeParams = CustomTabColorSchemeParams.Builder().setToolbarColor(
            ContextCompat.getColor(this, R.color.color_primary_alt)).build()

        val customTabsIntent = CustomTabsIntent.Builder().setDefaultColorSchemeParams(colorSchemeParams).build()
                customTabsIntent.launchUrl(this, Uri.parse(link))
            }

    /**
     * Each call raises the shared multiplier by one step and applies the new value only to the
     * visible holder. Other cached holders are not updated here.
     */
    fun formatText() {
        val textSettings: TextSizeSettings = TextSizeSettings.get()
        textSettings.increaseMultiplier()
        applyTextSizeSettings(textSettings.currentMultiplier)
    }

    private fun applyTextSizeSettings(multiplier: Float) {
        if (articleViewHolder != null) {
            articleViewHolder!!.applyTextSizeSettings(multiplier)
        }
    }

    /**
     * Returns RESULT_OK with the current pager position under ARTICLES_POS, so the caller can
     * scroll its list to match.
     */
    fun sendResultsAndFinish() {
        val intent: Intent = newResultIntent()
        intent.putExtra(ARTICLES_POS, articleListViewState.positionState.intValue)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun openLinkAndExit() {
        openWebViewWithUrl(deepLinkUrl)
        finish()
    }

    private fun showLoginPrompt() {
        openLoginPromptActivity()
    }

    companion object {
        /**
         * Public keys and labels for callers. ARTICLES_POS is the result extra written by
         * sendResultsAndFinish.
         */
        const val READ_TITLES: String = "read_titles"
        const val NAV_SOURCE_SEARCH: String = "search"
        const val NAV_SOURCE_UNKNOWN: String = "unknown"
        const val NAV_SOURCE_FEED_VIEWER: String = "feed viewer"
        const val NAV_SOURCE_NEWS: String = "top stories"
        const val ARTICLES_POS: String = "pos"

        /**
         * Extra keys used only by the builders below and onCreate. NEWS_FEED is written as a flag
         * but not read back in this class.
         */
        private const val NEWS_FEED: String = "news_feed"
        private const val STORE_KEY = "store_key"
        private const val STARTING_ID: String = "starting_id"
        private const val STARTING_TITLE: String = "starting_title"
        private const val DEEP_LINK_URL = "deep_link_url"

        /**
         * Holds a feed from articleActivityForNewsFeed until the next onCreate takes it and clears
         * it.
         */
        private var newsFeed: NewsFeed3? = null

        /**
         * Builds a launch that loads articles through the view model's store-key path and opens at
         * the given id.
         */
        fun articleActivityForStoreKey(context: Context?, storeKey: String, title: String?, id: String): Intent {
            val intent = Intent(context, ArticleListActivity3::class.java)
            intent.putExtra(STORE_KEY, storeKey)
            intent.putExtra(STARTING_TITLE, title)
            intent.putExtra(STARTING_ID, id)
            return intent
        }

        /**
         * Puts the feed in the static slot before building the intent. A second call before the
         * activity starts replaces the first feed.
         */
        fun articleActivityForNewsFeed(context: Context?, newsFeed: NewsFeed3, title: String?, id: String): Intent {
            ArticleListActivity3.newsFeed = newsFeed
            val intent = Intent(context, ArticleListActivity3::class.java)
            intent.putExtra(NEWS_FEED, true)
            intent.putExtra(STARTING_TITLE, title)
            intent.putExtra(STARTING_ID, id)
            return intent
        }

        /**
         * Builds a deep-link launch with an empty title and id. onCreate then finds no feed and
         * hands the URL to the view model.
         */
        fun deepLinkForUrl(context: Context?, url: String?): Intent {
            val intent = Intent(context, ArticleListActivity3::class.java)
            intent.putExtra(STARTING_TITLE, "")
            intent.putExtra(STARTING_ID, "")
            intent.putExtra(DEEP_LINK_URL, url)
            return intent
        }
    }
}

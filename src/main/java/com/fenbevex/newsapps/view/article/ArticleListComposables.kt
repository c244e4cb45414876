package com.fenbevex.newsapps.view.article

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.article.ArticleListActivity3
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.webview.NewsAppWebActivity
import com.fenbevex.newsapps.activity.webview.WebViewActivity
import com.fenbevex.newsapps.fragment.article.ArticleViewHolder
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.video.NewsVideoPlayerDestroyer
import com.fenbevex.newsapps.view.base.StandardToolbarScaffold
import com.fenbevex.newsapps.viewmodel.article.ArticleListViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * A null content description makes accessibility services treat these icons as decorative.
 */
val shareIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_share),
        null
    )
}
val formatSizeIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_format_size),
        null
    )
}

/**
 * One page on each side of the visible one stays composed, so neighbouring holders are usually
 * registered before a swipe reaches them.
 */
private const val BEYOND_BOUNDS_PAGE_COUNT = 1

/**
 * The pager view showing the article contents.
 * Uses [ArticleViewHolder] to display each article page.
 */
@Composable
fun ArticlePagerView(
    state: ArticleListViewState,
    viewModel: ArticleListViewModel,
    videoPlayerDestroyer: NewsVideoPlayerDestroyer,
    articlePositionState: MutableIntState,
    onArticleChanged: (ArticleViewHolder) -> Unit,
    onScrolledToArticle: (ArticleViewHolder, ArticleViewHolder) -> Unit,
    onLinkClicked: (String, Int) -> Boolean = { _, _ -> false },
) {
    // This view must be hosted in a BaseActivity; any other context throws on this cast.
    val context = LocalContext.current as BaseActivity

    // A negative position means no page has been chosen yet.
    val initialPageIndex = state.positionState.intValue

    if (initialPageIndex < 0) {
        // Initial index to display has not been determined yet.  Wait to prevent jumping after initial startup.
        return
    }

    val articlesState = state.articlesState

    // Nothing is composed until articles exist; the curtain in ArticleListView covers this area
    // meanwhile.
    if (articlesState.value.isEmpty()) {
        return
    }

    Log.i("Article Pager", "Initial page is $initialPageIndex.")

    val pagerState =
        rememberPagerState(
            initialPage = initialPageIndex,
            initialPageOffsetFraction = 0f
        ) {
            // Read on each call, so the page count follows changes to the article list.
            articlesState.value.size
        }

    val articleLoader:ArticleWebviewLoader =
        remember {
                // Created once for as long as this pager stays in the composition. The state holds
                // only one loader at a time, so the one it replaces is destroyed here.
                val articleLoader = ArticleWebviewLoader(context, articlesState.value)

                // Destroy the previous loader, which should have no pending Webviews, and should be no longer used.
                state.articleLoader?.destroyRemaining()

                // Use this new loader.
                state.articleLoader = articleLoader

                articleLoader
            }


    val pageIndexState = state.positionState
    val pagerArticlePositionState = remember { mutableIntStateOf(-1) }

    val fullscreenState = state.fullscreenState

    HorizontalPager(
        state = pagerState,
        beyondViewportPageCount = BEYOND_BOUNDS_PAGE_COUNT, // The number of pages to compose and layout before and after the list of visible pages.
        modifier = Modifier.fillMaxSize(),
        userScrollEnabled = !fullscreenState.value
    ) { page ->
        // Reuseable state
        val articleViewHolder = remember {
            // Built once per page slot, so the article and index are captured when the page is
            // first composed.
            ArticleViewHolder(
                context,
                articlesState.value[page],
                page,
                articleLoader = articleLoader,
                videoPlayerDestroyer = videoPlayerDestroyer,
                onLinkClick = onLinkClicked,
                fullscreenState = fullscreenState
            )
        }

        articleViewHolder.ArticleViewContainer()

        // Holders are registered by page index so the collectors below can find them. Only
        // composed pages register, so lookups for pages never shown return null.
        state.articleViewHolders[page] = articleViewHolder

        // The current page reached before its holder was composed (the first page) is reported
        // once its holder exists.
        LaunchedEffect(articleViewHolder) {
            if (page == pagerState.currentPage) onArticleChanged(articleViewHolder)
        }
    }

    // When the pager first appears, scroll to the initial page index.
    LaunchedEffect(Unit) {
        launch {
            pagerState.scrollToPage(initialPageIndex)
        }
    }

    // When the current page changes, update the page positions and inform about the article change.
    LaunchedEffect(Unit) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                pagerArticlePositionState.intValue = pageIndexState.intValue
                pageIndexState.intValue = page
                articlePositionState.intValue = page

                // A page may settle before its holder is registered; its holder then reports it
                // when composed (above).
                state.articleViewHolders[page]?.let { viewHolder ->
                    onArticleChanged(viewHolder)
                }
            }
    }

    val pagerDragOffsetState = remember { mutableIntStateOf(-1) }

    // When articles are being scrolled, inform about the article being scrolled to.
    LaunchedEffect(Unit) {
        // Detects whenever the page offset changes.
        snapshotFlow { pagerState.currentPageOffsetFraction }
            .collect { offsetFraction ->
                val currentPage = pagerState.currentPage
                // Offset fractions of zero or more count as moving forward, so at rest the target
                // is the following page. Example: page 3 with fraction -0.2 targets page 2, with
                // 0.0 targets page 4.
                val nextPage = if (offsetFraction >= 0f) currentPage + 1 else currentPage - 1

                // The callback fires once each time the target page changes, not on every offset
                // frame; the -1 start lets the first offset event through.
                if (nextPage != pagerDragOffsetState.intValue) {
                    pagerDragOffsetState.intValue = nextPage

                    val curViewHolder = state.articleViewHolders[currentPage]
                    // The target can be -1 or one past the last page at the list ends; no holder
                    // exists there, so the callback is skipped.
                    val nextViewHolder = state.articleViewHolders[nextPage]
                    if (curViewHolder != null && nextViewHolder != null) {
                        onScrolledToArticle(curViewHolder, nextViewHolder)
                    }
                }
            }
    }
}

/**
 * A view showing a pager of articles, with a toolbar holding the bookmark, share and text format buttons.
 */
@Composable
fun ArticleListView(
    // The state that determines the initial data for the view.
    state: ArticleListViewState,

    viewModel: ArticleListViewModel,

    videoPlayerDestroyer: NewsVideoPlayerDestroyer,

    // An action called when the bookmark button is pressed.
    onBookmark: (isBookmarked: MutableState<Boolean>, article: NewsItem3) -> Unit = { _, _ -> },

    // An action called when the share button is pressed, with the article as a parameter.
    onShare: (article: NewsItem3) -> Unit = { },

    // An action called when the font size icon button is pressed.
    onFormatText: () -> Unit = { },

    // An action called when the article is changed.
    onArticleChanged: (viewHolder: ArticleViewHolder) -> Unit = { },

    // An action called as the user scrolls through the scroll view, regardless if the article was changed.
    onScrolledToArticle: (curViewHolder: ArticleViewHolder, nextViewHolder: ArticleViewHolder) -> Unit = { _, _ -> },

    // An action called when a link in an article body is tapped, with the page; true when handled.
    onLinkClicked: (url: String, position: Int) -> Boolean = { _, _ -> false },

    // An action called when back is pressed from the article web view.
    onBackPressFromWebview: () -> Unit = { },

    // An action called when back is pressed while an article's video fills the screen.
    onFullscreenPress: () -> Unit = { },

    // An action called to start signing in.
    onStartSignInFlow: (Any?, Any?) -> Unit = { _, _ -> }
){
    val coroutineScope = rememberCoroutineScope()
    val bookmarkIconCd = stringResource(id = R.string.cd_bookmark_button)

    val bookmarkState = state.bookmarkState

    val activity = LocalContext.current as BaseActivity

    val articlesState = state.articlesState

    // Need another way to wait for the first article to load.  Put this code inside the ArticlePagerView?
    LaunchedEffect(articlesState.value) {

    }

    val initialPage = state.positionState.intValue
    Log.i("Article Pager", "Initial page is $initialPage.")
    rememberPagerState(
        initialPage = initialPage,
        initialPageOffsetFraction = 0f
    ) {
        articlesState.value.size
    }

    // If true, show a shimmering curtain over the article views.
    val showCurtain = remember { mutableStateOf(true) }

    // This provides a way for the bookmark button to know which page of the view pager is visible, so that is knows which article to bookmark.
    // The view pager should set the value of this variable.
    val articlePositionState = remember { mutableIntStateOf(-1) }

    val fullscreenState = state.fullscreenState

    BackHandler(enabled = fullscreenState.value) {
        onFullscreenPress()
    }

    val loading by viewModel.loading.observeAsState(false)

    val webviewUrl  by viewModel.webviewUrl.observeAsState()

    StandardToolbarScaffold(
        visible = !fullscreenState.value,
        onNavPressed = {
            if (activity is ArticleListActivity3) {
                // Only ArticleListActivity3 reacts to the navigation button; in other hosts a
                // press does nothing.
                activity.sendResultsAndFinish()
            }
        },
        icons = {
            if (!loading && !showCurtain.value) {
                // Bookmark Button
                IconButton(
                    onClick = {
                        state.articlesState.value.getOrNull(articlePositionState.intValue)?.let { article ->
                            onBookmark(state.bookmarkState, article)
                        }
                    },
                    modifier = Modifier.semantics(mergeDescendants = true) {
                        contentDescription = bookmarkIconCd
                    }
                ) {
                    Icon(
                        imageVector = if (bookmarkState.value) Icons.Filled.Star else Icons.Outlined.Star,
                        contentDescription = null
                    )
                }

                // Share Button
                IconButton(
                    onClick = {
                        state.articlesState.value.getOrNull(articlePositionState.intValue)?.let { article ->
                            onShare(article)
                        }
                    }
                ) {
                    Icon(Icons.Filled.Share, contentDescription = "Share")
                }

                IconButton(onClick = { onFormatText() }) {
                    Icon(Icons.Filled.Info, contentDescription = "Set Font")
                }
            }
        }
    ) {

        // A Box that adds the background color behind the content.
        Box(
            // A modifier that adds the background color.
            modifier = Modifier.fillMaxSize()
                .background(colorResource(id = R.color.color_primary))
        ){
            // Removes the curtain once the articles are available.
            SideEffect {
                // SideEffect runs after every successful composition. The curtain is cleared once
                // articles exist, and nothing here sets it back to true.
                coroutineScope.launch {
                    if (state.articlesState.value.isNotEmpty()) {
                        showCurtain.value = false
                    }
                }
            }

            // Content - show the article view pager, as well as the shimmering placeholder when the content is loading.
            Box(
                modifier = Modifier
            ){
                ArticlePagerView(state, viewModel, videoPlayerDestroyer, articlePositionState, onArticleChanged, onScrolledToArticle, onLinkClicked)

                // If the Shimmering placeholder is still visible, show it in the foreground.
                if (showCurtain.value) {
                    ArticleShimmerView(landscapeState = state.landscapeState)
                }
            }
        }
    }

    // When the view model provides a web view URL, open it and close this activity.
    LaunchedEffect(webviewUrl) {
        // Nothing happens until the view model supplies a URL; a new URL restarts this effect.
        val url = webviewUrl ?: return@LaunchedEffect

        // Both branches open the web view with no transition animation, using zero animation
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intent = Intent(activity, NewsAppWebActivity::class.java)
            intent.putExtra(WebViewActivity.URL, url)
            activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle())
        } else {
            activity.openWebViewWithUrl(url)
            activity.overridePendingTransition(0,0)
        }

        // This activity finishes after the web view starts, so going back does not return to the
        // pager.
        activity.finish()
    }
}

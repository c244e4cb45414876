package com.fenbevex.newsapps.view.article

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.article.ArticleViewHolder
import com.fenbevex.newsapps.fragment.article.featuredasset.FeaturedAssetViewHolder
import com.fenbevex.newsapps.model.news.v3.Byline
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.video.NewsVideoPlayerDestroyer
import com.fenbevex.newsapps.utils.article.ArticleUtils
import com.fenbevex.newsapps.utils.article.UpdateDateUtils
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.article.outbrain.OutbrainView
import com.fenbevex.newsapps.view.base.NewsShimmerView
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isLargeDisplayScale
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.viewmodel.article.outbrain.OutbrainViewModel

/**
 * The item's published and updated values are multiplied by this before they are passed to
 * UpdateDateUtils as milliseconds.
 */
private const val MS_PER_SEC = 1000

/**
 * Margins are in dp (applied with .dp by articleSideMargin) and are used only on tablets; phones
 * always get 0.
 */
private const val TABLET_ARTICLE_SIDE_MARGIN_PORTRAIT = 120f
private const val TABLET_ARTICLE_SIDE_MARGIN_LANDSCAPE = 240f

/**
 * Used by featuredAssetSideMargin only when the device is a tablet, in landscape, and not in
 * fullscreen.
 */
private const val TABLET_IMAGE_SIDE_MARGIN_LANDSCAPE = 240f
private const val TABLET_IMAGE_SIDE_MARGIN_PORTRAIT = 0f

/**
 * These replace the normal tablet margins whenever isLargeDisplayScale() returns true, leaving
 * more width for enlarged content.
 */
private const val TABLET_ARTICLE_SIDE_MARGIN_PORTRAIT_LARGE_DISPLAY_SCALE = 20f
private const val TABLET_ARTICLE_SIDE_MARGIN_LANDSCAPE_LARGE_DISPLAY_SCALE = 120f

private const val TABLET_IMAGE_SIDE_MARGIN_LANDSCAPE_LARGE_DISPLAY_SCALE = 120f

/**
 * Applied in SP units, and only when isTablet() is true; phones keep the size set in the inflated
 * layout.
 */
private const val VIEW_GALLERY_TEXT_SIZE_SP = 20f

/**
 * The %s receives the localized cd_view_gallery_button string and %d the media count; the single
 * form is chosen only when the count is exactly 1.
 */
private const val VIEW_GALLERY_BUTTON_CD_SINGLE_FORMAT = "%s 1 media item"
private const val VIEW_GALLERY_BUTTON_CD_FORMAT = "%s %d media items"

private const val FEATURED_ASSET_FRAGMENT_TAG = "featured_asset_fragment"

/**
 *
 * A [Composable] that displays a single article
 */
@Composable
fun ArticleView(
    state: ArticleState,
    articleViewHolder: ArticleViewHolder,
    featuredAssetViewHolder: FeaturedAssetViewHolder,
    isWeatherStory: Boolean = false,
    position: Int,
    videoPlayerDestroyer: NewsVideoPlayerDestroyer
) {
    // Storing the instance on the state lets code that holds ArticleState read or drive the scroll
    // position; rememberScrollState returns the same object across recompositions, so reassigning
    // it each time keeps the reference stable.
    val scrollState = rememberScrollState()
    state.articleScrollState = scrollState

    // Set up state variables
    val loadingState = state.loadingState
    val fullscreenState = state.fullscreenState
    // Kept with remember, so one instance lives as long as ArticleView stays in composition;
    // leaving and re-entering composition creates a fresh model with no recommendations loaded.
    val outbrainViewModel = remember {
        OutbrainViewModel()
    }
    val loadOutbrainState = state.loadOutbrainState
    val bottomPaddingState = state.bottomPaddingState
    val showCustomViewState = state.showCustomViewState
    val showCopyrightState = state.showCopyrightState

    // Loaded flag to prevent multiple loads
    val loadedOutbrainState = remember {
        // Local to this composition, so it starts false again if ArticleView is removed and
        // recomposed later, which allows one more load.
        mutableStateOf(false)
    }

    // Set out base modifier based on fullscreen state
    val baseModifier = if (!fullscreenState.value) {
        // Outside fullscreen the whole column scrolls with scrollState; in fullscreen scrolling is
        // dropped so the asset box can take the full height.
        Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
    } else {
        Modifier
            .fillMaxWidth()
    }

    Column(modifier = baseModifier) {
        // Determine which modifier we should be using for the box containing our
        // featured asset if we are in fullscreen mode or not
        val featuredAssetBoxModifier = if (fullscreenState.value) {
            // In fullscreen the box fills all space on black, and Alignment.Center keeps a 16:9
            // asset centred with bars around it.
            Modifier
                .fillMaxSize()
                .background(Color.Black)
        } else {
            Modifier.fillMaxWidth()
        }

        // Featured Asset Container
        Box(
            modifier = featuredAssetBoxModifier,
            contentAlignment = Alignment.Center
        ) {
            // Exactly one of the two is composed: the regular featured asset, or the view held in
            // customViewState while showCustomViewState is true.
            if (!showCustomViewState.value) {
                FeaturedAssetView(
                    state = state,
                    featuredAssetViewHolder = featuredAssetViewHolder,
                    position = position,
                    videoPlayerDestroyer = videoPlayerDestroyer
                )
            } else {
                CustomView(state = state)
            }
        }

        // Article Elements
        if (fullscreenState.value) {
            // Returning from the Column lambda skips all article elements, so fullscreen shows
            // only the asset box; the LaunchedEffects after the Column still run.
            return@Column
        }

        // Uses the state's landscape flag. Example: a tablet in portrait at normal display scale
        // gets 120dp on each side, while a phone gets 0.
        Column(modifier = Modifier.padding(horizontal = articleSideMargin(state).dp)) {
            // Weather Logo
            if (isWeatherStory) {
                WeatherLogo()
            }

            // Article Title
            ArticleTitle(item = articleViewHolder.item)

            // Update text
            val updateText = updateText(item = articleViewHolder.item)

            // Update Date Text or padding
            if (updateText.isNullOrEmpty()) {
                // Without update text, a 10dp spacer keeps the byline from sitting directly under
                // the title.
                Spacer(modifier = Modifier.height(10.dp))
            } else {
                UpdateDateText(text = updateText)
            }

            // Publish Date Text
            PublishDateText(item = articleViewHolder.item)

            // Resize Text Image
            if (isWeatherStory) {
                // align comes from the enclosing Column scope and pushes the icon to the right
                // edge.
                ResizeTextImage(modifier = Modifier.align(Alignment.End))
            }

            // Article WebView
            ArticleWebView(state)

            // Copyright text
            if (showCopyrightState.value) {
                CopyrightText(item = articleViewHolder.item)
            }

            // Only show the Outbrain view is this is not a weather story
            if (!isWeatherStory) {
                // Outbrain View
                OutbrainView(
                    model = outbrainViewModel,
                    recommendationOnClick = state.recommendationOnClick
                )
            }

            // Bottom padding for ad view
            Spacer(modifier = Modifier.height(bottomPaddingState.value.dp))
        }
    }

    // When entering fullscreen, scroll back to the top
    LaunchedEffect("video_" + fullscreenState.value) {
        // The key string differs for true and false, so the effect restarts on every fullscreen
        // toggle; leaving fullscreen returns immediately without scrolling.
        if (!fullscreenState.value) {
            return@LaunchedEffect
        }

        // Scroll up significantly to ensure we are at the top of the article view
        scrollState.scrollTo(-100)
    }

    // Load our outbrain recommendations
    if (!isWeatherStory) {
        // Keyed on the combined boolean, so the effect restarts only when that value flips, not on
        // every recomposition; the restart that setting the loaded flag causes loads nothing.
        LaunchedEffect(loadOutbrainState.value && !loadedOutbrainState.value) {
            if (loadOutbrainState.value && !loadedOutbrainState.value) {
                Log.i("Outbrain", "Load recommendations for " + articleViewHolder.item.itemLink())
                // Recommendations are requested by the article's link, and the flag is set
                // afterwards, so later true values of loadOutbrainState do not request them again.
                outbrainViewModel.loadRecommendations(articleViewHolder.item.itemLink())
                loadedOutbrainState.value = true
            }
        }
    }

    // Article Controller Scroll Listener
    LaunchedEffect(scrollState.value) {
        // Keyed on the scroll offset, so the effect restarts on each position change and hands
        // every listener the current offset and the maximum offset in pixels; maxValue is 0 when
        // the content fits without scrolling.
        state.listeners.forEach {
            it.onScrollChange(scrollState.value, scrollState.maxValue)
        }
    }

    // Featured Asset Listener additions
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time ArticleView enters composition; listeners
        // added to state.featuredAssetListeners afterwards are not forwarded, and re-entering
        // composition calls addListener again for each one.
        state.featuredAssetListeners.forEach {
            featuredAssetViewHolder.addListener(it)
        }
    }
}

/**
 * Sizes the featured asset to 16:9 and overlays the media count button; margin and fill direction
 * depend on tablet, orientation and fullscreen state.
 */
@Composable
fun FeaturedAssetView(
    state: ArticleState,
    featuredAssetViewHolder: FeaturedAssetViewHolder,
    position: Int,
    videoPlayerDestroyer: NewsVideoPlayerDestroyer
) {
    val context = LocalContext.current
    val landscapeState = state.landscapeState
    val fullscreenState = state.fullscreenState

    // Determine our padding
    val sideMargin = featuredAssetSideMargin(
        isLandscape = landscapeState.value,
        isFullscreen = fullscreenState.value
    )
    // Logged on every recomposition of this composable.
    Log.i("Article Compose", "Side margin is $sideMargin")

    // Background color
    val backgroundColor = if (!isTablet()) {
        // Phones get a black backing behind the asset, while tablets leave it transparent so the
        // side margins blend with the page.
        Color.Black
    } else {
        Color.Transparent
    }

    // Apply aspect ratio if context is Activity
    val aspectRatioModifier = if (context is Activity) {
        // Width-to-height ratio from Utils. Example: 2400 by 1080 gives about 2.22, which is at
        // least 1.78, so in fullscreen the height fills and the width follows at 16:9; 1920 by
        // 1200 gives 1.6, so the width fills instead.
        val displaySize = Utils.getWidthPx(context).toFloat() / Utils.getHeightPx(context).toFloat()
        if (fullscreenState.value && displaySize >= 1.78) {
            Modifier
                .fillMaxHeight()
                .aspectRatio(16f / 9)
        } else {
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9)
        }
    } else {
        // Without an Activity context no size is read; fullscreen simply fills all space with no
        // aspect ratio.
        if (fullscreenState.value) {
            Modifier
                .fillMaxSize()
        } else {
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9)
        }
    }

    // Featured Asset Box
    val boxModifier = Modifier
        .padding(horizontal = sideMargin.dp)
        .then(aspectRatioModifier)
        .background(backgroundColor)

    // Children stack in order, so the media count view is drawn on top of the asset at its
    // bottom-right corner.
    Box(modifier = boxModifier) {
        // Primary Featured Asset
        featuredAssetViewHolder.FeaturedAssetContainerView(
            modifier = Modifier
                .fillMaxSize(),
            position = position,
            videoPlayerDestroyer = videoPlayerDestroyer
        )

        // Media Count View
        MediaCountView(
            modifier = Modifier
                .align(Alignment.BottomEnd),
            state = state
        )
    }
}

/**
 * Returns a dp value. It is nonzero only for a tablet in landscape outside fullscreen, for example
 * 240 at normal scale or 120 at large display scale; every other case returns 0.
 */
@Composable
fun featuredAssetSideMargin(isLandscape: Boolean, isFullscreen: Boolean): Float {
    val isTablet = isTablet()

    return if (isTablet && isLandscape && !isFullscreen) {
        if (isLargeDisplayScale()) {
            TABLET_IMAGE_SIDE_MARGIN_LANDSCAPE_LARGE_DISPLAY_SCALE
        } else {
            TABLET_IMAGE_SIDE_MARGIN_LANDSCAPE
        }
    } else {
        0f
    }
}

/**
 *
 * Constructs the [CustomView] within a [AndroidView] so it can be used within Compose
 * as well as supporting fullscreen mode
 *
 */
@Composable
fun CustomView(state: ArticleState) {
    // Context reference
    val context = LocalContext.current

    // Set up our state variables
    val customViewState = state.customViewState
    val landscapeState = state.landscapeState

    // Read only so this composable recomposes whenever the layout toggle changes
    val customViewLayoutChangedToggle = state.customViewLayoutChangedToggle.value

    // Determine our modifier to apply to the AndroidView
    val aspectRatioModifier = if (context is Activity) {
        // In both orientations the fill direction depends only on the width-to-height ratio, using
        // the same 1.78 threshold as FeaturedAssetView.
        if (landscapeState.value) {
            // Display size is effectively screen width divided by the height
            val displaySize =
                Utils.getWidthPx(context).toFloat() / Utils.getHeightPx(context).toFloat()

            // Set the height or width as the matching parent based on the display size
            if (displaySize >= 1.78) {
                Modifier
                    .fillMaxHeight()
                    .aspectRatio(16f / 9)
            } else {
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9)
            }
        } else {
            // Display size is effectively screen width divided by the height
            val displaySize =
                Utils.getWidthPx(context).toFloat() / Utils.getHeightPx(context).toFloat()

            // Set the height or width as the matching parent based on the display size
            if (displaySize >= 1.78) {
                Modifier
                    .fillMaxHeight()
                    .aspectRatio(16f / 9)
            } else {
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9)
            }
        }
    } else {
        Modifier
            .fillMaxSize()
    }

    // Important to note that this block is run whenever the value in `key1` changes
    val customViewFactory = remember(key1 = customViewState) {
        {
            // key1 is the MutableState holder, not its value. When AndroidView creates its view,
            // the factory returns the view currently stored there and throws if it is null, so
            // customViewState must hold a view before showCustomViewState turns true.
            context: Context ->
            customViewState.value!!
        }
    }

    // The custom view is embedded as is; there is no update block, so later changes to
    // customViewState.value do not replace a view already created.
    AndroidView(
        factory = customViewFactory,
        modifier = aspectRatioModifier,
    )
}

@Composable
fun MediaCountView(modifier: Modifier, state: ArticleState) {
    // All three values are read before the early return, so the string lookups below always happen
    // in the same order whether or not the view is visible.
    val mediaCountVisibleState = state.mediaCountVisibleState
    val mediaCountState = state.mediaCountState
    val isTablet = isTablet()

    // Set up our text
    val galleryTitleText =
        stringResource(id = R.string.featured_asset_gallery_title_format, mediaCountState.value.toString())

    // Set up our Context Description
    val viewGalleryCDText = stringResource(id = R.string.cd_view_gallery_button)

    // When hidden, nothing is composed and the inflated view is released from the tree.
    if (!mediaCountVisibleState.value) {
        return
    }

    // The factory inflates the layout once per creation. The update block re-runs on the first
    // layout and whenever snapshot state read inside it changes, such as mediaCountState, and it
    // rewrites the text, description and click listener each time.
    AndroidView(
        factory = mediaCountViewFactory,
        modifier = modifier,
        update = {
            val mediaCountText = it.findViewById<TextView>(R.id.text_view_gallery)!!

            // Set the text size 20sp for tablet
            if (isTablet) {
                mediaCountText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    VIEW_GALLERY_TEXT_SIZE_SP
                )
            }

            // Set our content description based on if we have one or many images
            if (mediaCountState.value == 1) {
                // Example: a count of 1 gives the single form ending in "1 media item", and a
                // count of 5 gives "5 media items"; a count of 0 also uses the plural form.
                mediaCountText.contentDescription = String.format(
                    VIEW_GALLERY_BUTTON_CD_SINGLE_FORMAT,
                    viewGalleryCDText
                )
            } else {
                mediaCountText.contentDescription = String.format(
                    VIEW_GALLERY_BUTTON_CD_FORMAT,
                    viewGalleryCDText, mediaCountState.value
                )
            }

            // Set the rest of the text
            mediaCountText.text = galleryTitleText

            // Click listener
            it.setOnClickListener {
                // Listeners are read from state when the click happens, so any listener present at
                // that moment is notified.
                state.listeners.forEach { controller ->
                    controller.onMediaCountViewClick()
                }
            }
        }
    )
}

@Composable
fun WeatherLogo() {
    // The logo is scaled to fill a fixed 40dp height, and its width follows the drawable's
    // proportions.
    val contentDescription = stringResource(id = R.string.cd_weather_logo_image)

    Image(
        painter = painterResource(id = R.drawable.weather_logo),
        contentDescription = contentDescription,
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp, top = 30.dp, bottom = 15.dp)
            .height(40.dp),
        contentScale = ContentScale.FillHeight
    )
}

@Composable
fun ArticleTitle(item: NewsItem3, shimmer: Boolean = false) {
    // Tablets get 20dp of top padding and phones 18dp; the shimmer flag is passed straight to
    // NewsText for placeholder rendering.
    val isTablet = isTablet()
    val topPadding = if (isTablet) {
        20.dp
    } else {
        18.dp
    }

    NewsText(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp, top = topPadding, bottom = 0.dp)
            .fillMaxWidth(),
        text = item.title,
        color = colorResource(id = R.color.color_on_primary),
        fontSize = 28.sp,
        fontWeight = FontWeight.ExtraBold,
        shimmer = shimmer
    )
}

@Composable
fun UpdateDateText(text: String, shimmer: Boolean = false) {
    // Used both for real update text and, with shimmer true, for the skeleton line in
    // ArticleShimmerView.
    NewsText(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp, top = 15.dp),
        text = text,
        color = colorResource(id = R.color.color_on_primary),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        shimmer = shimmer
    )
}

@Composable
fun PublishDateText(item: NewsItem3, shimmer: Boolean = false) {
    // Determine our author string if there is an author
    val byline = item.byline.firstOrNull()
    // Only the first byline is checked for a name, but ArticleUtils.getAuthorString receives the
    // whole item to build the text.
    val authorText =
        if (byline?.name != null) ArticleUtils.getAuthorString(item) else ""

    // Don't bother adding the text if the author text is empty
    if (authorText.isEmpty()) {
        // An empty author string composes nothing, so the item's bottom padding disappears with
        // it.
        return
    }

    NewsText(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp, top = 3.dp, bottom = 20.dp),
        text = authorText,
        color = colorResource(id = R.color.color_on_primary),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        shimmer = shimmer
    )
}

@Composable
fun ResizeTextImage(modifier: Modifier) {
    // Padding comes before size and clickable, so the touch area is only the 24dp icon and the
    // 20dp end gap stays outside it.
    Image(
        modifier = modifier
            .padding(end = 20.dp)
            .size(24.dp)
            .clickable(
                onClick = resizeTextImageClick
            ),
        painter = painterResource(id = R.drawable.ic_format_size),
        contentDescription = stringResource(id = R.string.cd_format_size)
    )
}

@Composable
fun ArticleWebView(state: ArticleState) {
    // The 13dp inset and clipToBounds keep the WebView's drawing inside its own slot.
    val modifier = Modifier
        .padding(horizontal = 13.dp)
        .clipToBounds()
    // The WebView is owned by the state and reused. The factory runs again whenever this node is
    // recreated, for example after returning from fullscreen. A View can have only one parent, and
    // adding one that already has a parent throws, so it is first removed from any previous
    // parent.
    AndroidView(
        factory = { context ->
            // Check if the WebView already has a parent
            if (state.articleWebView.parent != null) {
                val parentView = state.articleWebView.parent as ViewGroup
                parentView.removeView(state.articleWebView)
            }

            // Now you can safely add the WebView
            state.articleWebView
        },
        modifier = modifier
    )
}

@Composable
fun CopyrightText(item: NewsItem3) {
    if (item.copyright == null) {
        return
    }

    val modifier = Modifier.padding(20.dp, 10.dp)

    NewsText(
        modifier = modifier,
        text = item.copyright!!,
        color = colorResource(id = R.color.color_on_primary),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal
    )
}

@Composable
private fun updateText(item: NewsItem3): String? {
    // Most recent update time
    var updateTimeMs = item.publishedLong() * MS_PER_SEC
    // The later of the published and updated times wins. Example: published 1000 and updated 1600
    // give 1,600,000 ms.
    val updatedAtMs = item.updatedLong() * MS_PER_SEC
    if (updatedAtMs > updateTimeMs) {
        updateTimeMs = updatedAtMs
    }

    // Determine when the article was updated
    val updateText = UpdateDateUtils.getMinutesAgoWithText(updateTimeMs, true).second
    // Returns null when the helper produces no text or when both times are 0 or less; ArticleView
    // then shows a spacer instead.
    if (updateText != null && updateTimeMs > 0) {
        // The relative-time text is inserted into the localized article_updated_format string.
        val formattedString = stringResource(id = R.string.article_updated_format)
        return String.format(formattedString, updateText)
    }

    return null
}

@Composable
fun articleSideMargin(state: ArticleState? = null): Float {
    // Uses the state's landscape flag when a state is given, otherwise asks Utils about the
    // current context, as ArticleShimmerView does.
    val landscape = state?.landscapeState?.value ?: Utils.isLandscape(LocalContext.current)
    val isTablet = isTablet()

    // Example: a tablet in landscape gets 240 at normal scale and 120 at large display scale; any
    // non-tablet gets 0.
    val startEndPadding: Float = if (isTablet) {
        if (landscape) {
            if (!isLargeDisplayScale()) {
                TABLET_ARTICLE_SIDE_MARGIN_LANDSCAPE
            } else {
                TABLET_ARTICLE_SIDE_MARGIN_LANDSCAPE_LARGE_DISPLAY_SCALE
            }
        } else {
            if (!isLargeDisplayScale()) {
                TABLET_ARTICLE_SIDE_MARGIN_PORTRAIT
            } else {
                TABLET_ARTICLE_SIDE_MARGIN_PORTRAIT_LARGE_DISPLAY_SCALE
            }
        }
    } else {
        0f
    }

    return startEndPadding
}

/**
 *
 * This is very similar to [ArticleView] except that we display shimmer views
 */
@Composable
fun ArticleShimmerView(landscapeState: MutableState<Boolean>) {
    val context = LocalContext.current
    // A placeholder item with a named byline, so PublishDateText draws its shimmer line instead of
    // returning early.
    val item = NewsItem3(
        byline = listOf(
            Byline(
                name = "Shim Shimmer"
            )
        )
    )

    // Reading the value here makes the skeleton recompose when the orientation flag changes, which
    // updates the tablet margins.
    val isLandscape = landscapeState.value

    LaunchedEffect(isLandscape) {
    }

    // Set our template modifier based on whether this is a tablet and on night mode
    val templateModifier = if (isTablet()) {
        // Night mode drops the top padding of the template block. Tablets add the featured asset
        // margin to the 20dp inset, for example 240 plus 20 for 260dp in landscape.
        if (Utils.isNightMode(context)) {
            Modifier
                .padding(bottom = 20.dp)
                .padding(
                    horizontal = featuredAssetSideMargin(
                        isLandscape = isLandscape,
                        isFullscreen = false
                    ).dp + 20.dp
                )
                .fillMaxWidth()
                .aspectRatio(16f / 9)
        } else {
            Modifier
                .padding(vertical = 20.dp)
                .padding(
                    horizontal = featuredAssetSideMargin(
                        isLandscape = isLandscape,
                        isFullscreen = false
                    ).dp + 20.dp
                )
                .fillMaxWidth()
                .aspectRatio(16f / 9)
        }
    } else {
        if (Utils.isNightMode(context)) {
            Modifier
                .padding(bottom = 20.dp)
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .aspectRatio(16f / 9)
        } else {
            Modifier
                .padding(vertical = 20.dp)
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .aspectRatio(16f / 9)
        }
    }

    // Start with logging
    Log.i("Article Shimmer View", "(Re)compose")

    // Clicks are handled with no indication, so taps on the skeleton show no ripple or pressed
    // state.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.color_primary))
            .clickable(
                onClick = articleShimmerViewClick,
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            )
    ) {
        // Template Shimmer View
        NewsShimmerView(modifier = templateModifier)

        // Article elements
        Column(modifier = Modifier.padding(horizontal = articleSideMargin().dp)) {
            // Article Title
            ArticleTitle(item, true)

            // Update Date Text
            UpdateDateText("Updated 1 hr ago", true)

            // Publish date text
            PublishDateText(item, true)

            // Spacer
            Spacer(modifier = Modifier.height(10.dp))

            // Paragraph One
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                val defaultModifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
                    .height(20.dp)
                // Four full-width lines and then a 35% line make the first placeholder paragraph.
                for (i in 0 until 4) {
                    NewsShimmerView(modifier = defaultModifier)
                }

                // Shorter last line of the paragraph
                NewsShimmerView(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .fillMaxWidth(0.35f)
                        .height(20.dp)
                )
            }

            // Spacer
            Spacer(modifier = Modifier.height(30.dp))

            // Paragraph Two
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                val defaultModifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
                    .height(20.dp)
                // Two full lines and then a 65% line give the second paragraph a different length.
                for (i in 0 until 2) {
                    NewsShimmerView(modifier = defaultModifier)
                }

                // Shorter last line of the paragraph
                NewsShimmerView(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .fillMaxWidth(0.65f)
                        .height(20.dp)
                )
            }

            // Spacer
            Spacer(modifier = Modifier.height(30.dp))

            // Paragraph Three
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                val defaultModifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
                    .height(20.dp)
                // Seven full lines and then a 50% line make the longest placeholder paragraph.
                for (i in 0 until 7) {
                    NewsShimmerView(modifier = defaultModifier)
                }

                // Shorter last line of the paragraph
                NewsShimmerView(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .fillMaxWidth(0.50f)
                        .height(20.dp)
                )
            }
        }
    }
}

/**
 * One shared factory for every MediaCountView. Inflating with a null root means the layout's own
 * root layout parameters are not applied, and AndroidView supplies its own.
 */
private val mediaCountViewFactory: (Context) -> View = { context: Context ->
    val inflater: LayoutInflater = LayoutInflater.from(context)

    // MediaCountView
    val mediaCountView = inflater.inflate(R.layout.view_featured_asset_count, null)

    mediaCountView
}

private val resizeTextImageClick = {

}

private val articleShimmerViewClick = {

}

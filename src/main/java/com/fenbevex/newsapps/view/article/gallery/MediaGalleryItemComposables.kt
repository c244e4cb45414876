package com.fenbevex.newsapps.view.article.gallery

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.news.v3.LeadItem
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.utils.gallery.ImageUrlScrubber
import com.fenbevex.newsapps.view.article.gallery.delegate.MediaViewDelegate
import com.fenbevex.newsapps.view.article.gallery.zoomable.Zoomable
import com.fenbevex.newsapps.view.article.gallery.zoomable.rememberZoomableState
import com.fenbevex.newsapps.view.base.EmptyStateView
import com.fenbevex.newsapps.view.base.NewsImage
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.VideoPlayButtonView
import com.fenbevex.newsapps.view.base.configuration
import com.fenbevex.newsapps.view.base.isLandscape
import com.fenbevex.newsapps.view.base.isTablet
import com.skydoves.landscapist.glide.GlideImage

private const val PHOTO_CREDIT_FORMAT = "Photo by: %s"
private const val NO_CAPTION_TEXT = "No image caption"
/**
 * Replacement for a trailing file marker, so the closing parenthesis that the suffix regex
 * consumes is put back.
 */
private const val END_OF_BY = ")"
/**
 * Width-to-height ratio of the image area, about 1.78; the phone branches compare the screen ratio
 * against that same value.
 */
private const val aspectRatio = 16f / 9f

/**
 * Stacks the media box above the footer and keeps fullscreen in step with orientation; all state
 * here is remembered per item and shared with the children by reference.
 */
@Composable
fun MediaGalleryItemView(model: LeadItem, delegate: MediaViewDelegate) {

    // Both plain and live video items get the play button overlay.
    val isVideo = model.type == "video" || model.type == "live-video"
    // Set to true by the play button; the effect below consumes it.
    val isPlaying = remember { mutableStateOf(false) }
    // Measured size of the rendered image in dp, written by the child; only the width is read
    // here, to size the footer.
    val glideImageWidthState = remember { mutableStateOf(0.dp) }
    val glideImageHeightState = remember { mutableStateOf(0.dp) }
    val landscapeAtStart = isLandscape()
    val fullscreenState = remember { mutableStateOf(false) }
    // Seeded from the orientation at first composition; the orientation effect keeps it updated
    // afterwards.
    val landscapeState = remember { mutableStateOf(landscapeAtStart) }
    val isPhotoTablet = isTablet()
    val orientation = LocalConfiguration.current.orientation
    val showFooterState = remember { mutableStateOf(false) }
    // True until the first load finishes, whether it succeeds or fails.
    val isEmptyState = remember { mutableStateOf(true) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                // The placeholder stays over the image until a load callback clears the flag.
                if (isEmptyState.value) {
                    EmptyStateView(
                        Modifier.align(alignment = Alignment.Center),
                        1f,
                        Color.White
                    )
                }

                val successCallback = {
                    isEmptyState.value = false
                }
                // Failure also clears the flag, so a failed load leaves no placeholder behind.
                val failureCallback = {
                    isEmptyState.value = false
                }

                ImageViewTouchComposeView(
                    Modifier.align(Alignment.Center),
                    model,
                    delegate,
                    glideImageWidthState,
                    glideImageHeightState,
                    fullscreenState,
                    landscapeState,
                    showFooterState,
                    successCallback,
                    failureCallback,
                )

                if (isVideo) {
                    VideoPlayButtonView(
                        modifier = Modifier.align(Alignment.Center),
                        isPlaying = isPlaying
                    )

                    // Keyed on the flag, so each press reruns it; resetting to false first lets
                    // the next press change the key again, and the rerun caused by the reset does
                    // nothing.
                    LaunchedEffect(key1 = isPlaying.value) {
                        if (isPlaying.value) {
                            isPlaying.value = false
                            delegate.playButtonForSubItemPressed3(model)
                        }
                    }
                }
            }

            // Shown only after a successful load sets the flag, and sized to the measured image
            // width so the text lines up with the picture; FooterView hides itself again in
            // fullscreen.
            if (showFooterState.value) {
                FooterView(
                    modifier = Modifier.width(glideImageWidthState.value),
                    model.caption ?: "",
                    model.credit ?: "",
                    model.copyright ?: "",
                    fullscreenState
                )
            }
        }
    }

    // Also runs on first composition, so the delegate learns the starting mode. Example: a phone
    // turned to landscape enters fullscreen, while a tablet in either orientation or a phone in
    // portrait leaves it.
    LaunchedEffect(key1 = orientation) {
        if (!isPhotoTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenState.value = true
            delegate.goFullscreen()
        } else {
            fullscreenState.value = false
            delegate.exitFullscreen()
        }
        // Updated after the fullscreen change; the zoomable image's scale-reset effect is keyed on
        // this flag.
        landscapeState.value = orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}

/**
 * Picks the image URL and size modifiers, then draws either a plain NewsImage for non-image types
 * or a zoomable GlideImage for the image type; both paths record the measured size and set
 * showFooterState on success.
 */
@Composable
fun ImageViewTouchComposeView(
    modifier: Modifier = Modifier,
    leadItem: LeadItem,
    delegate: MediaViewDelegate? = null,
    glideImageWidthState: MutableState<Dp>,
    glideImageHeightState: MutableState<Dp>,
    fullscreenState: MutableState<Boolean>,
    landscapeState: MutableState<Boolean>,
    showFooterState: MutableState<Boolean>,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // Image items use the lead image URL and others the thumbnail; the station default image is
    // used only when the thumbnail is null, because the image branch never yields null.
    val imageUrl = if (leadItem.type == "image") {
        leadItem.leadImageUrl() ?: ""
    } else {
        leadItem.thumbnailUrl
    }?.let {
        ImageUrlScrubber.scrub(it)
    } ?: configuration().stationDetails.defaultImage

    // Outer box size: it fills the parent by default, and the tablet branch keeps that in
    // fullscreen.
    var sizeModifier = Modifier.fillMaxSize()
    val aspectRatioModifier = Modifier.aspectRatio(ratio = aspectRatio)

    // Tablet, not fullscreen: landscape takes half the height at 16:9, and portrait takes the full
    // width at 16:9.
    if (isTablet()) {
        if (!fullscreenState.value) {
            sizeModifier = if (landscapeState.value) {
                Modifier
                    .fillMaxHeight(fraction = .5f)
                    .then(other = aspectRatioModifier)
            } else {
                Modifier
                    .fillMaxWidth()
                    .then(other = aspectRatioModifier)
            }
        }
    } else {
        if (!fullscreenState.value) {
            val width = Utils.getWidthPx(context)
            // Requires the composition context to be an Activity; otherwise this cast throws
            // ClassCastException.
            val height = Utils.getHeightPx(context as Activity)
            // Example: a width of 2400 and a height of 1080 give about 2.22, so the box fills the
            // height; 1080 by 2400 gives about 0.45, so it fills the width.
            val screenRatio = width.toFloat() / height

            // Screens wider than about 16:9 fit the image to the height
            sizeModifier = if (screenRatio > 1.78f) {
                Modifier
                    .fillMaxHeight()
                    .then(other = aspectRatioModifier)
            } else {
                Modifier
                    .fillMaxWidth()
                    .then(other = aspectRatioModifier)
            }
        }
    }

    // Inner image size: it fills the outer box unless fullscreen, where the 16:9 rules pick height
    // or width, by orientation on tablets and by screen ratio on phones.
    var modifierGlideImage = Modifier.fillMaxSize()

    if (fullscreenState.value) {
        if (isTablet()) {
            modifierGlideImage =
                if (landscapeState.value) {
                    Modifier
                        .fillMaxHeight()
                        .then(other = aspectRatioModifier)
                } else {
                    Modifier
                        .fillMaxWidth()
                        .then(other = aspectRatioModifier)
                }
        } else {
            val width = Utils.getWidthPx(context)
            val height = Utils.getHeightPx(context as Activity)
            val screenRatio = width.toFloat() / height

            modifierGlideImage = if (screenRatio > 1.78f) {
                Modifier
                    .fillMaxHeight()
                    .then(other = aspectRatioModifier)
            } else {
                Modifier
                    .fillMaxWidth()
                    .then(other = aspectRatioModifier)
            }
        }
    }

    // Non-image items are not zoomable and are drawn as a plain image fitted with FIT_CENTER.
    if (leadItem.type != "image") {
        // The keyed remember keeps one lambda instance across recompositions while the states and
        // density stay the same.
        val onSizeChanged = remember(glideImageWidthState, density, glideImageHeightState) {
            { size: IntSize ->
                glideImageWidthState.value = with(density) { size.width.toDp() }
                glideImageHeightState.value = with(density) { size.height.toDp() }
            }
        }

        NewsImage(
            modifier.run {
                then(sizeModifier).semantics(mergeDescendants = false) {
                    contentDescription = leadItem.caption ?: NO_CAPTION_TEXT
                }.onSizeChanged(onSizeChanged)
            },
            0,
            imageUrl,
            false,
            success = remember(showFooterState, onSuccess) {
                {
                    // Zoomable image items set the footer flag from their request listener below.
                    showFooterState.value = true
                    onSuccess?.invoke()
                    Unit
                }
            },
            failure = onError,
            scaleType = ImageView.ScaleType.FIT_CENTER
        )
    } else {
        // Zoom state survives recomposition, and it animates back to scale 1 whenever the
        // landscape flag flips, so a zoom does not carry into the new layout.
        val zoomableState = rememberZoomableState()
        LaunchedEffect(key1 = landscapeState.value) {
            zoomableState.animateScaleTo(1f)
        }
        // Taps and zoom change fullscreen only on tablets or in portrait, because a phone in
        // landscape is held in fullscreen by the orientation effect in MediaGalleryItemView.
        Zoomable(
            modifier = modifier.run {
                then(sizeModifier).semantics(mergeDescendants = false) {
                    contentDescription = leadItem.caption ?: NO_CAPTION_TEXT
                }
            },
            state = zoomableState,
            onTap = {
                if (Utils.isTablet(context) || !landscapeState.value) {
                    // A tap toggles between fullscreen and normal, calling the delegate before
                    // updating the flag.
                    if (!fullscreenState.value) {
                        delegate?.goFullscreen()
                        fullscreenState.value = true
                    } else {
                        delegate?.exitFullscreen()
                        fullscreenState.value = false
                    }
                }
            },
            onScaleChanged = { scaleFactor ->
                if (Utils.isTablet(context) || !landscapeState.value) {
                    // Zooming past 1 enters fullscreen and returning to 1 or below leaves it.
                    // Example: scale 1.5 while not fullscreen enters, 1.0 while fullscreen exits,
                    // and 1.2 while already fullscreen changes nothing.
                    if (!fullscreenState.value && scaleFactor > 1.0f) {
                        delegate?.goFullscreen()
                        fullscreenState.value = true
                    } else if (fullscreenState.value && scaleFactor <= 1.0f) {
                        delegate?.exitFullscreen()
                        fullscreenState.value = false
                    }
                }
            }
        ) {
            val onSizeChanged = remember(glideImageWidthState, density, glideImageHeightState) {
                { size: IntSize ->
                    glideImageWidthState.value = with(density) { size.width.toDp() }
                    glideImageHeightState.value = with(density) { size.height.toDp() }
                }
            }

            // Crop fills the sized box; both listener callbacks return false, so Glide still
            // delivers the image or the error to its target as usual.
            GlideImage(
                imageModel = imageUrl,
                modifier = modifierGlideImage.then(Modifier.onSizeChanged(onSizeChanged)),
                requestOptions = { RequestOptions() },
                requestListener = remember(showFooterState, onSuccess, onError) {
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            onError?.invoke()
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // Same footer and success handling as the NewsImage path.
                            showFooterState.value = true
                            onSuccess?.invoke()
                            return false
                        }
                    }
                },
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun FooterView(
    modifier: Modifier = Modifier,
    captionText: String,
    creditText: String,
    copyrightText: String,
    fullscreenState: MutableState<Boolean>,
) {
    // Remembers the first state object passed in; reading its value still subscribes to changes,
    // so the footer disappears when fullscreen is entered.
    val rememberedFullscreenState = remember { fullscreenState }
    if (rememberedFullscreenState.value) {
        return
    }
    Column(
        modifier = Modifier
            .then(modifier)
            .padding(start = 10.dp, top = 10.dp, end = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (captionText.isNotEmpty()) {
            CaptionNewsText(text = captionText.removeHtmlTags().removeFilePrefix())
            Spacer(Modifier.height(20.dp))
        }
        if (creditText.isNotEmpty()) {
            // When no caption is above, a 3 dp spacer gives the first line a small top gap.
            if (captionText.isBlank()) {
                Spacer(Modifier.height(3.dp))
            }
            // Example: a credit of "<i>Staff</i>" becomes "Photo by: Staff".
            val creditLine = String.format(PHOTO_CREDIT_FORMAT, creditText.removeHtmlTags())
            CopyrightNewsText(text = creditLine.removeFilePrefix(), fontSize = 12.sp)
            Spacer(Modifier.height(20.dp))
        }
        if (copyrightText.isNotEmpty()) {
            if (captionText.isBlank() && creditText.isBlank()) {
                Spacer(Modifier.height(3.dp))
            }
            CopyrightNewsText(text = copyrightText.removeHtmlTags(), fontSize = 12.sp)
        }
    }
}

@Composable
fun CaptionNewsText(text: String) {
    NewsText(
        modifier = Modifier.fillMaxWidth(),
        text = text,
        color = colorResource(R.color.color_on_primary),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
fun CopyrightNewsText(text: String, fontSize: TextUnit) {
    NewsText(
        modifier = Modifier.fillMaxWidth(),
        text = text,
        color = colorResource(R.color.color_on_primary),
        fontSize = fontSize,
        fontWeight = FontWeight.Normal
    )
}

/**
 * Drops anything between < and > that holds no other angle bracket; "<b>Hi</b>" becomes "Hi".
 */
private fun String.removeHtmlTags(): String {
    return html_tag_regex.replace(this, "")
}

private val html_tag_regex = Regex("<[^<>]*>")

/**
 * Removes a leading File or FILE marker and a trailing one just before a closing parenthesis.
 * Example: "FILE - Crowds gather (Staff Photo, File)" loses "FILE - ", then ", File)" is replaced
 * by ")", giving "Crowds gather (Staff Photo)".
 */
private fun String.removeFilePrefix(): String {
    return file_prefix_regex.replace(this, "").replace(file_suffix_regex, END_OF_BY)
}

/**
 * Case-sensitive, and it also removes the punctuation and spaces that follow the marker.
 */
private val file_prefix_regex = Regex("^(File|FILE)\\W*")

/**
 * Matches only at the end of the text, allowing trailing whitespace after the parenthesis.
 */
private val file_suffix_regex = Regex("\\W*(File|FILE)\\s*\\)\\s*$")

/*
 * Composables that draw images and their loading placeholders: remote images through Glide,
 * resource images, the station logo and a video play button. NewsShimmerView is the shared
 * placeholder. NewsImage shows it instead of the image while shimmer is on, and inside the image's
 * bounds while Glide loads. NewsLocalImage and StationLogo show it while their own loading flags
 * are on. NewsImage takes a View-style ImageView.ScaleType and turns it into a Compose
 * ContentScale through toContentScale.
 */
package com.fenbevex.newsapps.view.base

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.R
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.rememberDrawablePainter

/**
 * An image loaded from [imageUrl] with Glide, its corners rounded by [cornerRadius] dp. A shimmering
 * placeholder shows while [shimmer] is on and while the image loads; [success] or [failure] is called
 * once the load ends.
 */
@Composable
fun NewsImage(
    modifier: Modifier = Modifier,
    cornerRadius: Int = 0,
    imageUrl: String,
    shimmer: Boolean = false,
    success: (() -> Unit)? = null,
    failure: (() -> Unit)? = null,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
    contentDescription: String? = null,
) {
    // The clip goes on the caller's modifier before the branch, so the placeholder and the loaded
    // image get the same rounded corners; the default cornerRadius of 0 leaves them square.
    val clipped = modifier.clip(RoundedCornerShape(cornerRadius.dp))
    // With shimmer on, no Glide request is made at all, so neither success nor failure is called.
    if (shimmer) {
        NewsShimmerView(clipped)
        return
    }
    // One ContentScale serves both GlideImage and the Image drawn in the success slot, so the
    // image is scaled the same way in both.
    val contentScale = scaleType.toContentScale()
    // A failed load fills the bounds with the same base color the shimmer uses, but without the
    // moving brush.
    val failedColor = colorResource(R.color.color_shimmer_bg)
    // The success effect is keyed on the state, so success runs once for each newly loaded image
    // and not on every recomposition. The failure effect is keyed on Unit, so failure runs once
    // while the failure slot stays shown.
    GlideImage(
        imageModel = imageUrl,
        modifier = clipped,
        contentScale = contentScale,
        contentDescription = contentDescription,
        loading = {
            NewsShimmerView(Modifier.matchParentSize())
        },
        success = { state ->
            LaunchedEffect(state) { success?.invoke() }
            Image(
                painter = rememberDrawablePainter(state.drawable),
                contentDescription = contentDescription,
                modifier = Modifier.matchParentSize(),
                contentScale = contentScale,
            )
        },
        failure = {
            LaunchedEffect(Unit) { failure?.invoke() }
            Box(Modifier.matchParentSize().background(failedColor))
        },
    )
}

/**
 * Maps the View scale types to their nearest ContentScale; the else branch covers CENTER_CROP and
 * MATRIX, both of which become Crop.
 */
private fun ImageView.ScaleType.toContentScale(): ContentScale = when (this) {
    ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END,
    ImageView.ScaleType.CENTER_INSIDE -> ContentScale.Fit
    // FIT_XY stretches each axis on its own and ignores the aspect ratio, as FillBounds does.
    ImageView.ScaleType.FIT_XY -> ContentScale.FillBounds
    // CENTER draws the image at its own size without scaling, which is what ContentScale.None
    // does.
    ImageView.ScaleType.CENTER -> ContentScale.None
    else -> ContentScale.Crop
}

/**
 * An image from the app's resources. While [shimmer] is on, a shimmering placeholder shows instead:
 * [shimmerWidthFraction] of the width, scaled by [shimmerScale], at [shimmerAlpha].
 */
@Composable
fun NewsLocalImage(
    painter: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    imageModifier: Modifier = Modifier,
    imageScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    alignment: Alignment = Alignment.Center,
    shimmer: Boolean = false,
    shimmerAlpha: Float = 1f,
    shimmerWidthFraction: Float = 1f,
    shimmerScale: Float = 1f,
) {
    // The Box's alignment places the placeholder, and the same alignment is passed to Image to
    // place the picture inside imageModifier's bounds.
    Box(modifier, contentAlignment = alignment) {
        if (shimmer) {
            // The width fraction is shimmerWidthFraction times shimmerScale, and the height
            // fraction is shimmerScale alone. For example, 0.5 and 0.8 give a bar 40% as wide and
            // 80% as tall as the Box.
            NewsShimmerView(
                Modifier
                    .fillMaxWidth(shimmerWidthFraction * shimmerScale)
                    .fillMaxHeight(shimmerScale)
                    .alpha(shimmerAlpha)
            )
        } else {
            // modifier sizes the outer Box and imageModifier sizes the picture inside it; alpha
            // applies only here, and shimmerAlpha only to the placeholder.
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = imageModifier,
                alignment = alignment,
                contentScale = imageScale,
                alpha = alpha,
            )
        }
    }
}

/** A shimmering placeholder filling [modifier]'s bounds. */
@Composable
fun NewsShimmerView(modifier: Modifier = Modifier) {
    // The clip comes first so that both backgrounds take the 4 dp corners. The solid color is
    // painted under shimmerBrush, so it shows through wherever the brush is see-through.
    Box(
        modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(R.color.color_shimmer_bg))
            .background(shimmerBrush())
    )
}

/** The station's logo, or its placeholder while [isLoading] is on. */
@Composable
fun StationLogo(modifier: Modifier = Modifier, isLoading: Boolean = false) {
    if (isLoading) {
        // aspectRatio(3f) makes the placeholder three times as wide as it is tall; with the 36 dp
        // height the toolbar passes, it is 108 dp wide.
        NewsShimmerView(modifier.aspectRatio(3f))
    } else {
        Image(
            painter = painterResource(R.drawable.station_logo),
            contentDescription = stringResource(R.string.cd_station_logo),
            modifier = modifier,
            contentScale = ContentScale.Fit,
        )
    }
}

/** A play button; a press sets [isPlaying] to true. */
@Composable
fun VideoPlayButtonView(modifier: Modifier = Modifier, isPlaying: MutableState<Boolean>) {
    // clickable comes after size, so the touch area is the 64 dp square. A press only ever sets
    // true; setting it back to false is up to whoever owns the state.
    Image(
        painter = painterResource(R.drawable.ic_video_play),
        contentDescription = stringResource(R.string.cd_play_video),
        modifier = modifier
            .size(64.dp)
            .clickable { isPlaying.value = true },
    )
}

/*
 * Pinch-zoom and pan for Compose content. ZoomableState keeps the scale and offsets in
 * Animatables. The pointer handler in Zoomable snaps them on each move event, and graphicsLayer
 * reads them to scale and shift the content. Taps are detected in a separate pointerInput, so taps
 * and pinches are handled side by side.
 */
package com.fenbevex.newsapps.view.article.gallery.zoomable

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import kotlinx.coroutines.launch

private const val MIN_SCALE = 1f
private const val MAX_SCALE = 4f

/**
 * The scale (1 to 4) and pan of a [Zoomable].
 */
class ZoomableState {
    internal val scale = Animatable(MIN_SCALE)
    internal val offsetX = Animatable(0f)
    internal val offsetY = Animatable(0f)

    val currentScale: Float
        get() = scale.value

    // Animates to the scale; back at 1 the content is centred again.
    suspend fun animateScaleTo(scale: Float) {
        // Out-of-range targets are clamped first, so animateScaleTo(6f) ends at 4.
        this.scale.animateTo(scale.coerceIn(MIN_SCALE, MAX_SCALE))
        // The offsets are reset only after the scale animation has finished.
        if (this.scale.value <= MIN_SCALE) {
            offsetX.animateTo(0f)
            offsetY.animateTo(0f)
        }
    }

    internal suspend fun transform(zoom: Float, pan: Offset) {
        // The pinch factor multiplies the current scale: at 2 a zoom of 1.5 gives 3, and a further
        // zoom of 2 gives 6, which is clamped to 4.
        scale.snapTo((scale.value * zoom).coerceIn(MIN_SCALE, MAX_SCALE))
        // Pan adds up only while zoomed; once the scale is back at 1 the content snaps back to the
        // centre.
        if (scale.value > MIN_SCALE) {
            offsetX.snapTo(offsetX.value + pan.x)
            offsetY.snapTo(offsetY.value + pan.y)
        } else {
            offsetX.snapTo(0f)
            offsetY.snapTo(0f)
        }
    }
}

@Composable
fun rememberZoomableState(): ZoomableState = remember { ZoomableState() }

/**
 * Content that pinches to zoom (1x to 4x) and pans while zoomed. A tap calls [onTap]; every change
 * of scale is told to [onScaleChanged].
 */
@Composable
fun Zoomable(
    modifier: Modifier = Modifier,
    state: ZoomableState,
    onTap: () -> Unit = {},
    onScaleChanged: (scale: Float) -> Unit = {},
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .pointerInput(state) {
                detectTapGestures(onTap = { onTap() })
            }
            .pointerInput(state) {
                kotlinx.coroutines.coroutineScope {
                    awaitEachGesture {
                        // requireUnconsumed is false, so a gesture still starts when the tap
                        // detector has already consumed the down event.
                        awaitFirstDown(requireUnconsumed = false)
                        do {
                            val event = awaitPointerEvent()
                            val zoom = event.calculateZoom()
                            // At 1x a one-finger drag is left to the pager around the content, so
                            // a swipe still moves to the next page.
                            if (zoom != 1f || state.currentScale > MIN_SCALE) {
                                val pan = event.calculatePan()
                                // transform suspends, so each event's update runs in its own
                                // coroutine from the enclosing coroutineScope; onScaleChanged gets
                                // the scale after that update.
                                launch {
                                    state.transform(zoom, pan)
                                    onScaleChanged(state.currentScale)
                                }
                                // Consuming the moved pointers keeps an outer scroller from also
                                // acting on a pinch or on a pan while zoomed.
                                event.changes.forEach { if (it.positionChanged()) it.consume() }
                            }
                        } while (event.changes.any { it.pressed })
                    }
                }
            }
            .graphicsLayer {
                // These values are read in the layer block rather than in composition, so scale
                // and offset changes update only the drawn layer.
                scaleX = state.scale.value
                scaleY = state.scale.value
                translationX = state.offsetX.value
                translationY = state.offsetY.value
            },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

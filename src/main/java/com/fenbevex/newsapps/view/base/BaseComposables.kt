package com.fenbevex.newsapps.view.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.accessibility.AccessibilityManager
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.configuration.ConfigurationObject
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import kotlinx.coroutines.delay

/** True on a tablet (the isTablet resource, true from sw600dp). */
@Composable
fun isTablet(): Boolean {
    LocalConfiguration.current
    return LocalContext.current.resources.getBoolean(R.bool.isTablet)
}

@Composable
fun isLandscape(): Boolean =
    LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

/** True when the user has set a display size larger than the device's default. */
@Composable
fun isLargeDisplayScale(): Boolean =
    LocalDensity.current.density > DisplayMetrics.DENSITY_DEVICE_STABLE.toFloat() / 160

/** The app's configuration. */
@Composable
fun configuration(): NewsConfiguration = remember { ConfigurationObject().configuration }

/** Flips [state]'s value. */
fun toggle(state: MutableState<Boolean>) {
    state.value = !state.value
}

/** The screens' side margin: wider on tablets, wider still in landscape. */
@Composable
fun standardSideMargin(landscapeState: MutableState<Boolean>? = null): Dp {
    val landscape = landscapeState?.value ?: isLandscape()
    return when {
        !isTablet() -> 20.dp
        landscape -> 120.dp
        else -> 60.dp
    }
}

/** The sections' background, from the gradient's start colour at the top to its end colour. */
@Composable
fun standardGradient(): Brush = Brush.verticalGradient(
    listOf(
        colorResource(R.color.section_gradient_start_color),
        colorResource(R.color.section_gradient_end_color)
    )
)

/** A band of light sweeping across a placeholder, over and over. */
@Composable
fun shimmerBrush(): Brush {
    val base = colorResource(R.color.color_shimmer_bg)
    val highlight = colorResource(R.color.color_shimmer_highlight)
    val offset = rememberTicker(SHIMMER_TICK_MS, SHIMMER_STEPS).intValue * SHIMMER_TRAVEL / SHIMMER_STEPS
    return Brush.linearGradient(
        colors = listOf(base, highlight, base),
        start = Offset(offset - SHIMMER_BAND, offset - SHIMMER_BAND),
        end = Offset(offset, offset)
    )
}

private const val SHIMMER_TRAVEL = 1200f
private const val SHIMMER_BAND = 400f
private const val SHIMMER_STEPS = 30
private const val SHIMMER_TICK_MS = 40L

/**
 * A count from 0 to [steps] - 1 that moves on every [periodMs] and starts over, for endless
 * animations. It runs on a timer rather than on display frames, so it asks for one frame per step.
 */
@Composable
internal fun rememberTicker(periodMs: Long, steps: Int): MutableIntState {
    val tick = remember { mutableIntStateOf(0) }
    LaunchedEffect(periodMs, steps) {
        while (true) {
            delay(periodMs)
            tick.intValue = (tick.intValue + 1) % steps
        }
    }
    return tick
}

/** Reads [message] out when a screen reader is on. */
@Composable
fun sendAccessibilityEvent(message: String) {
    val view = LocalView.current
    val manager = view.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    if (manager?.isEnabled == true) {
        view.announceForAccessibility(message)
    }
}

/**
 * The view model of type [T]: the hosting activity's when there is one, so every composable of the
 * activity shares it, else the local view model store owner's.
 */
@Composable
inline fun <reified T : ViewModel> vm(): Lazy<T> {
    val activity = LocalContext.current.findActivity()
    return if (activity != null) {
        remember(activity) { activity.viewModels<T>() }
    } else {
        lazyOf(viewModel<T>())
    }
}

fun Context.findActivity(): ComponentActivity? {
    var context: Context? = this
    while (context != null) {
        if (context is ComponentActivity) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

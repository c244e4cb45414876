/*
 * Loading and list-state visuals for Compose screens. LoadingDotsView is driven by the repeating
 * count of rememberTicker. AutoLoadView chooses between an error row, loading dots with a page
 * request, or nothing. It keeps a retry counter that restarts the request effect after an error is
 * dismissed. NewsPullRefreshLayout layers a pull-to-refresh indicator over its content.
 */
package com.fenbevex.newsapps.view.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R

/** Three dots fading in turn, [size] wide in all. */
@Composable
fun LoadingDotsView(modifier: Modifier = Modifier, size: Dp, color: Color) {
    // The ticker counts 0, 1, 2 and wraps, moving every 300ms, so each dot is lit for 300ms of a
    // 900ms cycle.
    val lit = rememberTicker(300L, 3).intValue
    // Each dot is a fifth of the width: at 60dp, three 12dp dots leave 24dp, which SpaceEvenly
    // splits into four 6dp gaps.
    val dot = size / 5
    Row(
        modifier = modifier.width(size),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (i in 0 until 3) {
            // The lit dot is fully opaque and the other two are at 0.3 alpha.
            Box(
                Modifier
                    .size(dot)
                    .alpha(if (lit == i) 1f else 0.3f)
                    .background(color, CircleShape)
            )
        }
    }
}

/** The mark shown where content will appear once it has loaded. */
@Composable
fun EmptyStateView(
    modifier: Modifier = Modifier,
    alpha: Float = 1f,
    color: Color = colorResource(R.color.color_on_primary_semi_light)
) {
    // The station logo, tinted one colour and 120dp wide; alpha fades it as a whole.
    Icon(
        painter = painterResource(R.drawable.station_logo),
        contentDescription = null,
        modifier = modifier
            .width(120.dp)
            .alpha(alpha),
        tint = color
    )
}

/** A list's divider line. */
@Composable
fun ListDivider(modifier: Modifier = Modifier) {
    Divider(modifier = modifier, color = colorResource(R.color.item_divider_color), thickness = 1.dp)
}

/**
 * Pull-to-refresh around [content]: pulling down calls [onRefresh]; the indicator spins while
 * [refreshing]. With [enabled] off, pulling does nothing.
 */
@Composable
fun NewsPullRefreshLayout(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    val state = rememberPullRefreshState(refreshing = refreshing, onRefresh = onRefresh)
    Box(
        Modifier
            .fillMaxSize()
            .pullRefresh(state, enabled)
    ) {
        // Content is drawn first, so the indicator, added after it in the Box, draws on top at the
        // top centre.
        content()
        PullRefreshIndicator(
            refreshing = refreshing,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = colorResource(R.color.color_primary),
            contentColor = colorResource(R.color.color_accent)
        )
    }
}

/**
 * The end of a paged list. While there is a next page ([hasNextPage]) it shows loading dots and asks
 * for the page ([onLoadMore]) as it comes into view. When [errorState] holds an error it shows the
 * error instead; a tap dismisses it ([onErrorDismissedListener]) and asks for the page again.
 */
@Composable
fun AutoLoadView(
    hasNextPage: () -> Boolean,
    onLoadMore: () -> Unit,
    onErrorDismissedListener: () -> Unit,
    errorState: @Composable () -> State<Throwable?>
) {
    // The retry counter serves as the load effect's key and survives recompositions through
    // remember.
    val attempt = remember { mutableIntStateOf(0) }
    // The error state is read on every composition, and an error takes precedence over
    // hasNextPage.
    val error = errorState().value
    if (error != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Dismissing first lets the error clear, so the dots come back and the load
                    // effect with them; raising the counter gives that effect a new key.
                    onErrorDismissedListener()
                    attempt.intValue++
                }
                .padding(vertical = 20.dp, horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NewsText(
                text = stringResource(R.string.auto_load_error),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            NewsText(
                text = stringResource(R.string.auto_load_retry),
                color = colorResource(R.color.color_accent),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    } else if (hasNextPage()) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            LoadingDotsView(size = 60.dp, color = colorResource(R.color.color_on_primary_semi_light))
        }
        // onLoadMore runs when the dots enter composition or the attempt changes, not on every
        // recomposition; while the dots stay shown with the same key it isn't called again.
        LaunchedEffect(attempt.intValue) {
            onLoadMore()
        }
    }
}

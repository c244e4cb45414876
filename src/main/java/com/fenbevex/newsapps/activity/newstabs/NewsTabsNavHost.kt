package com.fenbevex.newsapps.activity.newstabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.userhub.UserhubSession
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.dpToSp
import kotlinx.coroutines.delay

private const val SPLASH_MILLIS = 1500L
private const val DEEP_LINK_WAIT_MILLIS = 100L

/**
 * The splash (the station's name on its primary colour) while enabled, then the tabs.
 */
@Composable
internal fun NewsTabsActivity.splashContent(splashEnabled: Boolean) {
    var showSplash by remember { mutableStateOf(splashEnabled) }
    if (showSplash) {
        Box(
            Modifier.fillMaxSize().background(colorResource(R.color.color_primary)),
            contentAlignment = Alignment.Center
        ) {
            NewsText(
                text = configuration.stationDetails.brandName,
                color = colorResource(R.color.color_on_primary),
                fontSize = dpToSp(32.dp),
                fontWeight = FontWeight.Bold,
            )
        }
        LaunchedEffect(Unit) {
            delay(SPLASH_MILLIS)
            showSplash = false
        }
    } else {
        LaunchedEffect(Unit) { onHideSplashScreen() }
        NavHostScaffold()
    }
}

@Composable
internal fun NewsTabsActivity.navHostBottomBar(
    visible: MutableState<Boolean>,
    tabs: List<String>,
    currentRoute: MutableState<String>,
    icons: List<Int>,
) {
    NavHostBottomNav(visible, tabs, currentRoute, this, icons)()
}

/**
 * One destination per tab, routed by the tab's title.
 */
internal fun NewsTabsActivity.navHostBuilder(): NavGraphBuilder.() -> Unit = {
    composable(NewsTab.HOME.title) { NavHostNewsContent(this@navHostBuilder)(this, it) }
    composable(NewsTab.WATCH.title) { NavHostWatchContent(this@navHostBuilder)(this, it) }
    composable(NewsTab.WEATHER.title) { NavHostWeatherContent(this@navHostBuilder)(this, it) }
    composable(NewsTab.TOOLS.title) { NavHostToolsContent(this@navHostBuilder)(this, it) }
    composable(NewsTab.SCOREBOARD.title) { NavHostScoreboardContent(this@navHostBuilder)(this, it) }
}

/**
 * A theme picked in the app recreates the tabs in it; the flag makes the new instance reuse the
 * loaded data and skip the splash.
 */
internal fun NewsTabsActivity.navHostThemeListener() = ThemePreferenceRepository.Listener {
    switchedDayNightMode = true
    recreate()
}

/**
 * The tab navigated from leaves the back stack, so the stack holds only the tab showing.
 */
internal fun navigateCallback(previousRoute: String): NavOptionsBuilder.() -> Unit = {
    popUpTo(previousRoute) { inclusive = true }
    launchSingleTop = true
}

internal suspend fun deepLinkWait() = delay(DEEP_LINK_WAIT_MILLIS)

/**
 * A refreshed session changes what the tabs show for the user (bookmarks), so they are told.
 */
internal fun notifyUserSettings(activity: NewsTabsActivity, session: UserhubSession) {
    activity.onUserSettings()
}

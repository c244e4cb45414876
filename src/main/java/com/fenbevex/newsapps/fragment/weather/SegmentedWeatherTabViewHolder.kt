/*
 * Composes the weather tab: a tab row and a pager of segments, with overlays for the location
 * picker, alert details and the permission dialog. The PagerState is stored in the
 * WeatherViewModel's saveState, so the selected page outlives this holder. It is created lazily at
 * restore.tabIndex, which means restoreInstanceState must run before the first View. Deep links
 * and the Today view's buttons never move the pager directly. They set requestedPageState, and a
 * LaunchedEffect scrolls once the pager exists. Forecast visibility is derived from tabShown and
 * the current page and is passed to the forecast holder only when it changes.
 */
package com.fenbevex.newsapps.fragment.weather

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.AlertDialog
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.fragment.newstabs.ActiveTab
import com.fenbevex.newsapps.model.video.NewsVideoPlayerDestroyer
import com.fenbevex.newsapps.model.weather.WeatherSegments
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.fenbevex.newsapps.utils.weather.LocationPermissionHandler
import com.fenbevex.newsapps.utils.weather.WeatherDeepLinkHelper
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.weather.SegmentedWeatherViewState
import com.fenbevex.newsapps.view.weather.WeatherToolbar
import com.fenbevex.newsapps.view.weather.alerts.WeatherAlertDetailsView
import com.fenbevex.newsapps.view.weather.alerts.WeatherAlertsListView
import com.fenbevex.newsapps.view.weather.closings.WeatherClosingsListView
import com.fenbevex.newsapps.view.weather.current.WeatherCurrentForecastListView
import com.fenbevex.newsapps.view.weather.daily.WeatherDailyForecastListView
import com.fenbevex.newsapps.view.weather.hourly.WeatherHourlyForecastListView
import com.fenbevex.newsapps.view.weather.location.WeatherLocationView
import com.fenbevex.newsapps.view.weather.location.delegate.WeatherLocationViewDelegate
import com.fenbevex.newsapps.view.weather.radar.WeatherRadarMapView
import com.fenbevex.newsapps.view.weather.today.WeatherTodayListView
import com.fenbevex.newsapps.view.weather.today.delegate.WeatherTodayViewDelegate
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import kotlinx.coroutines.launch

/**
 * The weather tab: toolbar with the location chip, the segments (WeatherSegments) in a pager, the
 * location picker over them, the alert details and the app's own location dialog.
 */
class SegmentedWeatherTabViewHolder(val activity: BaseActivity) : ActiveTab, LocationPermissionHandler,
    WeatherTodayViewDelegate, WeatherLocationViewDelegate {

    /**
     * Scoped to the activity, so this is the same WeatherViewModel instance that other tabs get
     * from the activity.
     */
    val weatherViewModel: WeatherViewModel by activity.viewModels()

    private val segments = WeatherSegments.values().toList()
    /**
     * One flag per segment, indexed by page. scrollToTop raises the current page's flag and the
     * segment view receives it.
     */
    private val scrollToTopStates = Array(segments.size) { mutableStateOf(false) }
    private val showLocationState = mutableStateOf(false)
    private val showLocationDialogState = mutableStateOf(false)
    private val selectedAlertState = mutableStateOf<WeatherAlert?>(null)
    // The page a deep link or a Today button asks for; the pager goes there once it is composed.
    private val requestedPageState = mutableStateOf<Int?>(null)
    private val radarMapAddedState = mutableStateOf(false)
    private val pagerScrollEnabledState = mutableStateOf(true)
    /**
     * Replaced by restoreInstanceState. It supplies the pager's first page and is passed to the
     * list segments.
     */
    private var restore = WeatherTabRestore()
    /**
     * Created on the first View and reused afterwards, so later compositions share one view state.
     */
    private var viewState: SegmentedWeatherViewState? = null
    /**
     * Held only in memory, so the location offer is made once per holder instance and not again
     * when View recomposes.
     */
    private var askedAboutLocation = false
    /**
     * Created the first time the Forecast page composes and kept, so the article survives swiping
     * away and back.
     */
    private var forecastViewHolder: WeatherForecastViewHolder? = null
    private val forecastVideoPlayerDestroyer = NewsVideoPlayerDestroyer()
    /**
     * The last visibility sent to the forecast holder, so onVisible fires only when visibility
     * changes.
     */
    private var forecastVisible = false
    private var tabShown = true

    /**
     * A PagerState already held by the view model wins, and restore.tabIndex is then ignored.
     * Otherwise a new one starts at restore.tabIndex and is stored. For example, with tabIndex 3
     * and no stored state, the pager opens on segments[3].
     */
    private val pagerState: PagerState
        get() = weatherViewModel.saveState.pagerState
            ?: PagerState(currentPage = restore.tabIndex) { segments.size }.also { weatherViewModel.saveState.pagerState = it }

    @Composable
    fun View() {
        // The local shadows the field and is created on first use.
        val viewState = viewState ?: SegmentedWeatherViewState(activity).also { viewState = it }
        val pagerState = pagerState
        val scope = rememberCoroutineScope()
        val isFullscreen by viewState.isFullscreenState

        Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.color_primary))) {
            Column(modifier = Modifier.fillMaxSize()) {
                // In fullscreen the toolbar and tab row are dropped and only the pager stays.
                if (!isFullscreen) {
                    WeatherToolbar(this@SegmentedWeatherTabViewHolder, weatherViewModel, 80.dp)
                    ScrollableTabRow(
                        selectedTabIndex = pagerState.currentPage,
                        backgroundColor = colorResource(R.color.color_primary),
                        edgePadding = 10.dp,
                        indicator = { positions ->
                            TabRowDefaults.Indicator(
                                Modifier.tabIndicatorOffset(positions[pagerState.currentPage]),
                                color = colorResource(R.color.color_on_primary)
                            )
                        }
                    ) {
                        segments.forEachIndexed { index, segment ->
                            val selected = pagerState.currentPage == index
                            // Tapping the tab that is already selected scrolls that segment to the
                            // top. Tapping any other tab animates to its page.
                            Tab(
                                selected = selected,
                                onClick = {
                                    if (selected) scrollToTop() else scope.launch { pagerState.animateScrollToPage(index) }
                                },
                                text = {
                                    NewsText(
                                        text = segment.tabTitle,
                                        color = colorResource(if (selected) R.color.color_on_primary else R.color.tab_text_tint),
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            )
                        }
                    }
                }
                // The radar map takes the horizontal drags, so the pager does not swipe on it.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    userScrollEnabled = pagerScrollEnabledState.value && segments[pagerState.currentPage] != WeatherSegments.RADAR
                ) { page ->
                    SegmentView(segments[page], page, viewState)
                }
            }

            // The overlays are declared after the Column inside the Box, so they draw over the
            // pager. Each one registers its BackHandler only while it is shown.
            if (showLocationState.value) {
                WeatherLocationView(this@SegmentedWeatherTabViewHolder)
                BackHandler { onClose() }
            }

            selectedAlertState.value?.let { alert ->
                WeatherAlertDetailsView(alert, viewState.landscapeState)
                // This BackHandler is composed after the location one. When both overlays are
                // open, Back closes the alert first.
                BackHandler { selectedAlertState.value = null }
            }

            if (showLocationDialogState.value) {
                LocationDialog()
            }
        }

        // Keyed on the page, so every page change re-evaluates whether the forecast is visible.
        LaunchedEffect(pagerState.currentPage) {
            updateForecastVisibility()
        }

        // scrollToPage jumps without animation. Clearing the request afterwards lets the same page
        // be requested again, because the value changes from null to the index again.
        LaunchedEffect(requestedPageState.value) {
            requestedPageState.value?.let {
                pagerState.scrollToPage(it)
                requestedPageState.value = null
            }
        }

        // Keyed on Unit, so this runs each time View enters composition. processDeepLink therefore
        // runs on every entry, while askedAboutLocation limits the location offer to once.
        LaunchedEffect(Unit) {
            processDeepLink()
            // The first time the tab is shown, offer the device location.
            if (!askedAboutLocation) {
                askedAboutLocation = true
                weatherViewModel.askAboutCurrentLocation(this@SegmentedWeatherTabViewHolder)
            }
        }
    }

    @Composable
    private fun SegmentView(segment: WeatherSegments, page: Int, viewState: SegmentedWeatherViewState) {
        // Pages map one-to-one onto segments, so the page index also selects that segment's scroll
        // flag.
        val scrollToTopState = scrollToTopStates[page]
        when (segment) {
            WeatherSegments.TODAY -> WeatherTodayListView(
                delegate = this, adTag = AD_TAG, scrollToTopState = scrollToTopState,
                radarMapAddedState = radarMapAddedState, pageIndex = page, restore = restore
            )
            WeatherSegments.FORECAST -> ForecastView(viewState, scrollToTopState)
            WeatherSegments.HOURLY -> WeatherHourlyForecastListView(
                adTag = AD_TAG, scrollToTopState = scrollToTopState, pageIndex = page, restore = restore
            )
            WeatherSegments.DAILY -> WeatherDailyForecastListView(
                adTag = AD_TAG, scrollToTopState = scrollToTopState, pageIndex = page, restore = restore
            )
            WeatherSegments.CURRENT -> WeatherCurrentForecastListView(
                adTag = AD_TAG, scrollToTopState = scrollToTopState, pageIndex = page, restore = restore
            )
            // The radar map is composed only after a location is known. Its lifecycle delegate is
            // handed to the view state.
            WeatherSegments.RADAR -> {
                val location by weatherViewModel.weatherLocation.observeAsState()
                location?.let { WeatherRadarMapView(it) { delegate -> viewState.mapLifecycleDelegate = delegate } }
            }
            // Tapping an alert sets selectedAlertState, which opens the details overlay above the
            // pager.
            WeatherSegments.ALERTS -> WeatherAlertsListView(weatherViewModel, scrollToTopState) {
                selectedAlertState.value = it
            }
            WeatherSegments.CLOSINGS -> WeatherClosingsListView(weatherViewModel, scrollToTopState)
        }
    }

    // The forecast story as a full article; its videos are released when it leaves the screen.
    @Composable
    private fun ForecastView(viewState: SegmentedWeatherViewState, scrollToTopState: MutableState<Boolean>) {
        // The forecast holder receives pagerScrollEnabledState and the fullscreen state, so the
        // article can stop pager swipes and hide the tab row.
        val holder = forecastViewHolder
            ?: WeatherForecastViewHolder(activity, weatherViewModel, pagerScrollEnabledState, viewState.isFullscreenState)
                .also { forecastViewHolder = it }
        holder.WeatherForecastContainerView(viewState, forecastVideoPlayerDestroyer, scrollToTopState)
    }

    // Tells the forecast article when it comes into view or leaves it (page change, tab change).
    private fun updateForecastVisibility() {
        // Uses the live pager page if one exists, otherwise the restored index. getOrNull turns an
        // out-of-range index into "not visible". While the tab is hidden, the forecast is never
        // visible on any page.
        val visible = tabShown && segments.getOrNull(weatherViewModel.saveState.pagerState?.currentPage ?: restore.tabIndex) == WeatherSegments.FORECAST
        if (visible != forecastVisible) {
            forecastVisible = visible
            forecastViewHolder?.onVisible(visible, false)
        }
    }

    @Composable
    private fun LocationDialog() {
        // Dismissing the dialog from outside counts as a denial, the same as the deny button.
        AlertDialog(
            onDismissRequest = {
                showLocationDialogState.value = false
                weatherViewModel.deniedLocationPermissions()
            },
            title = { NewsText(text = stringResource(R.string.weather_location_dialog_title), fontSize = 18.sp, fontWeight = FontWeight.Bold) },
            text = { NewsText(text = stringResource(R.string.weather_location_dialog_message), fontSize = 14.sp, fontWeight = FontWeight.Normal) },
            confirmButton = {
                TextButton(onClick = {
                    showLocationDialogState.value = false
                    weatherViewModel.acceptedLocationPermissions()
                }) { NewsText(text = stringResource(R.string.weather_location_dialog_allow), fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }
            },
            dismissButton = {
                TextButton(onClick = {
                    showLocationDialogState.value = false
                    weatherViewModel.deniedLocationPermissions()
                }) { NewsText(text = stringResource(R.string.weather_location_dialog_deny), fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }
            }
        )
    }

    /**
     * Opens the location picker overlay. onClose or a deep link closes it again.
     */
    fun showEnterLocationFragment() {
        showLocationState.value = true
    }

    // Opens the segment of the link that NewsTabsActivity left in WeatherDeepLinkHelper.
    fun processDeepLink() {
        // With no pending link the method returns before touching any overlay or page.
        val segment = when (WeatherDeepLinkHelper.deeplinkType) {
            WeatherDeepLinkHelper.Type.RADAR -> WeatherSegments.RADAR
            WeatherDeepLinkHelper.Type.CLOSINGS -> WeatherSegments.CLOSINGS
            WeatherDeepLinkHelper.Type.WEATHER -> WeatherSegments.TODAY
            WeatherDeepLinkHelper.Type.WEATHER_ALERTS -> WeatherSegments.ALERTS
            null -> return
        }
        // The link is cleared before navigating. show() and View's launch effect can both call
        // this method, and the second call then finds null and does nothing.
        WeatherDeepLinkHelper.deeplinkType = null
        // Both overlays are closed so the requested segment is actually visible.
        showLocationState.value = false
        selectedAlertState.value = null
        showSegment(segment)
    }

    private fun showSegment(segment: WeatherSegments) {
        // Every enum value is in segments, so indexOf always finds the segment.
        requestedPageState.value = segments.indexOf(segment)
    }

    override fun onViewHourly() = showSegment(WeatherSegments.HOURLY)

    override fun onViewDaily() = showSegment(WeatherSegments.DAILY)

    override fun onViewCurrentConditions() = showSegment(WeatherSegments.CURRENT)

    override fun onViewForecast() = showSegment(WeatherSegments.FORECAST)

    override fun onViewRadar() = showSegment(WeatherSegments.RADAR)

    override fun onViewAlerts() = showSegment(WeatherSegments.ALERTS)

    override fun onViewClosings() = showSegment(WeatherSegments.CLOSINGS)

    override fun onClose() {
        showLocationState.value = false
    }

    override fun onSendAccessibilityEvent(message: String) {
        activity.sendAccessibilityEvent(message)
    }

    /**
     * True only when neither fine nor coarse location is granted; either permission is enough.
     */
    override fun needsLocationPermission(): Boolean =
        LOCATION_PERMISSIONS.none { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    // NewsTabsActivity passes the answer on to WeatherViewModel.wasGrantedSystemPermission.
    override fun requestLocationPermission() {
        // The result comes back to the activity with this request code.
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST_CODE)
    }

    override fun showLocationDialog() {
        showLocationDialogState.value = true
    }

    override fun show() {
        // tabShown is set first so that updateForecastVisibility sees the tab as shown.
        tabShown = true
        updateForecastVisibility()
        processDeepLink()
    }

    override fun hide() {
        tabShown = false
        updateForecastVisibility()
    }

    override fun scrollToTop() {
        // Reads the pagerState getter, which creates and stores a PagerState if none exists yet.
        scrollToTopStates[pagerState.currentPage].value = true
    }

    override fun saveInstanceState(outState: Bundle) {
        // Saves the live page if a pager exists, otherwise the page that was restored. The list
        // position is taken from the restore object that the list views receive.
        outState.putInt(TAB_INDEX, weatherViewModel.saveState.pagerState?.currentPage ?: restore.tabIndex)
        outState.putInt(ITEM_INDEX, restore.scrollItemIndex)
        outState.putInt(ITEM_OFFSET, restore.scrollItemOffset)
    }

    // Runs before the first View(), so the pager starts on the saved page and its list at the saved
    // position.
    override fun restoreInstanceState(savedInstanceState: Bundle) {
        // Missing keys give page 0 and the top of the list.
        restore = WeatherTabRestore(
            tabIndex = savedInstanceState.getInt(TAB_INDEX, 0),
            scrollItemIndex = savedInstanceState.getInt(ITEM_INDEX, 0),
            scrollItemOffset = savedInstanceState.getInt(ITEM_OFFSET, 0)
        )
    }

    internal companion object {
        const val AD_TAG = "weather"
        const val TAB_INDEX = "current_weather_tab_index"
        const val ITEM_INDEX = "weather_list_item_index"
        const val ITEM_OFFSET = "weather_list_item_offset"
        const val LOCATION_PERMISSION_REQUEST_CODE = 150
        val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}

/*
 * Builds the hourly weather forecast screen in Compose, from reading the shared weather state to
 * drawing each row. WeatherHourlyForecastListView observes the WeatherViewModel's loading,
 * refreshing and weather LiveData. It turns them into one flat List<Any>: placeholder forecasts
 * while loading, otherwise forecasts with day-header strings and AdType markers inserted between
 * days. HourlyForecastLazyColumn renders each element by its runtime type. It also shares two
 * pieces of mutable state with its caller: a scroll-to-top flag it resets after use, and a
 * WeatherTabRestore that carries the saved scroll position across recreations of the tab.
 */
package com.fenbevex.newsapps.view.weather.hourly

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.weather.WeatherTabRestore
import com.fenbevex.newsapps.model.weather.HourlyForecast
import com.fenbevex.newsapps.utils.weather.WeatherIcons
import com.fenbevex.newsapps.view.base.*
import com.fenbevex.newsapps.view.weather.*
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * Used only by the preview composable below.
 */
private val previewSideMargin = 15.dp

// region constants
private const val MIDNIGHT = "12 AM"
/**
 * Splits times such as "07:00 AM" into hour and remainder; see getTimeStringForTime.
 */
private const val TIME_DELIMITER = ":"
private const val LEADING_ZERO_CHAR = '0'
private const val PREVIEW_TEXT = "TOMORROW"
private const val AD_CATEGORY = "weather/hourly"
private const val AD_UNIQUE_ID = "weather_hourly_list"
// endregion

@Composable
fun WeatherHourlyForecastListView(
    adTag: String,
    showAds: Boolean = true,
    scrollToTopState: MutableState<Boolean>,
    emptyStateCallback: ((empty: Boolean) -> Unit)? = null,
    pageIndex: Int,
    restore: WeatherTabRestore
) {

    val context = LocalContext.current
    // An activity context yields the activity-scoped instance, so this list sees the same weather
    // data as other users of that activity; otherwise the nearest ViewModelStoreOwner supplies it,
    // wrapped with lazyOf so both branches share one type.
    val viewModelLazy: Lazy<WeatherViewModel> = if (context is ComponentActivity) {
        context.viewModels()
    } else {
        lazyOf(viewModel<WeatherViewModel>())
    }
    val viewModel by viewModelLazy
    // Starting as true means the first frame, before the LiveData emits, shows the shimmer list.
    val loading by viewModel.loading.observeAsState(initial = true)
    val refreshing by viewModel.refreshing.observeAsState(initial = false)
    val weather by viewModel.weatherData.observeAsState()

    val hourlyForecast = if (loading) {
        hourlyForecastShimmerItems()
    } else {
        // Relies on weatherData being non-null whenever loading is false.
        forecastWithSectionTitlesAndAds(weather!!.hourlyForecast, showAds)
    }
    // Runs on every recomposition; while loading the list holds 20 placeholders, so it reports
    // empty only for a loaded forecast with no hours.
    emptyStateCallback?.invoke(hourlyForecast.isEmpty())

    // The interop connection passes this list's nested scroll to an enclosing View-system
    // scrolling parent.
    Surface(
        modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
        color = Color.Transparent
    ) {
        NewsPullRefreshLayout(refreshing = refreshing, onRefresh = { viewModel.refresh() }) {
            // Passing loading as the shimmer flag disables scrolling and dividers while
            // placeholders are shown.
            HourlyForecastLazyColumn(hourlyForecast, adTag, scrollToTopState, pageIndex, restore, loading)
        }
    }
}

/**
 * Renders the flattened forecast list, keeps the tab's scroll position in restore and reacts to
 * the scroll-to-top flag.
 */
@Composable
fun HourlyForecastLazyColumn(
    hourlyForecastItems: List<Any>,
    adTag: String,
    scrollToTopState: MutableState<Boolean>,
    pageIndex: Int,
    restore: WeatherTabRestore,
    shimmer: Boolean = false
) {
    val coroutineScope = rememberCoroutineScope()
    val listState: LazyListState = rememberLazyListState()
    val standardSideMargin = standardSideMargin()
    val topSpacerHeight = if (isTablet()) 56.dp else 38.dp
    // The provider lives for as long as this composable and is destroyed in the DisposableEffect
    // at the end.
    val adProvider = rememberComposeAdProvider()

    // Scrolling is turned off during shimmer so the user can't scroll through placeholders.
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        userScrollEnabled = !shimmer
    ) {
        // This spacer is LazyColumn item 0, so every list element sits one index higher in
        // listState than in hourlyForecastItems; saved and restored indices both use listState
        // numbering.
        item {
            Spacer(modifier = Modifier.height(topSpacerHeight))
        }
        // index counts within hourlyForecastItems, not the LazyColumn, which is why isLastItem
        // compares it with that list's size; elements of any other type render nothing.
        itemsIndexed(hourlyForecastItems) { index: Int, item: Any ->
            when (item) {
                is String -> HourlyForecastLabel(text = item, sideMargin = standardSideMargin)
                is HourlyForecast -> HorizontalWeatherHourlyItem(
                    data = item,
                    isLastItem = index == hourlyForecastItems.size - 1,
                    sideMargin = standardSideMargin,
                    shimmer = shimmer
                )
                is AdType -> adProvider.AdItem(uniqueId = AD_UNIQUE_ID, category = AD_CATEGORY)
            }
        }
        // Saving waits until the initial restore has run, so the fresh list's position 0 can't
        // overwrite the saved position before it is applied.
        if (restore.doneRestoring) {
            restore.scrollItemIndex = listState.firstVisibleItemIndex
            restore.scrollItemOffset = listState.firstVisibleItemScrollOffset
        }
    }

    // Keyed on the flag, so each change to true triggers one scroll; resetting it to false lets
    // the next request fire again.
    LaunchedEffect(scrollToTopState.value) {
        if (scrollToTopState.value) {
            // Launched in the remembered scope because resetting the flag restarts this effect,
            // which would cancel a scroll running in the effect's own coroutine.
            coroutineScope.launch { listState.scrollToItem(0) }
            scrollToTopState.value = false
        }
    }

    // Runs once per entry into composition, and only in the tab whose index matches
    // restore.tabIndex; setting doneRestoring afterwards enables the saving block above.
    LaunchedEffect(Unit) {
        if (!restore.doneRestoring && restore.tabIndex == pageIndex) {
            listState.scrollToItem(restore.scrollItemIndex, restore.scrollItemOffset)
            restore.doneRestoring = true
        }
    }

    // Releases the ad provider when this list leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            adProvider.destroy()
        }
    }
}

/**
 * One forecast hour as a row: time, temperature, icon, precipitation chance with a drop icon, and
 * wind. The semantics merge and clear, then replace, every child description with the single
 * phrase from WeatherHourlyItemCd, so accessibility services read the row as one item.
 */
@Composable
fun HorizontalWeatherHourlyItem(
    data: HourlyForecast,
    sideMargin: Dp,
    isLastItem: Boolean,
    shimmer: Boolean = false
) {
    val textSize = if (isTablet()) 21.sp else 13.sp
    val itemWidth = if (isTablet())  145.dp else  100.dp
    val cd = WeatherHourlyItemCd(data)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = sideMargin)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics { contentDescription = cd },
        contentAlignment = Alignment.TopStart
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The four weight(1f) cells split equally whatever width is left after the fixed-width
            // wind text at the end of the row.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                NewsText(
                    text = getTimeStringForTime(data.time),
                    color = colorResource(id = R.color.color_on_primary),
                    fontSize = textSize,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    shimmer = shimmer
                )
            }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                NewsText(
                    text = DEGREES_FORMAT.format(data.temp),
                    color = colorResource(id = R.color.color_on_primary),
                    fontSize = textSize,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Left,
                    shimmer = shimmer
                )
            }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The offset shifts the icon 20dp left only when drawn; the layout still reserves
                // its full cell.
                NewsLocalImage(
                    painter = painterResource(id = WeatherIcons.iconResIdFromUrl(data.icon)),
                    contentDescription = WeatherIcons.iconTypeFromUrl(data.icon),
                    modifier = Modifier
                        .size(50.dp)
                        .offset(x = (-20).dp)
                        .align(Alignment.CenterStart),
                    shimmer = shimmer,
                    shimmerWidthFraction = 0.5f
                )
            }
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                NewsText(
                    text = PERCENT_FORMAT.format(data.pop),
                    color = colorResource(id = R.color.color_on_primary),
                    fontSize = textSize,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Left,
                    shimmer = shimmer
                )
                NewsLocalImage(
                    painter = painterResource(id = R.drawable.ic_water_drop),
                    contentDescription = stringResource(id = R.string.cd_water_drop),
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .size(15.dp),
                    shimmer = shimmer
                )
            }
            // A fixed width (100dp, or 145dp on tablets) with end alignment keeps the wind column
            // lined up across rows.
            NewsText(
                text = WIND_SPEED_DIRECTION_FORMAT.format(data.windSpeed, data.windDir),
                color = colorResource(id = R.color.color_on_primary),
                fontSize = textSize,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .width(itemWidth)
                    .padding(vertical = 5.dp),
                shimmer = shimmer
            )
        }
        // Drawn over the bottom of the Box; left out after the final element and for placeholders.
        if (!isLastItem && !shimmer) {
            ListDivider(modifier = Modifier.align(Alignment.BottomStart))
        }
    }
}

/**
 * A day header framed by a 2dp line above and below. Modifier order decides the spacing: the
 * bottom 10dp padding comes before drawBehind, so it sits outside the lines. The 2dp top and 5dp
 * bottom padding come after it, so they sit between the lines and the text. The side padding is
 * 5dp less than the rows' margin, so the lines reach 5dp further out.
 */
@Composable
fun HourlyForecastLabel(text: String, sideMargin: Dp) {
    val color = colorResource(id = R.color.item_divider_color_bold)
    Row(
        modifier = Modifier
            .padding(start = sideMargin - 5.dp, end = sideMargin - 5.dp, bottom = 10.dp)
            .drawBehind {
                // A stroke is centered on its path, so each line is placed half a thickness inside
                // the edge; with 2dp the top line is centered at 1dp and covers 0–2dp, staying
                // inside the bounds.
                val lineThickness = 2.dp.toPx()
                val width = size.width
                drawLine(
                    color = color,
                    start = Offset(0f, lineThickness / 2),
                    end = Offset(width, lineThickness / 2),
                    strokeWidth = lineThickness
                )
                drawLine(
                    color = color,
                    start = Offset(0f, size.height - lineThickness / 2),
                    end = Offset(width, size.height - lineThickness / 2),
                    strokeWidth = lineThickness
                )
            }
            .padding(top = 2.dp, bottom = 5.dp)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics { contentDescription = text },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The fixed 42dp height sets the gap between the two lines and centers the text vertically
        // in it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            NewsText(
                text = text,
                color = colorResource(id = R.color.color_on_primary),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shows a header with sample text for the IDE preview only.
 */
@Preview(showBackground = true)
@Composable
fun HourlyForecastLabelPreview() {
    HourlyForecastLabel(text = PREVIEW_TEXT, sideMargin = previewSideMargin)
}

/**
 * Composable only because it reads string resources for the first two headers. It copies the
 * forecasts into a LinkedList and inserts a header at the start of each day, plus an AdType before
 * every header except the first when showAds is set. An empty input returns an empty list.
 */
@Composable
private fun forecastWithSectionTitlesAndAds(
    list: List<HourlyForecast>,
    showAds: Boolean
): List<Any> {
    val forecastWithSectionsForDays = LinkedList<Any>()
    forecastWithSectionsForDays.addAll(list)
    var currentDayNum = 0
    var adCount = 0
    for ((index, forecast) in list.withIndex()) {
        val time = getTimeStringForTime(forecast.time)
        // Insert positions are shifted by every header (currentDayNum) and ad (adCount) already
        // added, since each insert pushes later items down. Example: a header at 0, then midnight
        // at source index 5 puts the ad at 5+1+0=6 and the next header at 5+1+1=7, directly before
        // that hour. Day 0 always gets a header even when it doesn't start at midnight.
        if (time == MIDNIGHT || index == 0) {  //always show a section header at the 0 position
            // Example: the first header reads the uppercased "today" resource, the second the
            // "tomorrow" resource, and any later one the forecast's own day field in upper case.
            val sectionHeader = when (currentDayNum) {
                0 -> stringResource(id = R.string.weather_hourly_today).uppercase()
                1 -> stringResource(id = R.string.weather_hourly_tomorrow).uppercase()
                else -> forecast.day.uppercase()
            }
            if (showAds) {
                // The first header is never preceded by an ad, so the list always opens with a
                // header.
                if (index > 0) {
                    forecastWithSectionsForDays.add(index + currentDayNum + adCount, AdType())
                    adCount++
                }
            }
            // When an ad was just inserted, adCount has already been incremented, so the header
            // lands one slot after the ad and the ad ends up above it.
            forecastWithSectionsForDays.add(index + currentDayNum + adCount, sectionHeader)
            currentDayNum++
        }
    }
    return forecastWithSectionsForDays
}

/**
 * Twenty identical placeholders shown while loading, with no headers or ads since they skip
 * forecastWithSectionTitlesAndAds; they are drawn with shimmer on, and their fields give each row
 * content to lay out.
 */
@Composable
private fun hourlyForecastShimmerItems(): List<Any> {
    val shimmerItems = mutableListOf<Any>()
    for (i in 0..19) {
        val placeholder = HourlyForecast()
        // Converts to "12PM" in getTimeStringForTime, which is not the MIDNIGHT form.
        placeholder.time = "12:00PM"
        placeholder.temp = "70"
        placeholder.wx = "Cloudy"
        placeholder.pop = "50"
        placeholder.windSpeed = "15"
        placeholder.windDir = "NW"
        shimmerItems.add(placeholder)
    }
    return shimmerItems
}

/**
 * Requires a ":" in time and at least two characters after it; otherwise indexing or substring
 * throws. Example: "07:00 AM" splits into "07" and "00 AM". The hour becomes "7", the two minute
 * digits are dropped, and the result is "7 AM". "12:00 AM" gives "12 AM", which matches MIDNIGHT.
 */
private fun getTimeStringForTime(time: String): String {
    val timeParts = time.split(TIME_DELIMITER).toTypedArray()
    var hourPart = timeParts[0]
    // Drops the leading zero only from a two-digit hour, so "10" and "12" stay as they are.
    if (hourPart.length == 2 && hourPart[0] == LEADING_ZERO_CHAR) {
        hourPart = "" + hourPart[1]
    }
    // Drops the two minute digits and keeps whatever follows them, including any space before
    // AM/PM.
    val amPmPart = timeParts[1].substring(2)
    return hourPart + amPmPart
}

/*
 * Renders a scrolling list of daily weather forecasts in Compose. WeatherDailyForecastListView
 * reads loading, refreshing and forecast data from a WeatherViewModel and builds the list: 20
 * placeholder rows while loading, otherwise the real forecasts with at most one ad inserted. It
 * wraps DailyForecastLazyColumn in a pull-to-refresh layout. DailyForecastLazyColumn draws each
 * entry as a DetailedDailyItem or an ad row, answers scroll-to-top requests, and saves and
 * restores the scroll position through a WeatherTabRestore shared with the caller. Date helpers
 * split a slash-separated date and drop leading zeros before formatting.
 */
package com.fenbevex.newsapps.view.weather.daily

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.weather.WeatherTabRestore
import com.fenbevex.newsapps.model.weather.DailyForecast
import com.fenbevex.newsapps.utils.weather.WeatherIcons
import com.fenbevex.newsapps.view.base.AdType
import com.fenbevex.newsapps.view.base.ComposeAdProvider
import com.fenbevex.newsapps.view.base.ListDivider
import com.fenbevex.newsapps.view.base.NewsLocalImage
import com.fenbevex.newsapps.view.base.NewsPullRefreshLayout
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.rememberComposeAdProvider
import com.fenbevex.newsapps.view.base.standardSideMargin
import com.fenbevex.newsapps.view.weather.MONTH_DAY_CD_FORMAT
import com.fenbevex.newsapps.view.weather.MONTH_DAY_FORMAT
import com.fenbevex.newsapps.view.weather.WeatherDailyItemCd
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import java.util.LinkedList
import kotlinx.coroutines.launch

/**
 * Both values go to every ad row, so all ads in this list share one id and category.
 */
private const val AD_CATEGORY = "weather/daily"
private const val adUniqueId = "weather_daily_list"

// test data
private const val TEST_DAY_OF_WEEK = "Wed"
/**
 * Sample values used only by DetailedDailyItemPreview.
 */
private const val TEST_WX = "Scattered Thunderstorms"
private const val TEST_LOW_TEMP = "54"
private const val TEST_HIGH_TEMP = "72"
private const val TEST_WIND_SPEED = "10"
private const val TEST_PRECIP = "60"
private const val TEST_ICON_URL = "daytime/clear"
/**
 * Format strings filled by String.format; "%%" yields a literal percent sign, so a pop of "60"
 * becomes "Precip: 60%".
 */
private const val DEGREES_FORMAT = "%s°"
private const val DAILY_PRECIP_FORMAT = "Precip: %s%%"
const val DAILY_WIND_FORMAT = "Wind: %s mph"

/**
 * Separator used to split forecast dates such as "01/22" into two numeric parts.
 */
private const val dayMonthDelimiter = "/"

/**
 * Entry point for the daily tab: observes the view model, picks shimmer or real items, reports
 * emptiness and hosts the refreshable list.
 */
@Composable
fun WeatherDailyForecastListView(
    adTag: String,
    showAds: Boolean = true,
    scrollToTopState: MutableState<Boolean>,
    emptyStateCallback: ((Boolean) -> Unit)? = null,
    pageIndex : Int,
    restore: WeatherTabRestore
) {
    // Prefers the activity-scoped view model so this tab shares state with the activity's other
    // users; falls back to viewModel() when the context is not a ComponentActivity.
    val viewModel = (LocalContext.current as? ComponentActivity)?.let {
        it.viewModels<WeatherViewModel>().value
    } ?: viewModel<WeatherViewModel>()

    // Starts as true so the first frame shows placeholders before the LiveData emits.
    val isLoading by viewModel.loading.observeAsState(initial = true)
    val isRefreshing by viewModel.refreshing.observeAsState(initial = false)
    // Kept as a State object rather than delegated; its value is read with a non-null assertion
    // below.
    val weatherData = viewModel.weatherData.observeAsState(initial = null)

    // Once loading is false, weatherData must already hold a value, or the assertion throws.
    // Because the placeholder list is never empty, the empty-state callback always gets false
    // while loading.
    val dailyForecastItems = if (isLoading) {
        dailyForecastShimmerItems()
    } else {
        dailyForecastWithAds(weatherData.value!!.dailyForecast, showAds)
    }

    // report whether this list is empty
    emptyStateCallback?.invoke(dailyForecastItems.isEmpty())

    Surface(
        color = Color.Transparent
    ) {
        // Pulling calls viewModel.refresh(); the indicator follows the refreshing LiveData, not
        // isLoading.
        NewsPullRefreshLayout(
            refreshing = isRefreshing,
            onRefresh = { viewModel.refresh() }
        ) {
            // isLoading is passed as the shimmer flag, which disables user scrolling and list
            // dividers.
            DailyForecastLazyColumn(dailyForecastItems, adTag, scrollToTopState, pageIndex, restore, isLoading)
        }
    }
}

/**
 * Lays out the items and owns the list state, the ad provider and the scroll save/restore logic.
 */
@Composable
fun DailyForecastLazyColumn(
    dailyForecastItems: List<Any>,
    adTag: String,
    scrollToTopState: MutableState<Boolean>,
    pageIndex : Int,
    restore: WeatherTabRestore,
    shimmer : Boolean = false) {

    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val topPadding = if (isTablet()) 22.dp else 15.dp

    // The provider is remembered across recompositions and released in the DisposableEffect at the
    // end.
    val provider = rememberComposeAdProvider()

    // The nested-scroll interop connection lets the list cooperate with an enclosing View-based
    // scrolling parent.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding)
            .nestedScroll(rememberNestedScrollInteropConnection()),
        state = listState,
        userScrollEnabled = !shimmer
    ) {

        // Items are either DailyForecast or AdType; any item that is not a DailyForecast is shown
        // as an ad.
        itemsIndexed(dailyForecastItems) { index, item ->
            if (item is DailyForecast) {
                // Only the entry at the final index gets isLastItem, so if an ad is last, the
                // forecast above it still draws a divider.
                DetailedDailyItem(
                    item,
                    item.dayOfWeek,
                    item.date,
                    item.icon,
                    item.wx,
                    item.high,
                    item.low,
                    item.pop,
                    item.windSpeed,
                    index == dailyForecastItems.lastIndex,
                    shimmer
                )
            } else {
                // Any non-DailyForecast entry, in practice the AdType from dailyForecastWithAds,
                // becomes an ad row.
                provider.AdItem(uniqueId = adUniqueId, category = AD_CATEGORY)
            }
        }

        // save the scrolled position so it can be restored later
        if (restore.doneRestoring) {
            // The position is copied only after doneRestoring is set, so the list's initial
            // position 0 never overwrites the saved one before the restore below runs.
            restore.scrollItemIndex = listState.firstVisibleItemIndex
            restore.scrollItemOffset = listState.firstVisibleItemScrollOffset
        }

    }

    // handle any scroll to top requests
    LaunchedEffect(scrollToTopState.value) {
        // The effect is keyed on the flag, so resetting it to false lets the next true restart the
        // effect.
        if (scrollToTopState.value) {
            // Launched in the remembered scope because resetting the key to false restarts this
            // effect, which would cancel an animation running in the effect's own scope.
            coroutineScope.launch {
                listState.animateScrollToItem(0)
            }
            scrollToTopState.value = false
        }
    }

    // Runs once each time the list enters composition.
    LaunchedEffect(Unit) {
        // if we haven't restored list scroll yet and this tab was
        // the last one being shown, scroll to where the user left it
        if (!restore.doneRestoring && restore.tabIndex == pageIndex) {
            // Only the page whose index matches the saved tab index restores. For example, with
            // tabIndex 2, page 2 jumps to its saved item and offset and the other pages start at
            // the top.
            listState.scrollToItem(restore.scrollItemIndex, restore.scrollItemOffset)
            restore.doneRestoring = true
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            // Releases the ad provider when the list leaves composition.
            provider.destroy()
        }
    }
}

/**
 * Draws one forecast row. forecast is used only for the accessibility description; the visible
 * text comes from the separate string parameters.
 */
@Composable
fun DetailedDailyItem(
    forecast: DailyForecast? = null,
    dayOfWeek : String,
    date : String,
    iconUrl : String,
    wx: String,
    high : String,
    low : String,
    pop : String,
    windSpeed : String,
    isLastItem: Boolean = false,
    shimmer: Boolean = false) {

    // Each size has a larger tablet value and a smaller phone value.
    val standardSideMargin = standardSideMargin()
    val titleFontSize = if (isTablet()) 21 else 13
    val wxFontSize = if (isTablet()) 21 else 13
    val detailFontSize = if (isTablet()) 15 else 10
    val dailyTempHighFontSize = if (isTablet()) 24 else 17

    val largeIconSize = if (isTablet()) 120.dp else 80.dp
    val largeIconTopOffset = if (isTablet()) 28.dp else 18.dp

    // Builds the row's spoken description from the forecast object; the preview passes null here.
    val dailyItemCd = WeatherDailyItemCd(forecast)

    // Merging the subtree and then replacing its semantics makes a screen reader announce the
    // whole row as the single description instead of each text.
    Column(
        modifier = Modifier
            .semantics(true) {}
            .clearAndSetSemantics {
                contentDescription = dailyItemCd
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = standardSideMargin, end = standardSideMargin, bottom = 30.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {

                // weight(1f) gives the text column all leftover width, pushing the icon and
                // temperatures to the end of the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {

                    NewsText(
                        modifier = Modifier,
                        text = dayOfWeek + " " + dayAndMonthNoLeadingZeros(date),
                        color = colorResource(R.color.color_on_primary),
                        fontSize = titleFontSize.sp,
                        fontWeight = FontWeight.Normal,
                        shimmer = shimmer
                    )
                    Spacer(modifier = Modifier.height(1.dp))
                    NewsText(
                        modifier = Modifier.padding(vertical = 3.dp),
                        text = wx,
                        color = colorResource(R.color.color_on_primary),
                        fontSize = wxFontSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        shimmer = shimmer
                    )
                    Spacer(modifier = Modifier.height(1.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        NewsText(
                            modifier = Modifier.padding(end = 10.dp),
                            text = DAILY_PRECIP_FORMAT.format(pop),
                            color = colorResource(R.color.color_on_primary),
                            fontSize = detailFontSize.sp,
                            fontWeight = FontWeight.Normal,
                            shimmer = shimmer
                        )
                        NewsText(
                            modifier = Modifier,
                            text = DAILY_WIND_FORMAT.format(windSpeed),
                            color = colorResource(R.color.color_on_primary),
                            fontSize = detailFontSize.sp,
                            fontWeight = FontWeight.Normal,
                            shimmer = shimmer
                        )
                    }
                }

                Row(
                    modifier = Modifier.fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The icon resource and its description are both looked up from the same icon
                    // string; the downward offset lets the icon sit lower than the text baseline.
                    NewsLocalImage(
                        painter = painterResource(
                            WeatherIcons.iconResIdFromUrl(iconUrl)
                        ),
                        contentDescription = WeatherIcons.iconTypeFromUrl(iconUrl),
                        modifier = Modifier
                            .offset(y = largeIconTopOffset)
                            .size(largeIconSize),
                        shimmer = shimmer,
                        shimmerAlpha = 0.5f
                    )

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // top is high then low
                        NewsText(
                            modifier = Modifier,
                            text = DEGREES_FORMAT.format(high),
                            color = colorResource(R.color.color_on_primary),
                            fontSize = dailyTempHighFontSize.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Center,
                            shimmer = shimmer
                        )
                        NewsText(
                            modifier = Modifier.padding(top = 2.dp),
                            text = DEGREES_FORMAT.format(low),
                            color = colorResource(R.color.color_on_primary),
                            fontSize = dailyTempHighFontSize.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            shimmer = shimmer
                        )
                    }
                }

            }

        // Placeholder rows and the final row draw no divider.
        if (!isLastItem && !shimmer) {
            ListDivider(modifier = Modifier.padding(horizontal = standardSideMargin))
        }
    }
}

// add one ad to the list, after the fifth item when there are more than five
private fun dailyForecastWithAds(
    dailyForecast: List<DailyForecast>,
    showAds: Boolean): List<Any> {
    // A LinkedList is used so the ad can be inserted at an index.
    val list = LinkedList<Any>()
    list.addAll(dailyForecast)
    // No ad is added to an empty list, so the empty-state callback still sees an empty list.
    if (list.isNotEmpty() && showAds) {
        // With 7 forecasts the ad goes to index 5, between the fifth and sixth days. With 5 or
        // fewer it is appended, so 3 forecasts give the ad as the fourth row.
        if (list.size > 5) {
            list.add(5, AdType())
        } else {
            list.add(AdType())
        }
    }
    return list
}

/**
 * Builds 20 identical placeholder forecasts with filled fields so each shimmer row lays out like a
 * real one. Its date "01/22" parses cleanly in the date helpers.
 */
private fun dailyForecastShimmerItems() : List<Any> {
    val shimmerList = LinkedList<Any>()
    repeat(20) {
        shimmerList.add(DailyForecast().apply {
            dayOfWeek = "Monday"
            wx = "Cloudy"
            high = "70"
            low = "50"
            windSpeed = "5"
            windDir = "NW"
            pop = "0"
            date = "01/22"
        })
    }
    return shimmerList
}

@Composable
private fun dayAndMonthNoLeadingZeros(date: String) : String {
    // Blank dates return early. Any other input needs a slash with numeric text on both sides, or
    // the split and parse below throw.
    if (date.isBlank()) return ""
    val dateValues = date.split(dayMonthDelimiter)
    // toInt().toString() drops leading zeros, so "01/22" passes "1" and "22" to the format.
    return MONTH_DAY_FORMAT.format(
        dateValues[0].toInt().toString(),
        dateValues[1].toInt().toString()
    )
}

/**
 * Parses the date the same way as dayAndMonthNoLeadingZeros but formats it with
 * MONTH_DAY_CD_FORMAT instead.
 */
@Composable
fun dayAndMonthCd(date: String) : String {
    if (date.isBlank()) return ""
    val dateValues = date.split(dayMonthDelimiter)
    return MONTH_DAY_CD_FORMAT.format(
        dateValues[0].toInt().toString(),
        dateValues[1].toInt().toString()
    )
}

// preview
@Composable
@Preview(showBackground = true)
fun DetailedDailyItemPreview() {
    // Passes an empty date, which takes the blank-date path and renders no date text after the day
    // name.
    DetailedDailyItem(
        forecast = null,
        TEST_DAY_OF_WEEK, "",
        TEST_ICON_URL,
        TEST_WX,
        TEST_HIGH_TEMP,
        TEST_LOW_TEMP,
        TEST_PRECIP,
        TEST_WIND_SPEED
    )
}

/*
 * Builds the scrolling list of current weather conditions for one weather tab.
 * WeatherCurrentForecastListView observes the shared WeatherViewModel and turns its weather data
 * into a mixed list: a HeaderType first, then label/value pairs, then an AdType when ads are on.
 * While loading, placeholder pairs from shimmerDetails are drawn in shimmer mode with scrolling
 * off. CurrentDetailsListView draws that list in a LazyColumn and restores the saved scroll
 * position from WeatherTabRestore once. After that it keeps writing the current position back, and
 * it scrolls to the top when the scrollToTopState flag is set.
 */
package com.fenbevex.newsapps.view.weather.current

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.weather.WeatherTabRestore
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.utils.weather.WeatherUtils
import com.fenbevex.newsapps.view.base.AdType
import com.fenbevex.newsapps.view.base.ListDivider
import com.fenbevex.newsapps.view.base.NewsPullRefreshLayout
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.rememberComposeAdProvider
import com.fenbevex.newsapps.view.base.standardSideMargin
import com.fenbevex.newsapps.view.weather.DEGREES_FORMAT
import com.fenbevex.newsapps.view.weather.FULL_DATE_FORMAT
import com.fenbevex.newsapps.view.weather.HOUR_MINUTE_DATE_FORMAT
import com.fenbevex.newsapps.view.weather.PERCENT_FORMAT
import com.fenbevex.newsapps.view.weather.PRESSURE_FORMAT
import com.fenbevex.newsapps.view.weather.VISIBILITY_FORMAT
import com.fenbevex.newsapps.view.weather.WIND_SPEED_DIRECTION_FORMAT
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * Used only by the two previews at the end of the file, together with the test label and value
 * below.
 */
private val PREVIEW_SIDE_MARGIN = 40.dp
private const val CURRENT_DETAIL_TEST_LABEL = "Wind Speed"
private const val CURRENT_DETAIL_TEST_VALUE = "10 mph"
/**
 * Category and id passed to the ad provider for the single ad row that detailsAndAds appends.
 */
private const val AD_CATEGORY = "weather/current"
private const val AD_UNIQUE_ID = "weather_current_list"

@Composable
fun WeatherCurrentForecastListView(
  adTag: String,
  showAds: Boolean = true,
  scrollToTopState: MutableState<Boolean>,
  emptyStateCallback: ((empty: Boolean) -> Unit)? = null,
  pageIndex: Int,
  restore: WeatherTabRestore
) {
  val context = LocalContext.current
  // Share the activity's view model when hosted in an activity
  val weatherViewModel: WeatherViewModel =
    when (context) {
      is ComponentActivity -> context.viewModels<WeatherViewModel>().value
      else -> viewModel<WeatherViewModel>()
    }
  // The initial values make the first frame show shimmer placeholders before the LiveData has
  // emitted anything.
  val loading by weatherViewModel.loading.observeAsState(true)
  val refreshing by weatherViewModel.refreshing.observeAsState(false)
  val forecastData by weatherViewModel.weatherData.observeAsState()

  // A loading flag of false requires weatherData to hold a value, because the non-loading branch
  // dereferences it with !!.
  val details =
    when (loading) {
      true -> {
        // The placeholder list is not passed through detailsAndAds, so no header or ad row appears
        // while loading.
        shimmerDetails()
      }
      false -> {
        forecastData!!.getDetails().detailsAndAds(showAds)
      }
    }
  // This runs on every recomposition. It reports empty only when the loaded data produced no
  // pairs; the eight-item shimmer list never counts as empty.
  emptyStateCallback?.invoke(details.isEmpty())
  Surface(
    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
    color = Color.Transparent
  ) {
    // Pull-to-refresh is created with enabled = false. The refreshing indicator still follows the
    // view model, and onRefresh forwards to onRefreshAction.
    NewsPullRefreshLayout(
      enabled = false,
      refreshing = refreshing,
      onRefresh = { weatherViewModel.onRefreshAction() },
      content = {
        CurrentDetailsListView(
          observedTime = forecastData?.currentConditions?.time ?: "",
          list = details,
          adTag = adTag,
          scrollToTopState = scrollToTopState,
          pageIndex = pageIndex,
          restore = restore,
          shimmer = loading
        )
      }
    )
  }
}

@Composable
fun CurrentDetailsListView(
  observedTime: String,
  list: List<Any>,
  adTag: String,
  scrollToTopState: MutableState<Boolean>,
  pageIndex: Int,
  restore: WeatherTabRestore,
  shimmer: Boolean = false,
) {
  val coroutineScope = rememberCoroutineScope()
  val listState = rememberLazyListState()
  val sideMargin = standardSideMargin()
  // Tablets get a taller gap above the header.
  val topSpaceHeight = if (isTablet()) 45.dp else 31.dp
  val adProvider = rememberComposeAdProvider()
  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    LazyColumn(
      modifier = Modifier.fillMaxSize(),
      state = listState,
      userScrollEnabled = !shimmer
    ) {
      // The leading spacer is lazy item 0, so list index i is lazy item i + 1. The saved restore
      // indices count this spacer.
      item {
        Spacer (Modifier.height(topSpaceHeight))
      }
      // The index here is the position within list only, without the spacer.
      itemsIndexed(list) { index, currentDetail ->
        when (currentDetail) {
          is HeaderType -> {
            CurrentDetailsHeader(observedTime, sideMargin)
          }
          is AdType -> {
            // No ad is drawn while shimmering, although the shimmer list carries no AdType anyway.
            if (!shimmer) {
              adProvider.AdItem(uniqueId = AD_UNIQUE_ID, category = AD_CATEGORY)
            }
          }
          is Pair<*, *> -> {
            // Pairs here come from getDetails or shimmerDetails, which only build String pairs.
            // For [Header, 8 pairs, Ad], the last pair is at index 8, so indices 1 to 7 draw a
            // divider and index 8 does not.
            val currentPair = currentDetail as Pair<String, String>
            // Every pair but the last gets a divider, with or without the trailing ad.
            CurrentDetail(currentPair, sideMargin, index < list.indexOfLast { it is Pair<*, *> }, shimmer)
          }
        }
      }
    }
    // Keep the scroll position once the saved one has been restored
    if (restore.doneRestoring) {
      // Reading the scroll state during composition makes this Column recompose as the list
      // scrolls, so restore keeps tracking the latest position. This is skipped until the restore
      // below has run, so the initial 0 position cannot overwrite the saved one.
      restore.scrollItemIndex = listState.firstVisibleItemIndex
      restore.scrollItemOffset = listState.firstVisibleItemScrollOffset
    }
  }
  // The effect is keyed on the flag value. The flag is reset right after launching, which restarts
  // this effect with false as a no-op. Because the animation runs in the remembered scope, that
  // restart does not cancel it.
  LaunchedEffect(scrollToTopState.value) {
    if (scrollToTopState.value) {
      coroutineScope.launch {
        listState.animateScrollToItem(0)
      }
      scrollToTopState.value = false
    }
  }
  // This runs once each time the list enters composition. Only the page whose index matches the
  // saved tab restores, and it marks restoring done so the saving code above starts.
  LaunchedEffect(Unit) {
    if (restore.doneRestoring.not() && restore.tabIndex == pageIndex) {
      listState.scrollToItem(
        index = restore.scrollItemIndex,
        scrollOffset = restore.scrollItemOffset
      )
      restore.doneRestoring = true
    }
  }

  // The ad provider is released when the list leaves composition.
  DisposableEffect(Unit) {
    onDispose {
      adProvider.destroy()
    }
  }
}

@Composable
fun CurrentDetailsHeader(observedTime: String, sideMargin: Dp) {
  // An empty time, which happens while loading or when there is no data, shows the current time.
  // Otherwise the string must match FULL_DATE_FORMAT, or parse throws.
  val observationTime =
    if (observedTime.isEmpty()) {
      Date()
    } else {
      SimpleDateFormat(FULL_DATE_FORMAT, Locale.US).parse(observedTime)!!
    }
  // The observed time is shown in HOUR_MINUTE_DATE_FORMAT with US symbols.
  val sdfTime = SimpleDateFormat(HOUR_MINUTE_DATE_FORMAT, Locale.US)
  val isTablet = isTablet()
  Column(
    modifier = Modifier.padding(horizontal = sideMargin),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    NewsText(
      modifier =
        Modifier.padding(
          top = 0.dp
        ),
      text = stringResource(R.string.weather_current_conditions_title).uppercase(),
      color = colorResource(R.color.color_on_primary),
      fontSize = if (isTablet) 21.sp else 18.sp,
      fontWeight = FontWeight.Bold
    )
    // The formatted time fills the single argument of the observed-format string resource.
    NewsText(
      modifier =
        Modifier.padding(
          bottom = if (isTablet) 35.dp else 10.dp
        ),
      text =
        stringResource(R.string.weather_current_conditions_observed_format, sdfTime.format(observationTime)),
      color = colorResource(R.color.color_on_primary),
      fontSize = if (isTablet) 13.sp else 10.sp,
      fontWeight = FontWeight.Light
    )
  }
}

@Composable
fun CurrentDetail(detail: Pair<String, String>, sideMargin: Dp, divider: Boolean = true, shimmer: Boolean = false) {
  val textSize = if (isTablet()) 21.sp else 15.sp
  // clearAndSetSemantics replaces the children's semantics, so accessibility services read the row
  // as one description, for example "Wind Speed 10 mph".
  Box(
    modifier =
      Modifier.fillMaxWidth()
        .height(50.dp)
        .padding(horizontal = sideMargin)
        .semantics(mergeDescendants = true) {}
        .clearAndSetSemantics { contentDescription = "${detail.first} ${detail.second}" },
    contentAlignment = Alignment.TopStart
  ) {
    NewsText(
      modifier = Modifier.align(Alignment.CenterStart),
      text = detail.first,
      color = colorResource(R.color.color_on_primary),
      fontSize = textSize,
      fontWeight = FontWeight.Normal,
      shimmer = shimmer
    )
    NewsText(
      modifier = Modifier.align(Alignment.CenterEnd),
      text = detail.second,
      color = colorResource(R.color.color_on_primary),
      fontSize = textSize,
      fontWeight = FontWeight.Normal,
      shimmer = shimmer
    )
    // Dividers are hidden while shimmering.
    if (divider && !shimmer) {
      ListDivider()
    }
  }
}

/**
 * A blank temperature returns an empty list, which makes detailsAndAds add no header or ad and
 * makes the empty-state callback report true. Otherwise the eight rows are built in a fixed order
 * that matches shimmerDetails, so the placeholders line up with the real rows.
 */
@Composable
private fun Weather.getDetails(): List<Pair<String, String>> {
  var details = LinkedList<Pair<String, String>>()
  if (currentConditions.temp.isBlank()) {
    return details
  }
  Pair(
      stringResource(R.string.weather_condition_apparent_temp),
      DEGREES_FORMAT.format(currentConditions.apparentTemp)
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_humidity),
      PERCENT_FORMAT.format(currentConditions.humidity)
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_dew_point),
      DEGREES_FORMAT.format(currentConditions.dewp)
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_pressure),
      PRESSURE_FORMAT.format(WeatherUtils.addPressureTrailingZeroIfNeeded(currentConditions.pressure))
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_wind_speed),
      WIND_SPEED_DIRECTION_FORMAT.format(currentConditions.windSpeed, currentConditions.windDir)
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_visibility),
      VISIBILITY_FORMAT.format(currentConditions.visibility)
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_sunrise),
      currentConditions.sunrise
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_sunset),
      currentConditions.sunset
    )
    .also { details.add(it) }
  return details
}

/**
 * Copies the pairs, puts the header at index 0, and puts the ad last when showAds is true. For
 * example, 8 pairs give 9 items without ads or 10 with ads, while an empty input stays empty.
 */
private fun List<Pair<String, String>>.detailsAndAds(showAds: Boolean): MutableList<Any> {
  val dataList = LinkedList<Any>()
  dataList.addAll(this)
  if (dataList.isNotEmpty()) {
    dataList.add(0, HeaderType())
    if (showAds) {
      dataList.add(AdType())
    }
  }
  return dataList
}

/**
 * Gives the same eight labels in the same order as getDetails, with fixed sample values. These
 * rows are only shown while loading, with shimmer turned on.
 */
@Composable
private fun shimmerDetails(): List<Pair<String, String>> {
  var details = LinkedList<Pair<String, String>>()
  Pair(
      stringResource(R.string.weather_condition_apparent_temp),
      DEGREES_FORMAT.format("70")
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_humidity),
      PERCENT_FORMAT.format("50")
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_dew_point),
      DEGREES_FORMAT.format("55")
    )
    .also { details.add(it) }
  Pair(stringResource(R.string.weather_condition_pressure), "00.00 in").also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_wind_speed),
      WIND_SPEED_DIRECTION_FORMAT.format("15", "NW")
    )
    .also { details.add(it) }
  Pair(
      stringResource(R.string.weather_condition_visibility),
      VISIBILITY_FORMAT.format("10")
    )
    .also { details.add(it) }
  Pair(stringResource(R.string.weather_condition_sunrise), "08:00 AM").also { details.add(it) }
  Pair(stringResource(R.string.weather_condition_sunset), "08:00 PM").also { details.add(it) }
  return details
}

/**
 * Previews one row with the test label and value at the preview margin, with a divider and without
 * shimmer.
 */
@Preview
@Composable
fun CurrentDetailPreview() {
  CurrentDetail(Pair(CURRENT_DETAIL_TEST_LABEL, CURRENT_DETAIL_TEST_VALUE), PREVIEW_SIDE_MARGIN)
}

/**
 * Makes the same call as CurrentDetailPreview.
 */
@Preview
@Composable
fun CurrentDetailPreviewTablet() {
  CurrentDetail(Pair(CURRENT_DETAIL_TEST_LABEL, CURRENT_DETAIL_TEST_VALUE), PREVIEW_SIDE_MARGIN)
}

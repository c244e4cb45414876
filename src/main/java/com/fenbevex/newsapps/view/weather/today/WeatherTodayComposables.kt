package com.fenbevex.newsapps.view.weather.today

import android.util.Log
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.fragment.weather.WeatherTabRestore
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.model.weather.WeatherLocation
import com.fenbevex.newsapps.view.base.AdType
import com.fenbevex.newsapps.view.base.NewsPullRefreshLayout
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.rememberComposeAdProvider
import com.fenbevex.newsapps.view.base.vm
import com.fenbevex.newsapps.view.weather.today.delegate.WeatherTodayViewDelegate
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import java.util.LinkedList
import kotlinx.coroutines.launch

/**
 * Weather Today tab composable.
 *
 * Builds the items list from Weather + NewsItem3 and shows it in a
 * pull-to-refresh list. The item order differs between tablet and phone.
 */
@Composable
fun WeatherTodayListView(
  delegate: WeatherTodayViewDelegate?,
  adTag: String,
  scrollToTopState: MutableState<Boolean>,
  radarMapAddedState: MutableState<Boolean>,
  emptyStateCallback: ((Boolean) -> Unit)? = null,
  pageIndex: Int,
  restore: WeatherTabRestore
) {
  val weatherViewModel by vm<WeatherViewModel>()

  // Starts as true, so the first frame is treated as loading until LiveData emits.
  val loading by weatherViewModel.loading.observeAsState(true)
  val refreshing by weatherViewModel.refreshing.observeAsState(false)
  // The initial value is shimmer placeholder data rather than null, which the `!!` on weatherData
  // here and in getTodayItems depends on during the first composition.
  val weatherData by weatherViewModel.weatherData.observeAsState(weatherViewModel.shimmerData())
  val location by weatherViewModel.weatherLocation.observeAsState(null)
  val weatherStory = weatherData?.weatherStory

  val todayItems = getTodayItems(weatherViewModel, weatherData, weatherStory, location)

  // Report empty state to parent
  emptyStateCallback?.invoke(todayItems.isEmpty())

  Surface(color = Color.Transparent) {
    NewsPullRefreshLayout(
      refreshing = refreshing,
      onRefresh = { weatherViewModel.forceRefreshFeed() }
    ) {
      WeatherTodayLazyColumn(
        todayItems,
        weatherData!!,
        location,
        loading,
        adTag,
        scrollToTopState,
        radarMapAddedState,
        delegate,
        pageIndex,
        restore
      )
    }
  }
}

@Composable
fun WeatherTodayLazyColumn(
  todayItems: List<Any>,
  weatherFeed: Weather,
  location: WeatherLocation?,
  isLoading: Boolean,
  adTag: String,
  scrollToTopState: MutableState<Boolean>,
  radarMapAddedState: MutableState<Boolean>,
  delegate: WeatherTodayViewDelegate?,
  pageIndex: Int,
  restore: WeatherTabRestore
) {
  val scope = rememberCoroutineScope()
  val todayListState = rememberLazyListState()

  val adProvider = rememberComposeAdProvider()

  // Scrolling is disabled while loading, so placeholder items cannot be scrolled.
  LazyColumn(
    modifier = Modifier.fillMaxSize(),
    state = todayListState,
    userScrollEnabled = !isLoading
  ) {
    item { WeatherTodayComposables.TodayHeader(delegate) }
    itemsIndexed(todayItems) { index, _ ->
      WeatherTodayComposables.WeatherTodayItem(
        items = todayItems,
        index = index,
        weatherFeed = weatherFeed,
        isLoading = isLoading,
        radarMapAddedState = radarMapAddedState,
        location = location,
        adProvider = adProvider,
        delegate = delegate
      )
    }
    // This block runs whenever the list content is rebuilt. Positions are saved only after the
    // restore scroll has run, so the initial index 0 and offset 0 never overwrite the saved
    // position before it is applied.
    if (restore.doneRestoring) {
      restore.scrollItemIndex = todayListState.firstVisibleItemIndex
      restore.scrollItemOffset = todayListState.firstVisibleItemScrollOffset
    }
  }
  // Keyed on the flag's value. Resetting it to false lets the next true start this effect again.
  LaunchedEffect(scrollToTopState.value) {
    if (scrollToTopState.value) {
      scope.launch { todayListState.scrollToItem(0) }
      scrollToTopState.value = false
    }
  }
  // Runs once when this list enters composition. Only the page whose index matches
  // restore.tabIndex applies the saved position, and doneRestoring then stops any other page from
  // applying it again.
  LaunchedEffect(Unit) {
    if (restore.doneRestoring.not() && restore.tabIndex == pageIndex) {
      todayListState.scrollToItem(restore.scrollItemIndex, restore.scrollItemOffset)
      restore.doneRestoring = true
    }
  }
  // The ad provider is destroyed when this list leaves composition.
  DisposableEffect(Unit) { onDispose { adProvider.onDestroy() } }
}

@Composable
fun WeatherTodayLazyVerticalGrid(
  todayItems: List<Any>,
  isLoading: Boolean,
  weatherFeed: Weather,
  location: WeatherLocation?,
  scrollToTopState: MutableState<Boolean>,
  radarMapAddedState: MutableState<Boolean>,
  adTag: String,
  delegate: WeatherTodayViewDelegate?,
  pageIndex: Int,
  restore: WeatherTabRestore
) {
  val scope = rememberCoroutineScope()
  val todayGridListState = rememberLazyGridState()

  val adProvider = rememberComposeAdProvider()

  // One height state is shared by all grid items and starts at 0.dp.
  val forecastHeightState = remember { mutableStateOf(0.dp) }

  LazyVerticalGrid(
    columns = GridCells.Fixed(2),
    modifier = Modifier.fillMaxSize(),
    state = todayGridListState,
    userScrollEnabled = !isLoading
  ) {
    // The header spans both grid columns. Every other item fills a single column.
    item(span = { GridItemSpan(maxLineSpan) }) {
      WeatherTodayComposables.TodayGridHeader(delegate)
    }
    itemsIndexed(todayItems) { index, _ ->
      WeatherTodayComposables.WeatherTodayGridItem(
        items = todayItems,
        index = index,
        weatherFeed = weatherFeed,
        isLoading = isLoading,
        forecastHeightState = forecastHeightState,
        radarMapAddedState = radarMapAddedState,
        location = location,
        adProvider = adProvider,
        delegate = delegate
      )
    }
    if (restore.doneRestoring) {
      restore.scrollItemIndex = todayGridListState.firstVisibleItemIndex
      restore.scrollItemOffset = todayGridListState.firstVisibleItemScrollOffset
    }
  }
  LaunchedEffect(scrollToTopState.value) {
    if (scrollToTopState.value) {
      scope.launch { todayGridListState.scrollToItem(0) }
      scrollToTopState.value = false
    }
  }
  LaunchedEffect(Unit) {
    if (restore.doneRestoring.not() && restore.tabIndex == pageIndex) {
      todayGridListState.scrollToItem(restore.scrollItemIndex, restore.scrollItemOffset)
      restore.doneRestoring = true
    }
  }
  DisposableEffect(Unit) { onDispose { adProvider.onDestroy() } }
}

private const val BOTTOM_LIST_SPACE = 80
private const val adUniqueId = "weather_today_list"
private const val AD_CATEGORY = "weather/today"

@Composable
private fun getTodayItems(
  weatherViewModel: WeatherViewModel,
  weatherData: Weather?,
  weatherStory: NewsItem3?,
  location: WeatherLocation?
): List<Any> {
  val loading by weatherViewModel.loading.observeAsState(true)
  // when loading we add in the data to prevent items disappearing
  Log.i("Weather Data", weatherData!!.currentConditions.temp)
  // Blank current conditions after loading has finished give an empty list, which the parent
  // receives through emptyStateCallback.
  if (weatherData.currentConditions.temp.isBlank() && loading.not()) {
    return ArrayList<Any>()
  }
  // Order differs by device. With a story and a location, a phone gets CurrentConditions,
  // Forecast, Ad, Radar, Daily, CurrentDetails. A tablet gets CurrentConditions, Ad, Forecast,
  // Daily, Radar, CurrentDetails.
  return when {
    isTablet() -> {
      val items = LinkedList<Any>()
      items.add(CurrentConditionsType())
      items.add(AdType())
      // Forecast is added only when a weather story exists, and Radar only when a location is
      // known.
      if (weatherStory != null) items.add(ForecastType())
      items.add(DailyType())
      if (location != null) items.add(RadarType())
      items.add(CurrentDetailsType())
      items
    }
    else -> {
      val items = LinkedList<Any>()
      items.add(CurrentConditionsType())
      if (weatherStory != null) items.add(ForecastType())
      items.add(AdType())
      if (location != null) items.add(RadarType())
      items.add(DailyType())
      items.add(CurrentDetailsType())
      items
    }
  }
}

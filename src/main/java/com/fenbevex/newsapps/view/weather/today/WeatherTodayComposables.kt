/*
 * Turns the weather view model's live data into an ordered list of card markers and shows them
 * under a header of alert and closing counts, in a pull-to-refresh list on phones or a two-column
 * grid on tablets. WeatherTodayListView reads the view model, builds the markers with
 * getTodayItems and hands them, along with the weather data and location, to the list or grid.
 * Each row then calls WeatherTodayGridItem, which picks the card by the marker's type and routes
 * its tap to the delegate. Both layouts share one WeatherTabRestore object: they apply the saved
 * scroll position once on first composition and then keep writing the current position back into
 * it. A shared scroll-to-top flag is cleared after each jump.
 */
package com.fenbevex.newsapps.view.weather.today

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.weather.WeatherTabRestore
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.model.weather.WeatherLocation
import com.fenbevex.newsapps.view.base.AdType
import com.fenbevex.newsapps.view.base.ComposeAdProvider
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.NewsPullRefreshLayout
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.rememberComposeAdProvider
import com.fenbevex.newsapps.view.base.vm
import com.fenbevex.newsapps.view.weather.radar.WeatherRadarMapView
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

  // The initial values apply until each LiveData emits: loading is assumed true, and weatherData
  // starts as the view model's shimmerData(), so the cards have content to draw before the first
  // real result.
  val loading by weatherViewModel.loading.observeAsState(true)
  val refreshing by weatherViewModel.refreshing.observeAsState(false)
  val weatherData by weatherViewModel.weatherData.observeAsState(weatherViewModel.shimmerData())
  val location by weatherViewModel.weatherLocation.observeAsState(null)
  val weatherStory = weatherData?.weatherStory

  // This runs again on every recomposition, so the marker list always follows the latest weather
  // data, story and location.
  val todayItems = getTodayItems(weatherViewModel, weatherData, weatherStory, location)

  // Report empty state to parent
  emptyStateCallback?.invoke(todayItems.isEmpty())

  Surface(color = Color.Transparent) {
    // A pull calls forceRefreshFeed; the spinner follows the separate refreshing LiveData, not
    // loading.
    NewsPullRefreshLayout(
      refreshing = refreshing,
      onRefresh = { weatherViewModel.forceRefreshFeed() }
    ) {
      // Tablets show the cards in two columns, in the tablet order of getTodayItems.
      if (isTablet()) {
        // The grid and column take their arguments in different orders (loading comes before
        // weatherData here), so check the order when editing either call.
        WeatherTodayLazyVerticalGrid(
          todayItems,
          loading,
          weatherData!!,
          location,
          scrollToTopState,
          radarMapAddedState,
          adTag,
          delegate,
          pageIndex,
          restore
        )
      } else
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

/**
 * Phone layout: a single column holding the header row followed by one row per marker, with
 * scrolling turned off while loading.
 */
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

  // The ad provider is remembered for this composition and destroyed when the column leaves
  // composition (see the DisposableEffect at the end).
  val adProvider = rememberComposeAdProvider()

  LazyColumn(
    modifier = Modifier.fillMaxSize(),
    state = todayListState,
    userScrollEnabled = !isLoading
  ) {
    // The header always takes list index 0, so marker i sits at list index i + 1; the saved scroll
    // index counts the header too.
    item { WeatherTodayComposables.TodayHeader(delegate) }
    // Each row gets the whole marker list and its own index, and WeatherTodayGridItem chooses the
    // card from the type of items[index].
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
    // Saving is skipped until restoring is done, so the position stored for this tab is not
    // overwritten with the top of the list before the LaunchedEffect below has scrolled to it.
    if (restore.doneRestoring) {
      restore.scrollItemIndex = todayListState.firstVisibleItemIndex
      restore.scrollItemOffset = todayListState.firstVisibleItemScrollOffset
    }
  }
  // The effect is keyed on the flag. Setting it to true scrolls to the first item, and resetting
  // it to false lets the next true start the effect again; the restart caused by that false does
  // nothing.
  LaunchedEffect(scrollToTopState.value) {
    if (scrollToTopState.value) {
      scope.launch { todayListState.scrollToItem(0) }
      scrollToTopState.value = false
    }
  }
  // Runs once, when the column first enters composition. It restores only on the page whose index
  // matches the saved tabIndex, and only if no restore has happened yet. Marking doneRestoring
  // afterwards stops other pages and later compositions from jumping again.
  LaunchedEffect(Unit) {
    if (restore.doneRestoring.not() && restore.tabIndex == pageIndex) {
      todayListState.scrollToItem(restore.scrollItemIndex, restore.scrollItemOffset)
      restore.doneRestoring = true
    }
  }
  DisposableEffect(Unit) { onDispose { adProvider.destroy() } }
}

/**
 * Tablet layout: the same flow as WeatherTodayLazyColumn, but in a fixed two-column grid and with
 * a height state shared among the cards.
 */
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

  // Starts at 0.dp. It is passed to the forecast, radar and daily cards; the radar card uses it
  // only when it is above zero and otherwise falls back to 220.dp.
  val forecastHeightState = remember { mutableStateOf(0.dp) }

  LazyVerticalGrid(
    columns = GridCells.Fixed(2),
    modifier = Modifier.fillMaxSize(),
    state = todayGridListState,
    userScrollEnabled = !isLoading
  ) {
    // maxLineSpan makes the header cover both columns, so the markers start pairing from the next
    // row.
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
  DisposableEffect(Unit) { onDispose { adProvider.destroy() } }
}

private const val BOTTOM_LIST_SPACE = 80
/**
 * Used as the ad's unique id and category in the AdType branch of WeatherTodayGridItem.
 */
private const val adUniqueId = "weather_today_list"
private const val AD_CATEGORY = "weather/today"

/**
 * This is composable because it observes loading itself. It returns no markers only when the
 * current temperature is blank and loading has finished, which lets the empty-state callback fire.
 * While loading, the placeholder data keeps the cards in place.
 */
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
  // Example: with a blank temperature and loading true, the markers are still built; once loading
  // turns false with the temperature still blank, the list is empty.
  if (weatherData.currentConditions.temp.isBlank() && loading.not()) {
    return ArrayList<Any>()
  }
  return when {
    // With every card present, the grid rows are CurrentConditions|Ad, Forecast|Daily and
    // Radar|CurrentDetails. A null story or location removes a marker and shifts the later cards
    // into different pairs.
    isTablet() -> {
      val items = LinkedList<Any>()
      items.add(CurrentConditionsType())
      items.add(AdType())
      if (weatherStory != null) items.add(ForecastType())
      items.add(DailyType())
      if (location != null) items.add(RadarType())
      items.add(CurrentDetailsType())
      items
    }
    else -> {
      // Phone order with story and location present: CurrentConditions, Forecast, Ad, Radar,
      // Daily, CurrentDetails (six markers); with both null, four remain.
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

// The kinds of cards in the Today list.
class CurrentConditionsType
class ForecastType
class DailyType
class RadarType
class CurrentDetailsType

/**
 * The cards of the Today list and its header; each card's button goes to the delegate.
 */
object WeatherTodayComposables {

  // Counts of the alerts and closings in effect, each opening its list; nothing when there are none.
  @Composable
  fun TodayHeader(delegate: WeatherTodayViewDelegate?) {
    // Alerts and closings default to empty lists, so the row stays hidden until either LiveData
    // delivers a non-empty list.
    val weatherViewModel by vm<WeatherViewModel>()
    val alerts by weatherViewModel.alertsData.observeAsState(emptyList())
    val closings by weatherViewModel.closingsData.observeAsState(emptyList())
    if (alerts.isNotEmpty() || closings.isNotEmpty()) {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
      ) {
        if (alerts.isNotEmpty()) {
          // The format string receives the list size, so each chip shows how many alerts or
          // closings there are.
          TodayHeaderChip(stringResource(R.string.weather_alerts_count_format, alerts.size)) { delegate?.onViewAlerts() }
        }
        if (closings.isNotEmpty()) {
          TodayHeaderChip(stringResource(R.string.weather_closings_count_format, closings.size)) { delegate?.onViewClosings() }
        }
      }
    }
  }

  /**
   * The grid header shows the same content as the list header; the full-width span comes from the
   * caller.
   */
  @Composable
  fun TodayGridHeader(delegate: WeatherTodayViewDelegate?) = TodayHeader(delegate)

  @Composable
  private fun TodayHeaderChip(text: String, onClick: () -> Unit) {
    // The background comes before the padding, so the rounded fill and the clickable area include
    // the 15 by 8 dp padding around the text.
    NewsText(
      modifier = Modifier
        .background(colorResource(R.color.color_accent), RoundedCornerShape(20.dp))
        .clickable(onClick = onClick)
        .padding(horizontal = 15.dp, vertical = 8.dp),
      text = text,
      color = colorResource(R.color.color_on_primary_alt),
      fontSize = 13.sp,
      fontWeight = FontWeight.SemiBold
    )
  }

  /**
   * The phone row passes no height state, so the radar card there always uses its 220.dp fallback.
   */
  @Composable
  fun WeatherTodayItem(
    items: List<Any>,
    index: Int,
    weatherFeed: Weather,
    isLoading: Boolean,
    radarMapAddedState: MutableState<Boolean>,
    location: WeatherLocation?,
    adProvider: ComposeAdProvider,
    delegate: WeatherTodayViewDelegate?
  ) = WeatherTodayGridItem(items, index, weatherFeed, isLoading, null, radarMapAddedState, location, adProvider, delegate)

  @Composable
  fun WeatherTodayGridItem(
    items: List<Any>,
    index: Int,
    weatherFeed: Weather,
    isLoading: Boolean,
    forecastHeightState: MutableState<Dp>?,
    radarMapAddedState: MutableState<Boolean>,
    location: WeatherLocation?,
    adProvider: ComposeAdProvider,
    delegate: WeatherTodayViewDelegate?
  ) {
    // A ForecastType renders nothing when the feed has no story, and a RadarType renders nothing
    // without a location. A marker of any other type matches no branch and draws nothing.
    when (items[index]) {
      is CurrentConditionsType -> WeatherCurrentConditions(weatherFeed, isLoading) { delegate?.onViewHourly() }
      is ForecastType -> weatherFeed.weatherStory?.let { story ->
        WeatherTodayForecastView(story, isLoading, forecastHeightState) { delegate?.onViewForecast() }
      }
      is AdType -> adProvider.AdItem(uniqueId = adUniqueId, category = AD_CATEGORY, gradientBackground = true, shimmer = isLoading)
      is RadarType -> location?.let { WeatherTodayRadarView(it, forecastHeightState, radarMapAddedState) { delegate?.onViewRadar() } }
      is DailyType -> WeatherTodayDailyForecast(weatherFeed.dailyForecast, isLoading, forecastHeightState) { delegate?.onViewDaily() }
      is CurrentDetailsType -> WeatherTodayCurrentDetailsView(weatherFeed, isLoading) { delegate?.onViewCurrentConditions() }
    }
  }

  // The radar card: the map of the location (as high as the forecast card beside it on tablets);
  // a tap opens the radar segment.
  @Composable
  private fun WeatherTodayRadarView(
    location: WeatherLocation,
    heightState: MutableState<Dp>?,
    radarMapAddedState: MutableState<Boolean>,
    onClick: () -> Unit
  ) {
    // Example: a null state (phone) gives 220.dp, a grid state still at 0.dp also gives 220.dp,
    // and a state of 300.dp gives 300.dp.
    val height = heightState?.value?.takeIf { it > 0.dp } ?: 220.dp
    Box(modifier = Modifier.fillMaxWidth().height(height)) {
      // The map's callback sets radarMapAddedState to true when its argument is non-null and to
      // false when it is null.
      WeatherRadarMapView(location, Modifier.fillMaxSize()) { radarMapAddedState.value = it != null }
      // Covers the map, so a tap anywhere on the card opens the radar segment.
      Box(modifier = Modifier.fillMaxSize().clickable(onClick = onClick))
    }
  }
}

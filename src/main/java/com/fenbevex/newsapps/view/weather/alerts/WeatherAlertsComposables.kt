/*
 * Shows the weather alerts as one scrolling list: a search bar row, then either an empty-state
 * line or one clickable row per alert. Each change to the search text goes to
 * viewModel.filterAlerts, while the rows are read from viewModel.filteredAlertsData, so what is
 * listed follows the view model's filtered data rather than the query itself. The caller asks for
 * a jump to the top by setting scrollToTopState to true, and the effect at the end sets it back to
 * false once the scroll is done.
 */
package com.fenbevex.newsapps.view.weather.alerts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.weather.alerts.WeatherAlert
import com.fenbevex.newsapps.view.base.ListDivider
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.standardSideMargin
import com.fenbevex.newsapps.view.weather.WeatherSearchBarView
import com.fenbevex.newsapps.view.weather.closings.EmptyListText
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

// The weather alerts, narrowed by the search bar's text; a tap opens the alert's details.
@Composable
fun WeatherAlertsListView(
    viewModel: WeatherViewModel,
    scrollToTopState: MutableState<Boolean>,
    onAlertClick: (WeatherAlert) -> Unit
) {
    // With no initial value this is null until the LiveData first emits; null is handled below the
    // same way as an empty list.
    val alerts by viewModel.filteredAlertsData.observeAsState()
    // rememberSaveable keeps the typed query when the screen is recreated; it starts as an empty
    // query.
    val queryState = rememberSaveable { mutableStateOf("") }
    val listState = rememberLazyListState()
    // A Dp that the rows use as is in their padding; EmptyListText gets its raw number instead and
    // turns it back into dp.
    val sideMargin = standardSideMargin()

    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
        item {
            WeatherSearchBarView(
                promptText = stringResource(R.string.weather_alerts_prompt),
                hintText = stringResource(R.string.weather_alerts_hint),
                sideMargin = sideMargin,
                queryState = queryState,
                onSearchQueryChanged = { viewModel.filterAlerts(it) }
            )
        }
        // Both null (nothing loaded yet) and an empty result show the empty-state text under the
        // search bar.
        val list = alerts.orEmpty()
        if (list.isEmpty()) {
            item { EmptyListText(stringResource(R.string.weather_alerts_empty), sideMargin.value) }
        }
        // Tapping anywhere in a row's column, on the title or the description, calls onAlertClick
        // with that alert.
        items(list) { alert ->
            Column(modifier = Modifier.fillMaxWidth().clickable { onAlertClick(alert) }) {
                NewsText(
                    modifier = Modifier.padding(start = sideMargin, end = sideMargin, top = 15.dp),
                    text = alert.subscribableArea.saTitle,
                    color = colorResource(R.color.color_on_primary),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // Shows the desc of the alert's first text, or an empty line when the alert has no
                // texts, cut to two lines.
                NewsText(
                    modifier = Modifier.padding(start = sideMargin, end = sideMargin, top = 5.dp, bottom = 15.dp),
                    text = alert.data.texts.firstOrNull()?.desc ?: "",
                    color = colorResource(R.color.color_on_primary),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 2
                )
                ListDivider()
            }
        }
    }

    // Keyed on the flag, so it reruns whenever the flag changes; setting it back to false after
    // the scroll makes the next true a change again, so that request also scrolls.
    LaunchedEffect(scrollToTopState.value) {
        if (scrollToTopState.value) {
            listState.scrollToItem(0)
            scrollToTopState.value = false
        }
    }
}

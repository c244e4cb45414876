/*
 * Shows the closings as one scrolling list: a search bar row, then either an empty-state line or
 * one row per closing with the organisation's name and message. Changes to the search text go to
 * viewModel.filterClosings, and the rows are read from viewModel.filteredClosingsData. Setting
 * scrollToTopState to true jumps the list back to its first item, and the effect then resets the
 * flag. EmptyListText is internal, which lets the alerts list in the same module reuse it.
 */
package com.fenbevex.newsapps.view.weather.closings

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
import com.fenbevex.newsapps.model.closings.OrganizationClosing
import com.fenbevex.newsapps.view.base.ListDivider
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.standardSideMargin
import com.fenbevex.newsapps.view.weather.WeatherSearchBarView
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

// The school and business closings, narrowed by the search bar's text.
@Composable
fun WeatherClosingsListView(viewModel: WeatherViewModel, scrollToTopState: MutableState<Boolean>) {
    // This is null until the LiveData first emits; orEmpty below turns that into the empty-state
    // text.
    val closings by viewModel.filteredClosingsData.observeAsState()
    // Saved across recreation, so the search bar shows the last typed text again.
    val queryState = rememberSaveable { mutableStateOf("") }
    val listState = rememberLazyListState()
    val sideMargin = standardSideMargin()

    // The search bar is item 0, so scrolling to item 0 brings it back into view.
    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
        item {
            WeatherSearchBarView(
                promptText = stringResource(R.string.weather_closings_prompt),
                hintText = stringResource(R.string.weather_closings_hint),
                sideMargin = sideMargin,
                queryState = queryState,
                onSearchQueryChanged = { viewModel.filterClosings(it) }
            )
        }
        val list = closings.orEmpty()
        if (list.isEmpty()) {
            // sideMargin.value is the margin's plain number in dp, which EmptyListText turns back
            // into a Dp.
            item { EmptyListText(stringResource(R.string.weather_closings_empty), sideMargin.value) }
        }
        // Unlike the alert rows, these rows have no click handler.
        items(list) { closing -> ClosingItem(closing, sideMargin.value) }
    }

    // Reruns each time the flag changes; putting it back to false after the scroll makes a later
    // true a change again, which starts another scroll, whereas a flag left at true would not.
    LaunchedEffect(scrollToTopState.value) {
        if (scrollToTopState.value) {
            listState.scrollToItem(0)
            scrollToTopState.value = false
        }
    }
}

/**
 * Takes the margin as a Float and converts it with .dp, the same way EmptyListText does.
 */
@Composable
private fun ClosingItem(closing: OrganizationClosing, sideMargin: Float) {
    Column(modifier = Modifier.fillMaxWidth()) {
        NewsText(
            modifier = Modifier.padding(start = sideMargin.dp, end = sideMargin.dp, top = 15.dp),
            text = closing.organization.name,
            color = colorResource(R.color.color_on_primary),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // Unlike the alert description, no maxLines is passed here.
        NewsText(
            modifier = Modifier.padding(start = sideMargin.dp, end = sideMargin.dp, top = 5.dp, bottom = 15.dp),
            text = closing.message,
            color = colorResource(R.color.color_on_primary),
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal
        )
        // A divider sits under every row, the last one included.
        ListDivider()
    }
}

/**
 * Both weather lists use this for their empty state, with 20 dp of space above it.
 */
@Composable
internal fun EmptyListText(text: String, sideMargin: Float) {
    NewsText(
        modifier = Modifier.padding(start = sideMargin.dp, end = sideMargin.dp, top = 20.dp),
        text = text,
        color = colorResource(R.color.color_on_primary),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal
    )
}

/*
 * Renders the current-conditions card of the today weather screen from a Weather object: a header
 * with a title and the observation time, eight label/value detail cells, and a button that runs
 * the caller's click handler. WeatherTodayCurrentDetailsView asks getDetails for the eight
 * formatted pairs and passes each one to TodayCurrentDetail. It lays them out as one column of
 * eight rows or as four rows of two cells, chosen by isLargeDisplayScale and isLandscape. While
 * isLoading is true the header text becomes a spacer, the detail texts shimmer and the button is
 * hidden.
 */
package com.fenbevex.newsapps.view.weather.today

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.utils.weather.WeatherUtils
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isLandscape
import com.fenbevex.newsapps.view.base.isLargeDisplayScale
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.standardGradient
import com.fenbevex.newsapps.view.weather.DEGREES_FORMAT
import com.fenbevex.newsapps.view.weather.FULL_DATE_FORMAT
import com.fenbevex.newsapps.view.weather.HOUR_MINUTE_DATE_FORMAT
import com.fenbevex.newsapps.view.weather.PERCENT_FORMAT
import com.fenbevex.newsapps.view.weather.PRESSURE_FORMAT
import com.fenbevex.newsapps.view.weather.VISIBILITY_FORMAT
import com.fenbevex.newsapps.view.weather.WIND_SPEED_DIRECTION_FORMAT
import com.fenbevex.newsapps.view.weather.WeatherButton
import com.fenbevex.newsapps.view.weather.todayGridBottomRowHeight
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * One %s placeholder, filled with the observation time after formatting with
 * HOUR_MINUTE_DATE_FORMAT.
 */
private const val OBSERVED_AT_FORMAT = "Observed at %s"

@Composable
fun WeatherTodayCurrentDetailsView(
    data: Weather,
    isLoading: Boolean,
    viewDetailsOnClick: () -> Unit,
) {
    // An empty time string falls back to the current moment. Any other value must match
    // FULL_DATE_FORMAT, because it is parsed with that pattern in the US locale.
    val date = if (data.currentConditions.time.isEmpty()) {
        Date()
    } else {
        SimpleDateFormat(FULL_DATE_FORMAT, Locale.US).parse(data.currentConditions.time)!!
    }
    val sdf = SimpleDateFormat(HOUR_MINUTE_DATE_FORMAT, Locale.US)

    // getDetails always returns exactly eight pairs in a fixed order, and the index loops below
    // read indices 0 through 7 directly.
    val details = getDetails(LocalContext.current, data)

    // Only the header title uses this size: 15sp in landscape and 12sp otherwise.
    val textSize = if (isLandscape()) 15 else 12

    Column(
        modifier = Modifier
            .background(standardGradient())
            .fillMaxWidth()
            .padding(top = 0.dp)
            // Pin button to the bottom if we are showing a tablet.
            .then(if (isTablet()) Modifier.height(todayGridBottomRowHeight()) else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // On tablets the outer column has a fixed height, so this weight makes the header and
        // details take the leftover space and pushes the button to the bottom.
        Column(modifier = if (isTablet()) Modifier.weight(1f) else Modifier) {
            val title = stringResource(id = R.string.weather_current_conditions_title)
            val observedAt = String.format(OBSERVED_AT_FORMAT, sdf.format(date))
            val contentDescriptionText = "$title $observedAt"
            // The header is exposed to accessibility as a single node reading the title and
            // observed time. This stays true while loading, when only the spacer is drawn.
            Column(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics { contentDescription = contentDescriptionText },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // While loading, the header text is skipped and 20dp of blank space keeps the
                // details at roughly the same position.
                if (!isLoading) {
                    NewsText(
                        modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                        text = title.uppercase(),
                        color = colorResource(id = R.color.color_on_primary),
                        fontSize = textSize.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    NewsText(
                        modifier = Modifier.padding(start = 20.dp, top = 1.dp, end = 20.dp, bottom = 15.dp),
                        text = String.format(OBSERVED_AT_FORMAT, sdf.format(date)),
                        color = colorResource(id = R.color.color_on_primary),
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Light,
                    )
                } else {
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }

            // Large display scale in portrait gives each detail a full-width row, so labels and
            // values have more room to grow.
            if (isLargeDisplayScale() && !isLandscape()) {
                // Show one column.
                for (i in 0 until 8) {
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Only the eighth row (i == 7) counts as last, so it loses its bottom
                        // padding.
                        TodayCurrentDetail(
                            detail = details[i],
                            isFullRow = true,
                            isLastRow = (i == 7),
                            isLoading = isLoading,
                        )
                    }
                }
            } else {
                // Show two columns.
                for (i in 0 until 4) {
                    // Make a row of two columns of text.
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (j in 0 until 2) {
                            // Row i holds pairs 2i and 2i+1. For example, i = 2 shows details[4]
                            // (dew point) on the left and details[5] (sunrise) on the right, so
                            // the left column holds the even-indexed entries.
                            val detail = details[i * 2 + j]
                            TodayCurrentDetail(
                                modifier = Modifier.weight(1f),
                                detail = detail,
                                isFullRow = false,
                                isLastRow = (i == 3),
                                isLoading = isLoading,
                            )
                            // The 40dp gap goes only between the two cells, never after the
                            // second.
                            if (j < 1) {
                                Spacer(modifier = Modifier.width(40.dp))
                            }
                        }
                    }
                }
            }
        }

        // Tablets need no top padding because the weighted column above already separates the
        // button.
        val buttonPadding = if (isTablet()) 0.dp else 15.dp
        if (!isLoading) {
            WeatherButton(
                modifier = Modifier.padding(top = buttonPadding),
                text = stringResource(id = R.string.weather_button_current_conditions),
                onClick = viewDetailsOnClick,
            )
        }
    }
}

/**
 * Draws one label/value pair as a row with merged accessibility text "label value". The caller's
 * modifier is applied after the vertical padding, so a weight passed by the two-column layout
 * sizes the padded cell.
 */
@Composable
fun TodayCurrentDetail(
    modifier: Modifier = Modifier,
    detail: Pair<String, String>,
    isFullRow: Boolean,
    isLastRow: Boolean,
    isLoading: Boolean,
) {
    // Full-row cells use 17sp text and half-row cells use 12sp.
    val textSize = if (isFullRow) 17 else 12
    val (label, value) = detail
    Row(
        modifier = Modifier
            .padding(top = 10.dp, bottom = if (isLastRow) 0.dp else 10.dp)
            .then(modifier)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics { contentDescription = "$label $value" },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // In a full row the label takes the spare width and the value keeps its natural width at
        // the end. In a half row the value takes the spare width and is end-aligned, so values
        // line up at each cell's right edge.
        NewsText(
            modifier = (if (isFullRow) Modifier.weight(1f) else Modifier)
                .then(Modifier.padding(end = 2.dp)),
            text = label,
            color = colorResource(id = R.color.color_on_primary),
            fontSize = textSize.sp,
            fontWeight = FontWeight.Bold,
            shimmer = isLoading,
        )
        NewsText(
            modifier = if (isFullRow) Modifier else Modifier.weight(1f),
            text = value,
            color = colorResource(id = R.color.color_on_primary),
            fontSize = textSize.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.End,
            shimmer = isLoading,
        )
    }
}

/**
 * Builds the eight display pairs. Each label comes from a string resource and each value is
 * formatted with a shared format constant. Insertion order decides where each pair appears in both
 * layouts, so reordering these calls moves the cells.
 */
private fun getDetails(context: Context, weatherFeed: Weather): List<Pair<String, String>> {
    val details = LinkedList<Pair<String, String>>()
    details.add(
        Pair(
            context.getString(R.string.weather_condition_apparent_temp),
            String.format(DEGREES_FORMAT, weatherFeed.currentConditions.apparentTemp)
        )
    )
    // The wind format takes two arguments, speed first and direction second.
    details.add(
        Pair(
            context.getString(R.string.weather_condition_wind_speed),
            String.format(WIND_SPEED_DIRECTION_FORMAT, weatherFeed.currentConditions.windSpeed, weatherFeed.currentConditions.windDir)
        )
    )
    // PERCENT_FORMAT emits a literal percent sign, so 65 becomes "65%".
    details.add(
        Pair(
            context.getString(R.string.weather_condition_humidity),
            String.format(PERCENT_FORMAT, weatherFeed.currentConditions.humidity)
        )
    )
    // Index 3: visibility, the right cell of the second two-column row.
    details.add(
        Pair(
            context.getString(R.string.weather_condition_visibility),
            String.format(VISIBILITY_FORMAT, weatherFeed.currentConditions.visibility)
        )
    )
    details.add(
        Pair(
            context.getString(R.string.weather_condition_dew_point),
            String.format(DEGREES_FORMAT, weatherFeed.currentConditions.dewp)
        )
    )
    // Sunrise is shown as the raw string from the feed, with no formatting.
    details.add(Pair(context.getString(R.string.weather_condition_sunrise), weatherFeed.currentConditions.sunrise))
    details.add(
        Pair(
            context.getString(R.string.weather_condition_pressure),
            String.format(PRESSURE_FORMAT, WeatherUtils.addPressureTrailingZeroIfNeeded(weatherFeed.currentConditions.pressure))
        )
    )
    // Sunset is added last as index 7, so it lands in the final row of both layouts.
    details.add(Pair(context.getString(R.string.weather_condition_sunset), weatherFeed.currentConditions.sunset))
    return details
}

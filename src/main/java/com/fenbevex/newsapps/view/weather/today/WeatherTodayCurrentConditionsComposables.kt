/*
 * Renders the weather screen's current-conditions section and a short row of hourly forecast cells
 * from one Weather value. WeatherCurrentConditions stacks CurrentConditions, a centered row of
 * WeatherTodayHourlyItem cells and, once loaded, a button that calls back to the caller. The same
 * isLoading flag is passed down to every text and image as their shimmer flag, so the layout keeps
 * its shape with placeholder content while data loads. Each block sets its own semantics so screen
 * readers hear one description per block rather than each child.
 */
package com.fenbevex.newsapps.view.weather.today

import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.weather.HourlyForecast
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.utils.weather.WeatherIcons
import com.fenbevex.newsapps.view.base.NewsLocalImage
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.dpToSp
import com.fenbevex.newsapps.view.base.isLandscape
import com.fenbevex.newsapps.view.base.isLargeDisplayScale
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.weather.APPARENT_TEMP_FORMAT
import com.fenbevex.newsapps.view.weather.DEGREES_FORMAT
import com.fenbevex.newsapps.view.weather.HIGH_LOW_TEMP_FORMAT
import com.fenbevex.newsapps.view.weather.HighAndLowTempCd
import com.fenbevex.newsapps.view.weather.PERCENT_FORMAT
import com.fenbevex.newsapps.view.weather.WeatherButton
import com.fenbevex.newsapps.view.weather.WeatherHourlyItemCd
import com.fenbevex.newsapps.view.weather.getTimeStringForTime

/**
 * Draws the whole section on a vertical gradient and limits the hourly row by screen
 * configuration. viewHourlyOnClick is only reachable when not loading, because the button is not
 * composed otherwise.
 */
@Composable
fun WeatherCurrentConditions(
    data: Weather,
    isLoading: Boolean,
    viewHourlyOnClick: () -> Unit,
) {
    // Large display scale in portrait gives 4 cells and normal scale in landscape gives 7. The
    // other two combinations, large scale in landscape and normal scale in portrait, fall through
    // to 5.
    val numHourlyItems =
        if (isLargeDisplayScale() && !isLandscape()) 4
        else if (!isLargeDisplayScale() && isLandscape()) 7
        else 5

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        colorResource(id = R.color.section_gradient_start_color),
                        colorResource(id = R.color.section_gradient_end_color)
                    ),
                ),
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tablets get a 10dp gap above the current conditions; other devices get none.
        CurrentConditions(marginTop = if (isTablet()) 10.dp else 0.dp, data = data, isLoading = isLoading)

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // take returns fewer items when the list is shorter, so 3 hourly entries with a limit
            // of 5 show 3 cells, and an empty list leaves the row empty. The LazyRow is centered
            // inside the full-width Box, so a short row sits in the middle.
            val displayItems = data.hourlyForecast.take(numHourlyItems)
            LazyRow(
                modifier = Modifier.align(alignment = Alignment.Center)
            ) {
                items(displayItems) { item ->
                    WeatherTodayHourlyItem(data = item, shimmer = isLoading)
                }
            }
        }

        // The button is left out entirely while loading rather than shimmered.
        if (!isLoading) {
            WeatherButton(
                text = stringResource(id = R.string.weather_button_hourly_forecast),
                onClick = viewHourlyOnClick
            )
        }
    }
}

/**
 * Lays out two equal-weight columns: the left holds feels-like, current and high/low temperatures,
 * and the right holds the condition icon and its text.
 */
@Composable
fun CurrentConditions(
    marginTop: Dp = 0.dp,
    data: Weather,
    isLoading: Boolean,
) {
    // An empty daily forecast list gives null here, so high and low become empty strings and are
    // still passed to the formatter and the high/low content description.
    val dailyForecast = data.dailyForecast.firstOrNull()
    val forecastHigh: String = dailyForecast?.high ?: ""
    val forecastLow: String = dailyForecast?.low ?: ""

    // Only a tablet with a large display scale gets the smaller 20dp bottom padding; every other
    // case uses 50dp.
    val bottomPadding = if (isTablet() && isLargeDisplayScale()) 20.dp else 50.dp

    // The negative offset moves the drawn row up 10dp without changing the space it takes in the
    // parent Column.
    Row(
        modifier = Modifier
            .offset(y = (-10).dp)
            .fillMaxWidth()
            .padding(
                start = 20.dp,
                top = marginTop,
                end = 20.dp,
                bottom = bottomPadding
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NewsText(
                text = APPARENT_TEMP_FORMAT.format(data.currentConditions.apparentTemp),
                color = colorResource(id = R.color.color_on_primary),
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                shimmer = isLoading
            )

            // The formatted temperature is used three ways: as the shimmer placeholder, as the
            // TextView's text, and nested inside cd_current_temp_format for the spoken
            // description.
            val temp = DEGREES_FORMAT.format(data.currentConditions.temp)
            val currentTempCd =
                stringResource(R.string.cd_current_temp_format, stringResource(R.string.cd_temp_format, temp))

            // While loading, a Compose text stands in with shimmer; after loading, a platform
            // TextView is used so uniform auto-sizing can shrink the number to fit the column's
            // width.
            if (isLoading) {
                // Placeholder text shown while loading
                Box(
                    modifier = Modifier.padding(vertical = 10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    NewsText(
                        text = temp,
                        color = colorResource(id = R.color.color_on_primary),
                        fontSize = dpToSp(dp = 72.dp),
                        fontWeight = FontWeight.ExtraBold,
                        shimmer = true
                    )
                }
            } else {
                // Display the current temperature in an auto-sizing TextView
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp)
                        .semantics { contentDescription = currentTempCd },
                    factory = { context ->
                        TextView(context).apply {
                            // The factory runs only when the view is created, so font, color, size
                            // and gravity are set once; values that change with data belong in
                            // update.
                            typeface =
                                ResourcesCompat.getFont(context, R.font.figtree_xbold)
                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_on_primary
                                )
                            )
                            // COMPLEX_UNIT_DIP sizes the text in density-independent pixels, so
                            // the user's font scale does not enlarge it.
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 84f)
                            // Always ensure the text is centered in its bounding box
                            gravity = Gravity.CENTER
                        }
                    },
                    update = {
                        // Ensure that only one line is displayed
                        it.maxLines = 1
                        // Shrink the text uniformly to fit its bounds
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(it, TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)

                        it.text = temp
                    }
                )
            }

            // Builds the spoken high/low description from the same two strings shown on screen, so
            // an empty forecast yields empty values in both.
            val todayDescription = HighAndLowTempCd(
                forecastHigh,
                forecastLow
            )
            NewsText(
                text = HIGH_LOW_TEMP_FORMAT.format(forecastHigh, forecastLow),
                color = colorResource(id = R.color.color_on_primary),
                fontSize = dpToSp(dp = 30.dp),
                fontWeight = FontWeight.ExtraBold,
                modifier = Modifier
                    .padding(top = 2.dp)
                    .semantics { contentDescription = todayDescription }
                ,
                shimmer = isLoading
            )
        }

        // The condition text is read as one description for the whole right column;
        // clearAndSetSemantics drops the icon's and text's own descriptions in favor of this one.
        val cdDescription = stringResource(R.string.cd_current_condition, data.currentConditions.wx)
        // The 26dp downward offset moves the column visually without changing its measured size.
        // Its traversalIndex of 1.5 is lower than the 2 set on each hourly item.
        Column(
            modifier = Modifier
                .offset(y = 26.dp)
                .weight(1f)
                .semantics(mergeDescendants = true) { isTraversalGroup = true; traversalIndex =1.5f }
                .clearAndSetSemantics { contentDescription = cdDescription },
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both the drawable and the image's description come from the same icon URL, so they
            // always describe the same icon.
            NewsLocalImage(
                painter = painterResource(
                    id = WeatherIcons.iconResIdFromUrl(data.currentConditions.icon)
                ),
                contentDescription = WeatherIcons.iconTypeFromUrl(data.currentConditions.icon),
                modifier = Modifier.size(160.dp, 160.dp),
                shimmer = isLoading,
                shimmerScale = 0.5f
            )

            // Top padding adds 10dp, then the -30dp offset draws the text up over the lower part
            // of the 160dp icon.
            NewsText(
                modifier = Modifier.padding(top = 10.dp).offset(y = (-30).dp),
                text = data.currentConditions.wx,
                color = colorResource(id = R.color.color_on_primary),
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                shimmer = isLoading
            )
        }

    }
}


/**
 * Draws one 70dp-wide hourly cell: temperature, precipitation chance with a drop icon, condition
 * icon and time, top to bottom. The whole cell is exposed to accessibility as one node described
 * by WeatherHourlyItemCd.
 */
@Composable
fun WeatherTodayHourlyItem(data: HourlyForecast, shimmer: Boolean = false) {
    // The drop icon still gets a description, but the parent's clearAndSetSemantics replaces
    // children's semantics with hourlyItemCd.
    val waterDropCd = stringResource(R.string.cd_water_drop)
    val hourlyItemCd = WeatherHourlyItemCd(data)
    Column(
        modifier = Modifier
            .width(70.dp)
            .fillMaxHeight()
            .semantics(mergeDescendants = true) { isTraversalGroup = true; traversalIndex = 2f }
            .clearAndSetSemantics {  contentDescription = hourlyItemCd },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Uses the same DEGREES_FORMAT as the large current temperature, so hourly and current
        // values match in style.
        NewsText(
            text = DEGREES_FORMAT.format(data.temp),
            color = colorResource(id = R.color.color_on_primary),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            shimmer = shimmer
        )

        Row(
            modifier = Modifier.padding(top = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // PERCENT_FORMAT escapes the percent sign, so a pop of 40 renders "40%".
            NewsText(
                text = PERCENT_FORMAT.format(data.pop),
                color = colorResource(id = R.color.color_on_primary),
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                shimmer = shimmer
            )

            NewsLocalImage(
                painter = painterResource(id = R.drawable.ic_water_drop),
                contentDescription = waterDropCd,
                modifier = Modifier.padding(start = 2.dp).size(11.dp, 11.dp),
                shimmer = shimmer
            )
        }

        // The icon's -8dp and the time's -16dp offsets pull them upward visually while the Column
        // still reserves their unshifted space.
        NewsLocalImage(
            painter = painterResource(id = WeatherIcons.iconResIdFromUrl(data.icon)),
            contentDescription = WeatherIcons.iconTypeFromUrl(data.icon),
            modifier = Modifier.size(60.dp, 60.dp).offset(y = (-8).dp),
            shimmer = shimmer,
            shimmerScale = 0.5f
        )

        // getTimeStringForTime turns the hour's time value into the label shown under the icon.
        NewsText(
            text = getTimeStringForTime(data.time),
            color = colorResource(id = R.color.color_on_primary),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.offset(y = (-16).dp),
            shimmer = shimmer
        )
    }
}

/*
 * Draws the daily-forecast section of today's weather screen: a title, a few rows of day
 * forecasts, and a button that opens the full daily view. WeatherTodayDailyForecast picks the
 * phone or tablet layout with isTablet(). The tablet layout also needs forecastHeightState,
 * because its column takes that height and a weighted spacer pushes the button to the bottom. Both
 * layouts pass each forecast's fields to SimpleDailyItem, which lays out one row and gives it a
 * single accessibility description. While isLoading is true, the title and button are left out and
 * rows are drawn with shimmer.
 */
package com.fenbevex.newsapps.view.weather.today

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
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
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.weather.DailyForecast
import com.fenbevex.newsapps.utils.weather.WeatherIcons
import com.fenbevex.newsapps.view.base.NewsLocalImage
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isLandscape
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.standardGradient
import com.fenbevex.newsapps.view.weather.HighAndLowTempCd
import com.fenbevex.newsapps.view.weather.WeatherButton
import com.fenbevex.newsapps.view.weather.WeatherDailyItemCd

/**
 * Only SimpleDailyItemPreview uses these preview values. THURSDAY_SHORT and TUESDAY_SHORT are
 * lowercase prefixes matched against a lowercased day name.
 */
private const val PREVIEW_DAY_OF_WEEK = "Wed"
private const val PREVIEW_HIGH_TEMP = "72"
private const val PREVIEW_ICON_URL = "daytime/clear"
private const val PREVIEW_LOW_TEMP = "54"
private const val PREVIEW_PRECIP = "60"
private const val PREVIEW_WX = "Scattered Thunderstorms"
private const val THURSDAY_SHORT = "thu"
private const val TUESDAY_SHORT = "tue"

@Composable
internal fun WeatherTodayDailyForecast(
    data: List<DailyForecast>,
    isLoading: Boolean,
    forecastHeightState: MutableState<Dp>? = null,
    viewDailyOnClick: () -> Unit
){
    // On a tablet, forecastHeightState must be non-null. The default null would make !! throw a
    // NullPointerException. The phone path never reads it.
    if (isTablet()){
        TodayDailyForecastTablet(data, isLoading, forecastHeightState!!, viewDailyOnClick)
    } else {
        TodayDailyForecast(data, isLoading, viewDailyOnClick)
    }
}

@Composable
fun TodayDailyForecast(
    data: List<DailyForecast>,
    isLoading: Boolean,
    viewDailyOnClick: () -> Unit,
) {
    // This one value serves as the outer top padding and as the start and end padding of the title
    // and rows.
    val sectionPadding = 20f
    Column(modifier = Modifier
        .background(brush = standardGradient())
        .padding(top = sectionPadding.dp)
    ) {
        if (!isLoading) {
            NewsText(
                modifier = Modifier.padding(start = sectionPadding.dp, bottom = 10.dp),
                text = stringResource(R.string.weather_daily_forecast_title).uppercase(),
                color = colorResource(id = R.color.color_on_primary),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Column(modifier = Modifier.padding(start = sectionPadding.dp, end = sectionPadding.dp, top = 10.dp)) {
            // coerceAtMost caps the rows at three. A list of 7 shows indices 0 to 2, a list of 2
            // shows both, and an empty list shows no rows without an index error.
            for (i in 0 until (data.size.coerceAtMost(3))) {
                val forecast = data[i]
                // The whole item goes only into the row's accessibility description, while the
                // separate fields supply the visible text.
                SimpleDailyItem(
                    forecast,
                    forecast.dayOfWeek,
                    forecast.icon,
                    forecast.wx,
                    forecast.high,
                    forecast.low,
                    forecast.pop,
                    isLoading
                )
            }
        }

        if (!isLoading) {
            WeatherButton(
                text = stringResource(R.string.weather_button_daily_forecast),
                onClick = viewDailyOnClick
            )
        }
    }
}

@Composable
internal fun TodayDailyForecastTablet(
    data: List<DailyForecast>,
    isLoading: Boolean,
    forecastHeightState: MutableState<Dp>,
    viewDailyOnClick: () -> Unit,
) {
    // Landscape uses a larger title (15sp) than portrait (12sp).
    val titleSize = if (isLandscape()) 15.sp else 12.sp
    // When isTablet() is true, as on the path from WeatherTodayDailyForecast, up to four rows are
    // shown. Otherwise the cap is three, like the phone layout.
    val maxItems = if (isTablet()) 4 else 3
    val paddingAmount = 20f
    // The height is read from forecastHeightState.value during composition. A change to that state
    // recomposes this column at the new height.
    Column(modifier = Modifier
        .fillMaxWidth()
        .height(forecastHeightState.value)
        .background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    colorResource(id = R.color.section_gradient_start_color),
                    colorResource(id = R.color.section_gradient_end_color)
                )
            )
        )
        .padding(top = paddingAmount.dp)
    ) {
        if (!isLoading) {
            NewsText(
                modifier = Modifier.padding(start = paddingAmount.dp),
                text = stringResource(R.string.weather_daily_forecast_title).uppercase(),
                color = colorResource(id = R.color.color_on_primary),
                fontSize = titleSize,
                fontWeight = FontWeight.SemiBold
            )
        }
        Column(modifier = Modifier.padding(start = paddingAmount.dp, end = paddingAmount.dp, top = 10.dp)) {
            for (i in 0 until (data.size.coerceAtMost(maxItems))) {
                val forecast = data[i]
                SimpleDailyItem(
                    forecast,
                    forecast.dayOfWeek,
                    forecast.icon,
                    forecast.wx,
                    forecast.high,
                    forecast.low,
                    forecast.pop,
                    isLoading
                )
            }
        }
        // The weight only has room to fill because the column above has a fixed height. The spacer
        // takes whatever space the rows and title leave over.
        Spacer(Modifier.weight(1f)) // pushes the button down
        if (!isLoading) {
            WeatherButton(
                text = stringResource(R.string.weather_button_daily_forecast),
                onClick = viewDailyOnClick
            )
        }
    }
}

@Composable
fun SimpleDailyItem(
    item: DailyForecast? = null,
    dayOfWeek: String, iconUrl: String, wx: String, high: String, low: String, pop: String,
    shimmer: Boolean
) {
    // Portrait gives 12sp on any device, and landscape gives 13sp. The first two branches both
    // yield 12sp.
    val descriptionFontSize = when {
        !isLandscape() && !isTablet() -> 12.sp
        !isLandscape() -> 12.sp
        else -> 13.sp
    }
    // Tuesday and Thursday keep four characters, so "Tuesday" becomes "Tues" and "Thursday"
    // becomes "Thur". Other days keep three, so "Wednesday" becomes "Wed". take returns a shorter
    // input whole.
    val day = if (dayOfWeek.lowercase().startsWith(TUESDAY_SHORT)
        || dayOfWeek.lowercase().startsWith(THURSDAY_SHORT)) {
        dayOfWeek.take(4)
    } else {
        dayOfWeek.take(3)
    }
    val fontWeight = if (isTablet()) FontWeight.SemiBold else FontWeight.Normal
    // item may be null; the preview passes none. Whatever WeatherDailyItemCd builds from it
    // becomes the row's spoken description.
    val dailyItemCd = WeatherDailyItemCd(item)
    // The row merges its descendants. clearAndSetSemantics then replaces the semantics of the row
    // and its children with the single dailyItemCd description.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                contentDescription = dailyItemCd
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights 1, 1.3, 1 and 0.9 split the width left after the 10dp spacer. The day/icon
        // box gets 1/4.2, about 24%, the condition text about 31%, the temperatures about 24%, and
        // the precipitation about 21%.
        Box(modifier = Modifier.weight(1f)) {
            NewsText(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .semantics { contentDescription = dayOfWeek },
                text = day,
                color = colorResource(id = R.color.color_on_primary),
                fontSize = descriptionFontSize,
                fontWeight = fontWeight,
                shimmer = shimmer,
            )
            // The icon shares the Box with the day name: it sits at the end edge, 50dp, at half
            // opacity. Both the drawable and its description are derived from iconUrl through
            // WeatherIcons.
            NewsLocalImage(
                painterResource(WeatherIcons.iconResIdFromUrl(iconUrl)),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(50.dp),
                contentDescription = WeatherIcons.iconTypeFromUrl(iconUrl),
                shimmer = shimmer,
                alpha = .5f,
                alignment = Alignment.CenterEnd,
            )
        }

        Spacer(
            modifier = Modifier
                .width(10.dp)
        )

        NewsText(
            modifier = Modifier
                .weight(1.3f),
            text = wx,
            color = colorResource(id = R.color.color_on_primary),
            fontSize = descriptionFontSize,
            fontWeight = fontWeight,
            shimmer = shimmer,
        )

        Box(modifier = Modifier.weight(1f)) {
            // The description is built from the raw high and low strings, not from the displayed
            // text with degree signs.
            val highAndLowTempCd = HighAndLowTempCd(high, low)
            NewsText(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .semantics {
                        contentDescription = highAndLowTempCd
                    },
                text = "$high° / $low°",
                color = colorResource(id = R.color.color_on_primary),
                fontSize = descriptionFontSize,
                fontWeight = fontWeight,
                textAlign = TextAlign.End,
                shimmer = shimmer,
            )
        }

        Row(
            modifier = Modifier.weight(.9f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val descriptionWaterDrop = stringResource(R.string.cd_water_drop)
            // The percentage text, for example "60%", is inserted as the argument of the cd_pop_cd
            // string resource.
            val descriptionPop = stringResource(R.string.cd_pop_cd, "${pop}%")
            NewsText(
                modifier = Modifier
                    .semantics { contentDescription = descriptionPop },
                text = "${pop}%",
                color = colorResource(id = R.color.color_on_primary),
                fontSize = descriptionFontSize,
                fontWeight = fontWeight,
                textAlign = TextAlign.End,
                shimmer = shimmer,
            )

            // The 11dp drop follows the percentage. Arrangement.End keeps both at the right edge
            // of the 0.9-weight cell.
            NewsLocalImage(
                painterResource(R.drawable.ic_water_drop),
                modifier = Modifier
                    .padding(start = 3.dp, bottom = 3.dp)
                    .size(11.dp),
                contentDescription = descriptionWaterDrop,
                shimmer = shimmer,
            )
        }
    }
}

@Preview
@Composable
internal fun SimpleDailyItemPreview() {
    // item is omitted, so it defaults to null, and shimmer is false, so the real text and icons
    // render.
    SimpleDailyItem(
        dayOfWeek = PREVIEW_DAY_OF_WEEK,
        iconUrl = PREVIEW_ICON_URL,
        wx = PREVIEW_WX,
        high = PREVIEW_HIGH_TEMP,
        low = PREVIEW_LOW_TEMP,
        pop = PREVIEW_PRECIP,
        shimmer = false
    )
}

/*
 * Builds the shared pieces of the weather screen: an action button, the toolbar with its location
 * chip, a search field, a height helper and the screen-reader descriptions for forecast rows. The
 * toolbar and chip read LiveData from WeatherViewModel through observeAsState, so they recompose
 * whenever the error, location or loading flags change. A tap on the chip is passed to the
 * fragment's showEnterLocationFragment. The search field keeps its text in a MutableState owned by
 * the caller and reports each edit through a callback. The description builders fill format
 * constants and string resources, and the hourly one shortens its time text with
 * getTimeStringForTime.
 */
package com.fenbevex.newsapps.view.weather

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.weather.SegmentedWeatherTabViewHolder
import com.fenbevex.newsapps.model.weather.DailyForecast
import com.fenbevex.newsapps.model.weather.HourlyForecast
import com.fenbevex.newsapps.view.base.NewsButton
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.TextFieldNoPadding
import com.fenbevex.newsapps.view.base.figtree
import com.fenbevex.newsapps.view.base.isLandscape
import com.fenbevex.newsapps.view.base.isLargeDisplayScale
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.weather.daily.DAILY_WIND_FORMAT
import com.fenbevex.newsapps.view.weather.daily.dayAndMonthCd
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import java.util.Locale

/**
 * WeatherButton fills this with its label, so a label of "Retry" is announced as "Retry Button".
 */
private const val WEATHER_BUTTON_CD_FORMAT = "%s Button"
const val HIGH_LOW_TEMP_FORMAT = "%s\u00B0 / %s\u00B0"
const val MONTH_DAY_FORMAT = "%s/%s"
const val MONTH_DAY_CD_FORMAT = "%s %s"
/**
 * The five slots are filled in order by WeatherHourlyItemCd: time, temperature, wx, chance of rain
 * and wind.
 */
private const val HOURLY_ITEM_CD_FORMAT = "%s %s %s Chance of rain %s Wind %s"
private const val COLON = ":"
/**
 * getTimeStringForTime compares this with the first digit of a two-character hour.
 */
private const val ZERO_CHAR = '0'
/**
 * HighAndLowTempCd announces a high or low equal to this as TEMP_REACHED and not as a number of
 * degrees.
 */
private const val DASH = "-"

const val TEMP_REACHED = "Reached"

/**
 * The pattern letters follow the date-format style: HH is a 24-hour hour, while the hh and a in
 * the next pattern give a 12-hour hour with an AM/PM marker.
 */
const val FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
const val HOUR_MINUTE_DATE_FORMAT = "hh:mm a"
const val PRESSURE_FORMAT = "%s in"
const val VISIBILITY_FORMAT = "%s miles"
const val WIND_SPEED_DIRECTION_FORMAT = "%s mph %s"
const val DEGREES_FORMAT = "%s\u00B0"
const val APPARENT_TEMP_FORMAT = "Feels like %s\u00B0"
/**
 * %% prints a literal percent sign, so "40" gives "40%".
 */
const val PERCENT_FORMAT = "%s%%"
const val HIGH_LOW_TEMP_CONDENSED_FORMAT = "%s\u00B0 / %s\u00B0"

/**
 * The caller's modifier is chained after the built-in fillMaxWidth and 20dp padding, so it adds to
 * them and cannot remove them.
 */
@Composable
fun WeatherButton(
    modifier: Modifier = Modifier,
    text: String,
    shimmer: Boolean = false,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // clearAndSetSemantics replaces the inner text's semantics, so a screen reader announces
        // only "<text> Button", once. It also drops the button's own click action, so it is set
        // again here.
        NewsButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clearAndSetSemantics {
                    // The description comes from the text argument and not from the rendered
                    // label, so the two always match.
                    contentDescription = String.format(
                        WEATHER_BUTTON_CD_FORMAT,
                        text
                    )
                    // Returning true marks the accessibility click as handled after running the
                    // same onClick the button uses.
                    this.onClick { onClick(); true }
                },
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(R.color.color_weather_button_background)
            ),
            shimmer = shimmer,
            onClick = onClick,
            content = {
                NewsText(
                    text = text,
                    color = colorResource(R.color.color_on_primary_alt),
                    fontSize = if (isLargeDisplayScale() && !isLandscape()) 10.sp else 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp
                )
            }
        )
    }
}

/**
 * A rounded chip that shows the location name, a GPS icon for the current location, and either a
 * spinner or an expand arrow.
 */
@Composable
fun LocationToolbarView(modifier: Modifier = Modifier, viewModel: WeatherViewModel) {
    // This has no initial value, so it stays null until the LiveData emits, and the name text is
    // then left out.
    val location = viewModel.weatherLocation.observeAsState()
    // The three flags start as false, so before any emission the chip shows no spinner and no GPS
    // icon.
    val isLoading = viewModel.isLocationLoading.observeAsState(false)
    val isGpsLocation = viewModel.isCurrentLocation.observeAsState(false)
    val isUpdatingAddress = viewModel.isUpdatingAddress.observeAsState(false)

    // With no location the name is empty, and the description is still formatted with it.
    val displayName = location.value?.displayName ?: ""

    // The same name fills both strings; only the loading flag picks which string is used.
    val cd = if (isLoading.value) {
        stringResource(R.string.cd_weather_location_format_loading, displayName)
    } else {
        stringResource(R.string.cd_weather_location_format_showing, displayName)
    }

    // The caller's modifier comes first, so a clickable passed in by WeatherToolbar covers the
    // padded, coloured area.
    Row(
        modifier = modifier
            .then(
                Modifier
                    .background(
                        colorResource(R.color.color_accent),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .padding(10.dp)
            )
            .semantics(mergeDescendants = true) {

            }
            .clearAndSetSemantics {
                // clearAndSetSemantics drops the child image descriptions and the text, so the
                // chip is announced once, with this string only.
                contentDescription = cd
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon appears only when the view model marks the location as the current one.
        if (isGpsLocation.value) {
            Image(
                painter = painterResource(R.drawable.ic_near_me),
                contentDescription = stringResource(R.string.cd_near_me_image),
                modifier = Modifier
                    .size(20.dp)
            )
        }
        location.value?.let {
            // While the address is being updated, gps_locating is shown in place of the stored
            // name.
            val locationText = if (isUpdatingAddress.value) {
                stringResource(R.string.gps_locating)
            } else {
                it.displayName
            }
            // Blank text is skipped so that an empty 10dp-padded gap is not drawn.
            if (locationText.isNotBlank()) {
                NewsText(
                    modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                    text = locationText,
                    color = colorResource(R.color.color_on_primary_alt),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 13.sp
                )
            }
        }
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The spinner and the expand arrow share this box; loading shows the 10dp spinner in
            // place of the arrow.
            if (isLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(10.dp),
                    color = colorResource(R.color.color_on_primary_alt),
                    strokeWidth = 1.dp
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.ic_expand_more),
                    contentDescription = stringResource(R.string.cd_expand_more_image),
                    modifier = Modifier
                        .size(20.dp)
                )
            }
        }
    }

}

/**
 * A title bar fixed at 80dp, placed inside a box of the height the caller gives.
 */
@Composable
fun WeatherToolbar(
    fragment: SegmentedWeatherTabViewHolder,
    viewModel: WeatherViewModel,
    height: Dp,
) {
    val weatherTabTitle = stringResource(R.string.weather_tab_title)
    val error = viewModel.error.observeAsState()
    val toolbarHeight = 80.dp
    // Centres the fixed 80dp bar vertically in the given height. For example, a height of 120dp
    // gives an offset of 20dp. Under 80dp, requiredHeight centres the bar itself, so the offset is
    // 0, and the outer clipToBounds trims the overflow.
    val toolbarOffset = ((height - toolbarHeight) / 2).coerceAtLeast(0.dp)

    // clipToBounds trims the 80dp bar when the given height is smaller.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clipToBounds()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(toolbarHeight)
                .offset(y = toolbarOffset)
                .background(color = colorResource(id = R.color.color_primary_alt))
                .padding(start = 20.dp, end = 20.dp)
        ) {
            // text
            NewsText(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .semantics(mergeDescendants = false) {

                    },
                text = weatherTabTitle.uppercase(Locale.ROOT),
                color = colorResource(R.color.color_on_primary_alt),
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold
            )
            //button
            if (error.value == null) {
                // The chip appears only while the view model's error is null, and a tap hands
                // control to the fragment's showEnterLocationFragment.
                LocationToolbarView(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable {
                            fragment.showEnterLocationFragment()
                        },
                    viewModel = viewModel
                )
            }
        }
    }
}

/**
 * The text lives in queryState, owned by the caller, while whether the clear icon shows is local
 * state kept across recompositions.
 */
@Composable
fun WeatherSearchBarView(
    promptText: String,
    hintText: String,
    sideMargin: Dp,
    queryState: MutableState<String>,
    onSearchQueryChanged: (String) -> Unit,
) {
    // Only an edit in the field or a tap on the clear icon changes this.
    var showClear by remember { mutableStateOf(false) }
    // An empty query at recomposition always hides the clear icon, also when the caller has
    // emptied queryState itself.
    if (queryState.value.isEmpty()) {
        showClear = false
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = sideMargin,
                top = 30.dp,
                end = sideMargin,
                bottom = 20.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NewsText(
            text = promptText,
            color = colorResource(R.color.color_on_primary),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,

            )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp)
                .background(
                    colorResource(R.color.color_accent_alt_dark),
                    shape = RoundedCornerShape(5.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the field the width left over once the clear icon takes its space.
            TextFieldNoPadding(
                modifier = Modifier
                    .padding(start = 12.dp, top = 11.dp, end = 12.dp, bottom = 11.dp)
                    .weight(1f)
                    .defaultMinSize(minHeight = 20.dp)
                    .align(alignment = Alignment.CenterVertically),
                value = queryState.value,
                onValueChange = {
                    queryState.value = it
                    onSearchQueryChanged(queryState.value)
                    showClear = it.isNotEmpty()
                },
                textStyle = TextStyle(
                    fontFamily = figtree,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                placeholder = {
                    NewsText(
                        text = hintText,
                        color = colorResource(R.color.color_text_hint),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = Color.White,
                    backgroundColor = Color.Transparent,
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
            )
            // Each edit sets showClear to whether the new text is non-empty, so typing the last
            // character away hides the icon.
            if (showClear) {
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.cd_close_button),
                    modifier = Modifier
                        .clickable {
                            // The state is emptied first, so the callback receives the empty
                            // string.
                            queryState.value = ""
                            onSearchQueryChanged(queryState.value)
                            showClear = false
                        }
                        .align(Alignment.CenterVertically)
                        .padding(top = 12.dp, bottom = 12.dp, start = 12.dp, end = 12.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
    }
}

/**
 * The first matching branch wins. A large display scale in portrait gives 580dp on any device,
 * tablets included; a tablet in landscape with a large scale gives 366dp.
 */
@Composable
fun todayGridBottomRowHeight() = if (isLargeDisplayScale() && !isLandscape()) {
    580.dp
} else if (isTablet() && isLargeDisplayScale()) {
    366.dp
} else if (isTablet()) {
    346.dp
} else {
    336.dp
}

/**
 * Each value equal to DASH becomes TEMP_REACHED and any other gets a degree sign; a high of "-"
 * with a low of "55" passes "Reached" and "55°" to cd_high_low_temp_format.
 */
@Composable
fun HighAndLowTempCd(high: String, low: String): String {

    val highString = if (high == DASH) {
        TEMP_REACHED
    } else {
        String.format(DEGREES_FORMAT, high)
    }
    val lowString = if (low == DASH) {
        TEMP_REACHED
    } else {
        String.format(DEGREES_FORMAT, low)
    }
    return stringResource(
        R.string.cd_high_low_temp_format,
        highString, lowString
    )
}

/**
 * A time of "09:00 AM", temp "70", wx "Sunny", pop "10" and wind "5" "NW" give "9 AM 70° Sunny
 * Chance of rain 10% Wind 5 mph NW".
 */
@Composable
fun WeatherHourlyItemCd(hourlyForecast: HourlyForecast) = String.format(
    HOURLY_ITEM_CD_FORMAT,
    getTimeStringForTime(hourlyForecast.time),
    String.format(DEGREES_FORMAT, hourlyForecast.temp),
    hourlyForecast.wx,
    String.format(PERCENT_FORMAT, hourlyForecast.pop),
    String.format(WIND_SPEED_DIRECTION_FORMAT, hourlyForecast.windSpeed, hourlyForecast.windDir)
)

/**
 * A null forecast gives an empty string; otherwise the parts are joined with commas, and the wind
 * part uses only windSpeed, through DAILY_WIND_FORMAT.
 */
@Composable
fun WeatherDailyItemCd(forecast: DailyForecast?) =
    if (forecast != null) {
        "${forecast.dayOfWeek} ${dayAndMonthCd(forecast.date)}, ${forecast.wx}, ${
            HighAndLowTempCd(
                forecast.high,
                forecast.low
            )
        }, ${
            stringResource(
                R.string.cd_pop_cd,
                String.format(PERCENT_FORMAT, forecast.pop)
            )
        }, ${String.format(DAILY_WIND_FORMAT, forecast.windSpeed)}"
    } else {
        ""
    }

/**
 * Keeps the hour without a leading zero and drops the two characters after the first colon: "09:00
 * AM" gives "9 AM", and "12:30 PM" gives "12 PM".
 */
fun getTimeStringForTime(time: String): String {
    // The time needs a colon, otherwise components[1] throws IndexOutOfBoundsException.
    val components = time.split(COLON)
    // remove leading 0 from first component
    val first = components[0].let {
        var hour = it
        // Only a two-character hour is trimmed, so "9" passes through unchanged and "10" keeps its
        // zero because its first character is '1'.
        if (hour.length == 2) {
            if (hour[0] == ZERO_CHAR) {
                hour = hour[1].toString()
            }
        }
        hour
    }
    // The part after the colon must have at least two characters, or substring throws; in "00 AM"
    // the result is " AM", with its leading space.
    val second = components[1].substring(2)
    return "$first$second"
}

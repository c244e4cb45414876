/*
 * A collapsing tab toolbar. The outer Box takes the caller's height, clamped to 0–80 dp, and
 * clips. The inner Row always lays out at the full 80 dp, anchored to the bottom, so as the bar
 * shrinks the top of its content is cut off rather than squeezed. The temperature appears only
 * once WeatherViewModel's toolbarWeatherInfo LiveData holds a value. The search button starts
 * SearchActivity with the scope put under EXTRA_SEARCH_SCOPE.
 */
package com.fenbevex.newsapps.view.base

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.search.SearchActivity
import com.fenbevex.newsapps.utils.weather.WeatherIcons
import com.fenbevex.newsapps.viewmodel.search.Scope
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

/** The extra naming the search [Scope] that ToolbarView's search button opens SearchActivity with. */
const val EXTRA_SEARCH_SCOPE = "search_scope"

/**
 * Both the upper bound of the clamped Box height and the fixed height of the inner Row.
 */
private val TOOLBAR_HEIGHT = 80.dp

/**
 * A tab's toolbar, [height] tall (it collapses from 80 dp as the content scrolls): [title], or the
 * station's logo without one; the current temperature with its icon from [weatherViewModel]; and a
 * search button that opens search in [scope].
 */
@Composable
fun ToolbarView(title: String? = null, height: Dp, weatherViewModel: WeatherViewModel, scope: Scope) {
    // The context is read during composition so that the search button's click lambda can start an
    // activity with it.
    val context = LocalContext.current
    // observeAsState starts at null, so nothing about the weather is drawn until the LiveData has
    // a value.
    val weatherInfo by weatherViewModel.toolbarWeatherInfo.observeAsState()
    val onPrimary = colorResource(R.color.color_on_primary)
    // coerceIn keeps the height between 0 and 80 dp. For example, 100 dp becomes 80, −10 dp
    // becomes 0, and 50 dp keeps 50 with the top 30 dp of the Row clipped away.
    Box(
        Modifier
            .fillMaxWidth()
            .height(height.coerceIn(0.dp, TOOLBAR_HEIGHT))
            .background(colorResource(R.color.color_primary))
            .clipToBounds(),
        contentAlignment = Alignment.BottomStart
    ) {
        // wrapContentHeight with unbounded = true lets the Row ignore the Box's shrinking max
        // height, and requiredHeight pins it at 80 dp. Bottom alignment keeps the Row's bottom
        // edge on the Box's bottom edge.
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.Bottom, unbounded = true)
                .requiredHeight(TOOLBAR_HEIGHT)
                .padding(start = standardSideMargin(), end = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title and the logo box both take weight 1f, so they fill the leftover width and
            // push the weather and the search button to the end.
            if (title != null) {
                NewsText(
                    modifier = Modifier.weight(1f),
                    text = title,
                    color = onPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            } else {
                // The wrapping Box takes the weight, so StationLogo keeps its 36 dp height and its
                // own width inside it.
                Box(Modifier.weight(1f)) {
                    StationLogo(Modifier.height(36.dp))
                }
            }
            // The value is destructured into the temperature and the icon URL. The temperature is
            // shown through the toolbar_temperature_format string.
            weatherInfo?.let { (temp, icon) ->
                val degrees = stringResource(R.string.toolbar_temperature_format, temp)
                // mergeDescendants with an explicit description makes screen readers read one
                // item: the temperature text plus the icon type that WeatherIcons.iconTypeFromUrl
                // gives. The Image's own description is null, so it is not read twice.
                Row(
                    Modifier.semantics(mergeDescendants = true) {
                        contentDescription = "$degrees ${WeatherIcons.iconTypeFromUrl(icon)}"
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(WeatherIcons.iconResIdFromUrl(icon)),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp)
                    )
                    NewsText(
                        modifier = Modifier.padding(start = 4.dp),
                        text = degrees,
                        color = onPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            // Each tap starts a new SearchActivity and passes this toolbar's scope as the
            // EXTRA_SEARCH_SCOPE extra.
            IconButton(onClick = {
                context.startActivity(
                    Intent(context, SearchActivity::class.java).putExtra(EXTRA_SEARCH_SCOPE, scope)
                )
            }) {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = stringResource(R.string.cd_search_button),
                    tint = onPrimary
                )
            }
        }
    }
}

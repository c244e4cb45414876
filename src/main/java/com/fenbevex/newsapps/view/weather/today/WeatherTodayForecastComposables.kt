/*
 * Draws the today-weather card: a 16:9 forecast image, a weather logo, the forecast title and,
 * once data has loaded, a local-forecast button, all stacked on a vertical gradient. The image and
 * title come from the given NewsItem3, and the isLoading flag turns every element into a shimmer
 * placeholder and hides the button. The card's measured height is reported in dp through the
 * optional heightState, which the caller owns and reads.
 */
package com.fenbevex.newsapps.view.weather.today

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.news.v3.ImageSize
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.base.NewsImage
import com.fenbevex.newsapps.view.base.NewsLocalImage
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.weather.WeatherButton

/**
 * Accessibility label for the forecast image, where %s is replaced by the item title.
 */
private const val FORECAST_CD_FORMAT = "Today's forecast %s"

/**
 * A View that shows the image & title for a given weather forecast.
 *
 * @param data the item data
 * @param isLoading if this view is in a loading state
 * @param heightState receives the height of this view
 */
@Composable
fun WeatherTodayForecastView(
    data: NewsItem3, isLoading: Boolean, heightState: MutableState<Dp>? = null,
    viewForecastOnClick: () -> Unit
) {
    // Captured here because the onSizeChanged callback runs outside composition and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    val logoCd = stringResource(R.string.cd_weather_logo_image)
    // For a title of "Sunny" this yields "Today's forecast Sunny".
    val forecastCd = String.format(FORECAST_CD_FORMAT, data.title)
    // onSizeChanged comes before padding in the chain, so the reported height includes the 20dp
    // top padding.
    Column(
        modifier = Modifier
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        colorResource(R.color.section_gradient_start_color),
                        colorResource(R.color.section_gradient_end_color),
                    )
                )
            )
            .onSizeChanged {
                // Runs on each size change and overwrites the previous value; with a null
                // heightState the measurement is dropped.
                heightState?.value = Utils.pxToDip(context, it.height).dp
            }
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tablets request the tablet thumbnail size and all other devices the large phone
        // thumbnail.
        val imageSize =
            if (isTablet()) ImageSize.TABLET_THUMBNAIL else ImageSize.PHONE_THUMBNAIL_LARGE
        // The box is 16:9 of the full width (360dp wide gives about 202.5dp tall), the padding
        // insets the image inside it, and clearAndSetSemantics replaces any semantics of the image
        // with the forecast label.
        NewsImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7777778f)
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                .clearAndSetSemantics { this.contentDescription = forecastCd },
            imageUrl = data.imageUrl(imageSize),
            shimmer = isLoading
        )

        // Fixed 30dp tall, and FillHeight scales the logo's width to keep its proportions.
        NewsLocalImage(
            painter = painterResource(R.drawable.weather_logo),
            contentDescription = logoCd,
            modifier = Modifier
                .padding(start = 20.dp)
                .height(30.dp)
                .semantics { role = Role.Image },
            imageModifier = Modifier.fillMaxHeight(),
            imageScale = ContentScale.FillHeight,
            shimmer = isLoading
        )
        // Marked as a heading so screen readers can jump to the title.
        NewsText(
            modifier = Modifier
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
                .semantics { heading() },
            text = data.title,
            color = colorResource(R.color.color_on_primary),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            shimmer = isLoading
        )
        // The button is removed rather than shimmered while loading, so the height changes once
        // loading ends and heightState updates again.
        if (!isLoading) {
            // View Forecast button
            WeatherButton(
                text = stringResource(R.string.weather_button_local_forecast),
                onClick = viewForecastOnClick
            )
        }
    }
}

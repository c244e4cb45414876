package com.fenbevex.newsapps.view.news

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isTablet
import java.util.Locale

// A title (or a spacer while shimmering) above a horizontally scrolling row of live video items
// followed by a trailing footer item.
@Composable
fun LiveVideoCarousel(
    activity: BaseActivity,
    newsItems: List<NewsItem>,
    shimmer: Boolean = false
) {
    val listState = rememberLazyListState()
    // Tablets use 10dp of start padding for the title and phones use 20dp.
    val padding = if (isTablet()) 10 else 20

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!shimmer) {
            // Locale.ROOT keeps the uppercase mapping the same on every device locale, so a
            // Turkish locale cannot turn "i" into a dotted capital.
            val title = stringResource(R.string.live_video_carousel_title).uppercase(Locale.ROOT)

            NewsText(
                modifier = Modifier.padding(start = padding.dp, top = 30.dp, end = 20.dp, bottom = 5.dp),
                text = title,
                color = colorResource(id = R.color.color_on_primary),
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold
            )

        } else {
            // This keeps a small top gap in place of the title while shimmering.
            Spacer(modifier = Modifier.height(10.dp))
        }

        // Scrolling is turned off while shimmering, so placeholder items cannot be dragged.
        LazyRow(
            state = listState,
            userScrollEnabled = !shimmer
        ) {
            items(newsItems) { newsItem ->
                LiveVideoCarouselItem(newsItem = newsItem, activity = activity, shimmer = shimmer)
            }

            // The footer is always appended, so the row still shows one item when newsItems is
            // empty.
            item {
                LiveVideoCarouselFooter(activity, shimmer)
            }
        }
    }
}

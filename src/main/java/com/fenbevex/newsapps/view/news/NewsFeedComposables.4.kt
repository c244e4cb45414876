package com.fenbevex.newsapps.view.news

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.news.v3.ImageSize
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.view.base.ListDivider
import com.fenbevex.newsapps.view.base.NewsImage
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.isTablet

/**
 * Large feed card: a 200dp image, a title, then either an in-app web view label for "section"
 * items or the footer for all other items.
 */
@Composable
fun LargeNewsItemView(mode: Mode,
                      activity: BaseActivity,
                      viewModel: ViewModel,
                      newsItem: NewsItem3,
                      newsFeed: NewsFeed3,
                      feedStoreKey: String,
                      isLastItem: Boolean = false,
                      marginTop: Int = 0,
                      shimmer: Boolean = false,
                      bookmarkListener: ((Boolean) -> Unit)? = null) {
    // Tablets use 10 on every side. Phones use 20, except at the bottom. marginTop only adds to
    // the top, so a phone with marginTop 8 gets a top padding of 28.
    val padding = if (isTablet()) 10 else 20
    val paddingBottom = if (isTablet()) padding else 0
    val imageCornerRadius = 5f

    Column(modifier = if (shimmer) {    // shimmer placeholder, not clickable
        Modifier
            .fillMaxWidth()
            .padding(start = padding.dp,
                top = (padding + marginTop).dp,
                end = padding.dp,
                bottom = paddingBottom.dp)
    } else {    // normal standard layout
        // clickable comes before padding, so the ripple and the touch area also cover the padded
        // margins.
        Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(
                    bounded = true
                )
            ) {
                showNewsItemDetails(mode, activity, viewModel, newsItem, newsFeed, feedStoreKey)
            }
            .padding(start = padding.dp,
                top = (padding + marginTop).dp,
                end = padding.dp,
                bottom = paddingBottom.dp)
    },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
            contentAlignment = Alignment.TopStart) {

            val imageUrl = newsItem.imageUrl(ImageSize.PHONE_THUMBNAIL_LARGE)
            // Sections use the item's plain imageUrl instead of the large phone thumbnail size.
            val displayUrl = if (newsItem.type == "section") newsItem.imageUrl else imageUrl

            NewsImage(modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(imageCornerRadius.dp)),
                imageUrl = displayUrl,
                shimmer = shimmer)
        }

        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start)
        {
            // show video title for sections, otherwise the promo title
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start)
            {
                // The elvis fallback belongs only to the else branch, so only a null promo title
                // becomes "".
                val text = if (newsItem.type == "section") newsItem.videoTitle else newsItem.promoTable.title ?: ""
                NewsText(modifier = Modifier
                    .fillMaxWidth(),
                    text = text,
                    color = colorResource(id = R.color.color_on_primary),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    shimmer = shimmer)

                if (newsItem.type == "section") {
                    // The 5 used for the corner radius also sets this gap, so changing the radius
                    // moves the label too.
                    Spacer(modifier = Modifier.height(imageCornerRadius.dp))
                    NewsItemDescriptionView("In-app web view", R.drawable.ic_language, "Globe icon")
                }
            }

            // footer
            if (newsItem.type != "section") {
                // Sections never show the footer, so bookmarkListener is not passed on for them.
                NewsItemFooterView(activity, viewModel, newsItem, shimmer, bookmarkListener)
            }
        }

        // divider below every item except the last one, on phones only
        if (!isLastItem && !isTablet() && !shimmer) {
            ListDivider()
        }
    }
}

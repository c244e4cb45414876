package com.fenbevex.newsapps.view.news

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

@Composable
fun NewsItemView(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    newsItem: NewsItem3,
    newsFeed: NewsFeed3,
    feedStoreKey: String,
    shimmer: Boolean = false,
    isLastItem: Boolean = false,
    bookmarkListener: ((Boolean) -> Unit)? = null) {
    var rowModifier = Modifier.fillMaxWidth()
    // Shimmer rows are skeleton placeholders, so they get no click handler or ripple and cannot
    // open the details screen.
    if(!shimmer) {
        val interactionSource = remember { MutableInteractionSource() }
        rowModifier = rowModifier.clickable(
            interactionSource = interactionSource,
            indication = rememberRipple(bounded = true)
        ) {
            showNewsItemDetails(
                mode,
                activity,
                viewModel,
                newsItem,
                newsFeed,
                feedStoreKey
            )
        }
    }
    Column(
        modifier = rowModifier.padding(start = 22.dp, end = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {

            //FIRST COLUMN
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp, top = when(shimmer) {
                        // Skeleton rows start 4dp lower than loaded rows (22dp against 18dp).
                        true -> 22.dp
                        else -> 18.dp
                    }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                Column(
                    modifier = Modifier.padding(end = 10.dp, bottom = 5.dp).fillMaxWidth().heightIn(min = 66.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Skeleton text drops its own minimum height, but the enclosing column still
                    // keeps at least 66dp, so a shimmer row is as tall as a loaded one.
                    val minHeight = when(shimmer) {
                        true -> 0.dp
                        else -> 66.dp
                    }
                    // Section items take their title from videoTitle. Other items use the promo
                    // title, or an empty string when it is null.
                    val newsItemTitle = when(newsItem.type) {
                        "section" -> newsItem.videoTitle
                        else -> newsItem.promoTable.title ?: ""
                    }
                    NewsText(
                        modifier = Modifier.padding(end = 10.dp, bottom = 5.dp).fillMaxWidth().heightIn(min = minHeight),
                        text = newsItemTitle,
                        color = colorResource(R.color.color_on_primary),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        skeleton = shimmer
                    )
                    if(newsItem.type == "section") {
                        Spacer(modifier = Modifier.height(5.dp))
                        NewsItemDescriptionView(
                            text = "In-app web view",
                            icon = R.drawable.ic_language,
                            contentDescription = "Globe icon")
                    }

                }

                // The footer, which carries the bookmark callback, appears only for non-section
                // items. Section items show the web view label above instead.
                if(newsItem.type != "section") {
                    NewsItemFooterView(activity, viewModel, newsItem, shimmer, bookmarkListener)
                }
            }

            //SECOND COLUMN - IMAGE
            val imageUrl = when(newsItem.type) {
                "section" -> newsItem.imageUrl
                else -> newsItem.imageUrl(ImageSize.PHONE_THUMBNAIL) }
            // Section items use imageUrl as it is, while other items request the phone thumbnail
            // size. Either way the image is drawn in a fixed 118x89dp box.
            NewsImage(
                modifier = Modifier.padding(top = 22.dp, bottom = 22.dp).size(width = 118.dp, height = 89.dp),
                cornerRadius = 5,
                url = imageUrl,
                contentDescription = null,
                skeleton = shimmer)
        }

        // No divider is drawn under the last item or under skeleton rows.
        if(!isLastItem && !shimmer) {
            ListDivider()
        }

    }

}

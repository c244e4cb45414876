package com.fenbevex.newsapps.view.news

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.view.base.NewsImage
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.view.base.configuration
import com.fenbevex.newsapps.view.base.isTablet

@Composable
fun LiveVideoItem(
    activity: BaseActivity,
    newsItem: NewsItem,
    hasEndMargin: Boolean,
    shimmer: Boolean = false,
    customClickHandler: (() -> Unit)? = null
) {
    // This fallback is used only when the item has no thumbnail URL; the let block below overrides
    // it.
    var imageUrl = configuration().stationDetails.defaultLiveStreamImage
    val modifier = when {
        // The tablet check comes first, so hasEndMargin is ignored on tablets, which always get 10
        // dp on every side.
        isTablet() -> Modifier.padding(
            start = 10.dp, top = 10.dp, end = 10.dp, bottom = 30.dp
        )
        hasEndMargin -> Modifier.padding(
            start = 20.dp, top = 10.dp, end = 20.dp, bottom = 30.dp
        )
        else -> Modifier.padding(
            start = 20.dp, top = 10.dp, bottom = 30.dp
        )
    }
    val columnWidth = if (isTablet()) 250 else 193
    Column(
        modifier = modifier
            .width(columnWidth.dp)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                // Replaces every child's semantics, so accessibility services read the whole item
                // as one node saying "Watch now" plus the title, and the image and text are never
                // announced separately.
                contentDescription =
                String.format("Watch now %s", newsItem.title)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        newsItem.thumbnailUrl?.let {
            imageUrl = it
        }
        // 1.78 is about 16:9, so at a 193 dp width the image is about 108 dp tall.
        NewsImage(modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.78f)
            .let {
                // While shimmering, neither the image nor the title is clickable, so a placeholder
                // can't open a video.
                if (!shimmer)
                    it.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = true)
                    ) {
                        // When a custom handler is given, it replaces the default navigation; the
                        // two never both run.
                        if (customClickHandler != null) {
                            customClickHandler.invoke()
                        } else {
                            activity.openSingleVideoItem(newsItem)
                        }
                    }
                else
                    it
            },
            cornerRadius = 5,
            imageURL = imageUrl,
            isShimmer = shimmer
        )

        NewsText(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .let {
                    if (!shimmer)
                        // With a null indication, tapping the title shows no ripple, while tapping
                        // the image does. Both taps run the same action.
                        it.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            if (customClickHandler != null) {
                                customClickHandler.invoke()
                            } else {
                                activity.openSingleVideoItem(newsItem)
                            }
                        }
                    else
                        it
                },
            text = newsItem.title,
            textColor = colorResource(id = R.color.color_on_primary),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            isShimmer = shimmer
        )
    }
}

@Composable
fun NewsItemDescriptionView(
    title: String,
    imageResId: Int? = null,
    imageContentDesc: String? = null
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (imageResId != null) {
            androidx.compose.foundation.Image(
                painter = painterResource(id = imageResId),
                contentDescription = imageContentDesc,
                modifier = Modifier
                    .size(12.dp),
                colorFilter = ColorFilter.tint(Color.Gray)
            )
            // The 2 dp gap is added only when an icon is shown, so text without an icon starts
            // flush.
            Spacer(modifier = Modifier.width(2.dp))
        }
        NewsText(
            text = title,
            textColor = Color.Gray,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

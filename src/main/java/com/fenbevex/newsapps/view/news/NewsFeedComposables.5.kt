package com.fenbevex.newsapps.view.news

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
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
import com.fenbevex.newsapps.view.base.isLandscape
import com.fenbevex.newsapps.view.base.isTablet

// Large news item row: thumbnail on the left, title and footer on the right.
@Composable
fun LargeNewsItemTabletView(
    mode: Mode,
    activity: BaseActivity,
    viewModel: ViewModel,
    newsItem: NewsItem3,
    newsFeed: NewsFeed3,
    feedStoreKey: String,
    isLastItem: Boolean = false,
    marginTop: Int = 0,
    shimmer: Boolean = false,
    bookmarkListener: ((bookmarkSaved: Boolean) -> Unit?)? = null,
) {
    val padding = if (isTablet()) 10 else 20
    val modifierItem = Modifier
        .fillMaxWidth()
        .padding(bottom = 10.dp)
    // Remembered so the ripple state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val clickableModifier = modifierItem.clickable(
        interactionSource = interactionSource,
        indication = rememberRipple(bounded = true),
        onClick = {
            if (!shimmer) {
                // Taps are ignored while the row is a shimmer placeholder.
                showNewsItemDetails(mode, activity, viewModel, newsItem, newsFeed, feedStoreKey)
            }
        }
    )
    // marginTop adds to the top padding only. On a tablet with marginTop 5, the top is 15dp and
    // the other sides are 10dp.
    Row(
        modifier = clickableModifier.padding(start = padding.dp, end = padding.dp, top = (padding + marginTop).dp, bottom = padding.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Thumbnail width as a fraction of the row. At a 1000px row it is 323px in landscape and
        // 487px in portrait.
        val weight = if (isLandscape()) 0.323f else 0.487f
        Box(
            modifier = Modifier
                .fillMaxWidth(weight)
                .aspectRatio(ratio = 1.7777778f),
            contentAlignment = Alignment.TopStart) {

            val thumbnail = newsItem.imageUrl(ImageSize.TABLET_THUMBNAIL)
            // "section" items use their plain imageUrl. All other items use the tablet thumbnail
            // size.
            val imageUri = if (newsItem.type != "section") thumbnail else newsItem.imageUrl
            NewsImage(
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(5.dp)),
                imageUri = imageUri,
                shimmer = shimmer
            )
        }
        // Takes whatever width the thumbnail leaves.
        Column(
            modifier = Modifier.weight(1f).padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val title = newsItem.promoTable.title ?: ""

            // "section" items show videoTitle instead of the promo title. A null promo title
            // becomes an empty string.
            val text = if (newsItem.type == "section") {
                newsItem.videoTitle
            } else {
                title
            }

            Column(
                modifier = Modifier.fillMaxWidth().padding(top=0.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                NewsText(
                    modifier = Modifier.fillMaxWidth(),
                    text = text,
                    color = colorResource(R.color.color_on_primary),
                    fontSizeSp = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    shimmer = shimmer)

                if (newsItem.type == "section") {
                    Spacer(modifier = Modifier.height(5.dp))
                    NewsItemDescriptionView(text = "In-app web view", icon = R.drawable.ic_language, iconDescription = "Globe icon")
                }
            }

            // The footer, the only place bookmarkListener is passed, is left out for "section"
            // items.
            if (newsItem.type != "section") {
                NewsItemFooterView(
                    activity = activity,
                    viewModel = viewModel,
                    newsItem = newsItem,
                    shimmer = shimmer,
                    bookmarkListener = bookmarkListener
                )
            }
        }
    }

    // The divider appears only on phones and never after the last item, so tablet rows are
    // separated by padding alone.
    if (!isLastItem && !isTablet()) {
        ListDivider()
    }
}

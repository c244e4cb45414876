package com.fenbevex.newsapps.view.news

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.article.UpdateDateUtils
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory
import com.fenbevex.newsapps.view.base.NewsText
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel
import kotlin.math.roundToInt

@Composable
fun NewsItemFooterView(activity: BaseActivity, viewModel: ViewModel, newsItem: NewsItem3, shimmer: Boolean = false, bookmarkListener: ((Boolean) -> Unit)? = null) {
    // Returns before any state or resources are set up, so neither the shimmer placeholder nor
    // accessibility mode shows this footer.
    if (activity.isAccessibilityEnabled() || shimmer) {
        return
    }
    val bookMarkDesc = stringResource(id = R.string.cd_bookmark_button)
    val shareDesc = stringResource(id = R.string.cd_share_button)
    val bookmarkEd = stringResource(id = R.string.ed_bookmark)
    val unBookmarkEd = stringResource(id = R.string.ed_unbookmark)
    // Uses the later of updated and published, read as seconds and scaled to milliseconds:
    // published 1600.6, updated 0 gives 1601 then 1601000. Converting to Long before multiplying
    // keeps values near 1.7e9 from overflowing Int; roundToInt clamps anything beyond Int range.
    val contentUpdateTime =
        if (newsItem.updated > newsItem.published) {
            newsItem.updated.roundToInt().toLong() * 1000
        } else {
            newsItem.published.roundToInt().toLong() * 1000
        }
    // Starts unbookmarked on every new composition; only the bookmark action callback changes it.
    var isBookmarked by remember { mutableStateOf(false) }
    val bookmarkAction = NewsItemActionFactory.BookmarkAction { bookmark, isFromAccessibility ->
        isBookmarked = bookmark
        // Accessibility-originated callbacks update only the icon state; the listener and the
        // spoken announcement are skipped.
        if (!isFromAccessibility) {
            bookmarkListener?.invoke(bookmark)
            // Reads the state just assigned, so the announcement matches the new bookmark value.
            val msg = if (isBookmarked) bookmarkEd else unBookmarkEd
            activity.sendAccessibilityEvent(msg)
        }
    }
    // The bookmark factory is prepared with the callback, while the share factory below is used
    // unprepared.
    val bookmarkActionFactory =
        NewsItemActionFactory(newsItem, activity).prepareState(bookmarkAction)
    val shareAction = NewsItemActionFactory.ShareAction()
    val shareActionFactory =
        NewsItemActionFactory(newsItem, activity)
    // The negative offset pulls the whole row left and up relative to its slot.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .offset((-18).dp, (-14).dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // Section items get no bookmark or share buttons but still show the update time.
        if (newsItem.type != "section") {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(width = 30.dp, height = 40.dp)
                    .offset(y = 8.dp)
                    .clickable {
                        bookmarkActionFactory.invokeAction(bookmarkAction)
                    }
            ) {
                Image(
                    painter = painterResource(
                        id = if (!isBookmarked) {
                            R.drawable.ic_bookmark_border
                        } else {
                            R.drawable.ic_bookmark
                        }
                    ), contentDescription = bookMarkDesc,
                    modifier = Modifier
                        .size(22.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(
                        colorResource(id = R.color.color_on_primary_semi)
                    )
                )
            }
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .padding(PaddingValues(end = 10.dp))
                    .size(width = 30.dp, height = 40.dp)
                    .offset(y = 8.dp)
                    .clickable {
                        shareActionFactory.invokeAction(shareAction)
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_share),
                    contentDescription = shareDesc,
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(
                        colorResource(id = R.color.color_on_primary_semi)
                    )
                )
            }
        }

        // Update time
        NewsText(
            modifier = Modifier.padding(bottom = 1.dp),
            text = UpdateDateUtils.Factory.getMinutesAgoWithText(
                contentUpdateTime, viewModel !is SearchViewModel
            ).second ?: "",
            color = colorResource(id = R.color.color_on_primary_semi),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

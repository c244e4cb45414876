package com.fenbevex.newsapps.view.news

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.base.AutoLoadView
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.viewmodel.news.NewsViewModel

@Composable
public fun BreakingNewsItemView(mode: Mode, activity: BaseActivity, viewModel: ViewModel, item: NewsItem3, newsFeed: NewsFeed3, feedStoreKey: String?) {
  val context:Context = LocalContext.current
  // Only the light and dark banner differ here. Both get the same title, alert flag and tap
  // handler, and a missing title shows as an empty string.
  if (Utils.isNightMode(context) == false) {
    BanneredNewsItemLight(item.promoTable.title ?: "", item.isAlert, isTablet()) {
      showNewsItemDetails(mode, activity, viewModel, item,newsFeed,feedStoreKey)
    }
  } else {
    BanneredNewsItemDark(item.promoTable.title ?: "", item.isAlert, isTablet()) {
      showNewsItemDetails(mode, activity, viewModel, item, newsFeed,feedStoreKey)
    }
  }
}

@Composable
public fun WeatherAlertsView(activity: BaseActivity, items: List<Any>) {
  // Tablets get 10dp of bottom padding below the alerts and phones get none.
  val bottomPadding: Dp = if (isTablet() == true) 10.dp else 0.dp
  Box(modifier = Modifier.padding(bottom = bottomPadding), contentAlignment = Alignment.TopStart) {
    // Both taps open deep links only from NewsTabsActivity. In any other activity they do nothing.
    WeatherAlerts(hasBreakingNewsItem(items), onClosureClicked = {
      if (activity is NewsTabsActivity) {
        activity.openDeepLink("/closings")
      }
    }, onAlertsClicked = {
      if (activity is NewsTabsActivity) {
        activity.openDeepLink("/weatheralerts")
      }
    })
  }
}

/**
 * Callers must pass a NewsViewModel and, once paging starts, a non-null segmentTitle. Any other
 * view model reports no next page, but reading autoLoadError casts it to NewsViewModel regardless.
 */
@Composable
public fun AutoLoadNextPage(viewModel: ViewModel, segmentTitle: String?) {
  // We need to load the next page for the current segment - viewModel is the ViewModel that controlled the
  // paging so we will defer the paging load functions to that
  AutoLoadView(hasNextPage = {
    if (viewModel is NewsViewModel) viewModel.hasNext(segmentTitle) else false
  }, doAutoLoad = {
    (viewModel as? NewsViewModel)?.moreSegmentStories(segmentTitle!!)
  }, onAutoLoadReset = {
    (viewModel as? NewsViewModel)?.setAutoLoadError(MutableLiveData())
  }, autoLoadError = { (viewModel as NewsViewModel).autoLoadError.observeAsState() })
}

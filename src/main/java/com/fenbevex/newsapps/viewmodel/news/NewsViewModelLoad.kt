package com.fenbevex.newsapps.viewmodel.news

import android.content.Context
import com.fenbevex.newsapps.model.news.v3.NewsFeed3
import com.fenbevex.newsapps.model.sections.v3.NewsTab

// The loads that NewsViewModel launches in its scope: the sections (the segment tabs) and one
// segment's feed, each handed back to the view model's success and error callbacks.

suspend fun getNewsLoad(fetch: Boolean, viewModel: NewsViewModel, context: Context) {
    viewModel.sectionsLoading.value = true
    viewModel.store.getSections(fetch, { sections ->
        viewModel.sectionsLoading.value = false
        viewModel.onSectionsSuccess(context, sections, fetch)
    }, { throwable ->
        viewModel.sectionsLoading.value = false
        viewModel.error.value = throwable as? Exception ?: Exception(throwable)
        viewModel.onSectionsError()
    })
}

// A silent load shows no indicator; a manual refresh shows the pull indicator, any other load the
// loading state. fetch reads the server, else the stored feed.
suspend fun getSegmentStoriesLoad(
    fetch: Boolean,
    manualRefresh: Boolean,
    viewModel: NewsViewModel,
    silent: Boolean,
    newsTab: NewsTab,
    context: Context,
    segmentTitle: String
) {
    if (!silent) {
        if (manualRefresh) {
            viewModel.refreshing.value = true
        } else {
            viewModel.loading.value = true
        }
    }
    val success = { feed: NewsFeed3 ->
        viewModel.onSegmentStoriesSuccess(context, segmentTitle, feed, manualRefresh)
    }
    val error = { _: Throwable -> viewModel.onSegmentStoriesError(manualRefresh) }
    if (fetch) {
        viewModel.store.fetchFeed3(newsTab.link, success, error)
    } else {
        viewModel.store.getFeed3(newsTab.link, success, error)
    }
}

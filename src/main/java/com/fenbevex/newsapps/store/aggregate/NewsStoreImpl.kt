/*
 * Builds the single NewsStore out of ten separate stores by Kotlin interface delegation: each
 * interface's calls go straight to the store passed in for it.
 */
package com.fenbevex.newsapps.store.aggregate

import com.fenbevex.newsapps.store.bookmarks.BookmarksStore
import com.fenbevex.newsapps.store.news.feed.NewsFeedStore
import com.fenbevex.newsapps.store.news.feed3.NewsFeed3Store
import com.fenbevex.newsapps.store.news.item3.NewsItem3Store
import com.fenbevex.newsapps.store.search.SearchStore
import com.fenbevex.newsapps.store.sections.SectionsStore
import com.fenbevex.newsapps.store.video.shelves.VideoShelvesStore
import com.fenbevex.newsapps.store.weather.WeatherStore
import com.fenbevex.newsapps.store.weather.alerts.WeatherAlertsStore
import com.fenbevex.newsapps.store.weather.closings.ClosingsStore

/**
 * Adding a store means adding its interface to NewsStore, a constructor parameter and a by clause
 * here; if two delegated interfaces declared the same member, Kotlin would require an explicit
 * override in this class.
 */
class NewsStoreImpl(
    sectionsStore: SectionsStore,
    newsFeedStore: NewsFeedStore,
    newsFeed3Store: NewsFeed3Store,
    newsItem3Store: NewsItem3Store,
    bookmarksStore: BookmarksStore,
    weatherStore: WeatherStore,
    weatherAlertsStore: WeatherAlertsStore,
    closingsStore: ClosingsStore,
    videoShelvesStore: VideoShelvesStore,
    searchStore: SearchStore
) : NewsStore, SectionsStore by sectionsStore, NewsFeedStore by newsFeedStore, NewsFeed3Store by newsFeed3Store,
    NewsItem3Store by newsItem3Store, BookmarksStore by bookmarksStore, WeatherStore by weatherStore,
    WeatherAlertsStore by weatherAlertsStore, ClosingsStore by closingsStore, VideoShelvesStore by videoShelvesStore,
    SearchStore by searchStore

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

// Every store of the app in one.
interface NewsStore : SectionsStore, NewsFeedStore, NewsFeed3Store, NewsItem3Store, BookmarksStore, WeatherStore,
    WeatherAlertsStore, ClosingsStore, VideoShelvesStore, SearchStore

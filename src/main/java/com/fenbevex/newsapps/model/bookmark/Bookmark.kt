/*
 * One saved story of a signed-in session, holding its whole NewsItem3.
 */
package com.fenbevex.newsapps.model.bookmark

import com.fenbevex.newsapps.model.news.v3.NewsItem3

data class Bookmark(
    var newsItem: NewsItem3 = NewsItem3(),
)

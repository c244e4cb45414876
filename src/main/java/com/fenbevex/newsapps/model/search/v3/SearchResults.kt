/*
 * The stories a search returned, as a mutable list, empty by default.
 */
package com.fenbevex.newsapps.model.search.v3

import com.fenbevex.newsapps.model.news.v3.NewsItem3

data class SearchResults(
    var newsItems: MutableList<NewsItem3> = mutableListOf(),
)

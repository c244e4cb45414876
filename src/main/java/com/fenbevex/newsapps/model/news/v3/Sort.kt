/*
 * Orders for search results, each carrying a readable title string.
 */
package com.fenbevex.newsapps.model.news.v3

enum class Sort(val title: String) {
    NEWEST("Newest"),
    OLDEST("Oldest"),
    RELEVANCE("Relevance"),
}

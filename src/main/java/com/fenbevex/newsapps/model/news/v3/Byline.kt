/*
 * The author credit of a story; name defaults to null when absent.
 */
package com.fenbevex.newsapps.model.news.v3

data class Byline(
    var name: String? = null,
)

package com.fenbevex.newsapps.model.news.v3

import com.fenbevex.newsapps.model.news.NewsItem

// A lead asset of a story: an image, or a video whose url is its stream. Leads sort by position.
data class LeadItem(
    var type: String? = null,
    var position: Int = 0,
    var url: String? = null,
    var thumbnailUrl: String? = null,
    var caption: String? = null,
    var credit: String? = null,
    var copyright: String? = null,
) : Comparable<LeadItem> {

    override fun compareTo(other: LeadItem) = position.compareTo(other.position)

    // The image itself for an image lead, the thumbnail for a video; null when there is none.
    fun leadImageUrl(): String? = (if (type == "image") url else thumbnailUrl)?.ifEmpty { null }

    fun toNewsItem(): NewsItem =
        NewsItem()
            .withTitle(caption ?: "")
            .withType(type ?: "")
            .withItemType(type ?: "")
            .withImageUrl(thumbnailUrl ?: "")
            .withStreamUrl(url ?: "")
}

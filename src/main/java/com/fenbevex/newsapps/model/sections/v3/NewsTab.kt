package com.fenbevex.newsapps.model.sections.v3

// A tab of the news screen; for itemType "feed", link is the URL of its NewsFeed3.
data class NewsTab(
    var title: String = "",
    var itemType: String = "",
    var link: String = "",
) {
    fun withTitle(title: String) = apply { this.title = title }

    fun withItemType(itemType: String) = apply { this.itemType = itemType }

    fun withLink(link: String) = apply { this.link = link }
}

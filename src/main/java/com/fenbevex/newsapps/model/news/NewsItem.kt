/*
 * Holds one v1 feed entry and offers fluent setters for building it in code. Each with* call
 * changes the receiver in place and returns it, so a chain like LeadItem.toNewsItem's builds a
 * single object. Being a data class, it compares and hashes by all sixteen constructor properties.
 */
package com.fenbevex.newsapps.model.news

// A video or feed entry of the v1 feeds; times are epoch seconds.
data class NewsItem(
    var uid: Int = 0,
    var id: String = "",
    var uuid: String = "",
    var document_id: String? = null,
    var title: String = "",
    var type: String? = null,
    var itemType: String? = null,
    var imageUrl: String? = null,
    var thumbnailUrl: String? = null,
    var streamUrl: String? = null,
    var m3u8Url: String? = null,
    var link: String? = null,
    var duration: Float? = null,
    var published: Double = 0.0,
    var updated: Double = 0.0,
    var updateDate: Long? = null,
) {
    fun withId(id: String) = apply { this.id = id }

    fun withTitle(title: String) = apply { this.title = title }

    fun withType(type: String) = apply { this.type = type }

    fun withItemType(itemType: String) = apply { this.itemType = itemType }

    /**
     * LeadItem.toNewsItem passes the lead's thumbnail here, not its image url, and an empty string
     * when there is none.
     */
    fun withImageUrl(imageUrl: String) = apply { this.imageUrl = imageUrl }

    fun withStreamUrl(streamUrl: String) = apply { this.streamUrl = streamUrl }

    fun withDuration(duration: Float) = apply { this.duration = duration }

    fun withPublished(published: Double) = apply { this.published = published }

    fun withUpdated(updated: Double) = apply { this.updated = updated }

    /**
     * uuid is separate from id and from the Int uid, and only this setter changes it.
     */
    fun withUuid(uuid: String) = apply { this.uuid = uuid }
}

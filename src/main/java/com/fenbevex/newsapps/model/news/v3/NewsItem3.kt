/*
 * Holds one news or video entry mapped from JSON by Gson through the SerializedName keys, with
 * Kotlin defaults for each field. Helper methods derive display values from the nested blocks: the
 * link prefers the SEO canonical link, image URLs fall back from promo sizes to lead images to the
 * configured default, and the author line joins the bylines. The item can also be turned into a
 * NewsItem for video playback or wrapped in a Bookmark. Its lead image can be preloaded through
 * Glide.
 */
package com.fenbevex.newsapps.model.news.v3

import android.content.Context
import com.bumptech.glide.Priority
import com.google.gson.annotations.SerializedName
import com.fenbevex.newsapps.model.bookmark.Bookmark
import com.fenbevex.newsapps.model.news.NewsItem
import com.fenbevex.newsapps.utils.base.preloadImage
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration
import kotlin.math.roundToLong

data class NewsItem3(
    var uid: Int = 0,
    @SerializedName("id")
    var id: String = "",
    var storeKey: String = "",
    var feedItemType: Int = 0,
    @SerializedName("cms_id")
    var cmsId: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("subtype")
    var subtype: String? = null,
    @SerializedName("published_at")
    var published: Double = 0.0,
    @SerializedName("modified_at")
    var updated: Double = 0.0,
    @SerializedName("headline")
    var title: String = "",
    @SerializedName("lead")
    var leadItems: List<LeadItem> = emptyList(),
    @SerializedName("promotable")
    var promoTable: PromoTable = PromoTable(),
    @SerializedName("dateline")
    var dateline: String? = "",
    @SerializedName("duration")
    var duration: Float = 0f,
    @SerializedName("format_duration")
    var formatDuration: String = "",
    var body: String = "",
    @SerializedName("byline")
    var byline: List<Byline> = emptyList(),
    @SerializedName("seo")
    var seo: Seo = Seo(),
    @SerializedName("link")
    var link: String = "",
    @SerializedName("meta")
    var meta: Meta = Meta(),

    // Copyright / Path
    @SerializedName("copyright")
    var copyright: String? = null,
    @SerializedName("path")
    var path: String? = null,

    // Video stuff
    @SerializedName("title")
    var videoTitle: String = "",
    @SerializedName("thumbnail_url")
    var videoImageUrl: String = "",
    @SerializedName("m3u8_url")
    var videoM3u8Url: String = "",
    @SerializedName("mp4_url")
    var videoMp4Url: String = "",
    @SerializedName("image_url")
    var imageUrl: String = "",
    @SerializedName("vod_id")
    var vodId: String = "",

    // Ad option
    var showAds: Boolean? = null,

    // embedded html option
    var showFullscreenButton: Boolean? = null,
) {

    // Sets the title on both a fresh SEO block and the headline
    fun withTitle(title: String): NewsItem3 = copy(seo = Seo().also { it.title = title }).copy(title = title)

    // roundToLong throws on NaN.
    fun publishedLong() = published.roundToLong()

    // Uses the same rounding as publishedLong, so 1.5 becomes 2 and NaN throws.
    fun updatedLong() = updated.roundToLong()

    // Canonical SEO link if present, otherwise the plain link
    fun itemLink() = if (!seo.canonicalLink.isNullOrEmpty()) {
        // Reached only when canonicalLink is neither null nor empty, so an empty canonical link
        // falls through to link.
        seo.canonicalLink!!
    } else {
        link
    }

    /**
     * Return an image URL associated with this NewsItem3
     */
    fun imageUrl(size: ImageSize): String = when (size) {
        // Any branch that yields null drops into the run block below.
        ImageSize.PHONE_THUMBNAIL -> {
            promoTable.ptImage.sizes.phoneThumbnailUrl
        }
        ImageSize.PHONE_THUMBNAIL_LARGE -> {
            promoTable.ptImage.sizes.phoneLargeThumbnailUrl
        }
        ImageSize.TABLET_THUMBNAIL -> {
            promoTable.ptImage.sizes.phoneLargeThumbnailUrl
        }
    } ?: run {
        // Leads are checked in list order, and the first non-null lead image URL returns from
        // imageUrl directly.
        for (leadItem in leadItems) {
            leadItem.leadImageUrl()?.let {
                return@imageUrl it
            }
        }

        // Used only when no promo size and no lead gives a URL.
        NewsAppConfiguration.configuration.stationDetails.defaultImage
    }

    /**
     * Nicely format byline items to get author string
     */
    fun author(): String {
        // One name gives "A". Two names give "A and B", because the first gets a space and the
        // last gets "and ". Three names give "A, B, and C", because every name but the last gets
        // ", ". An empty byline returns "".
        var authorString = ""
        byline.forEachIndexed { index, authorObject ->
            if (index == byline.size - 1 && byline.size > 1) {
                authorString += "and "
            }
            authorString += authorObject.name

            if (index < byline.size - 1 && byline.size > 2) {
                authorString += ", "
            } else if (index < byline.size - 1) {
                authorString += " "
            }
        }
        return authorString
    }

    // The banner text is compared in lowercase, so "BREAKING" matches, and a null banner gives
    // false.
    val isBreaking: Boolean
        get() = meta.bannered?.lowercase() == "breaking"

    val isAlert: Boolean
        get() = meta.bannered?.lowercase() == "alert"

    /**
     * Converts this item into a [NewsItem] for video playback
     */
    fun toNewsItemForVideo(): NewsItem =
        NewsItem()
            .withId(id)
            .withTitle(videoTitle)
            .withType(type.replace("_", "-"))
            .withItemType(type.replace("_", "-"))
            .withImageUrl(videoImageUrl.ifEmpty { imageUrl })
            .withStreamUrl(videoM3u8Url)
            .withDuration(duration)
            .withPublished(published)
            .withUpdated(updated)
            .withUuid(vodId)

    // The bookmark wraps this same instance, not a copy.
    fun toBookmark() = Bookmark().also {
        it.newsItem = this
    }

    fun addCopyrightToLeads() = leadItems.forEach { it.copyright = this.copyright }

    fun preloadFeaturedAssetImage(context: Context, priority: Priority = Priority.IMMEDIATE) {
        // minOrNull picks the lowest lead under LeadItem's ordering, not the first one in the
        // list. Nothing is loaded if there are no leads or if that lead has no image URL.
        leadItems.minOrNull()?.leadImageUrl()?.let { imageUrl ->
            context.preloadImage(imageUrl, priority)
        }
    }

    companion object {
        const val ID_NOT_FOUND = "not_found"
    }
}

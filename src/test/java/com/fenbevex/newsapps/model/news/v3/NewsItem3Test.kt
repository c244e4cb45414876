/*
 * Checks three values that NewsItem3 derives from its constructor arguments: the author line
 * joined from its bylines, the image URL with its fallbacks, and the chosen link. It runs under
 * Robolectric because the default image is read from the configuration, which ApplicationModule
 * builds from the application.
 */
package com.fenbevex.newsapps.model.news.v3

import com.fenbevex.newsapps.dagger.ApplicationModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewsItem3Test {
    @Test
    fun authorJoinsTheBylineNames() {
        fun author(vararg names: String) = NewsItem3(byline = names.map { Byline(it) }).author()
        // No bylines give an empty string. Two names are joined with " and ", and three are joined
        // with commas and a final ", and ".
        assertEquals("", author())
        assertEquals("Ana", author("Ana"))
        assertEquals("Ana and Tom", author("Ana", "Tom"))
        assertEquals("Ana, Tom, and Kim", author("Ana", "Tom", "Kim"))
    }

    @Test
    fun imageUrlFallsBackToTheLeadsThenTheStationImage() {
        // The station's default image comes from the configuration that ApplicationModule reads.
        val configuration = ApplicationModule(RuntimeEnvironment.getApplication()).providesConfiguration3()
        val sizes = PtImageSizes(phoneThumbnailUrl = "small.jpg")
        val item = NewsItem3(promoTable = PromoTable(ptImage = PtImage(sizes)))
        // The promo table has a phone thumbnail, so asking for that size returns it.
        assertEquals("small.jpg", item.imageUrl(ImageSize.PHONE_THUMBNAIL))
        // The video lead with an empty thumbnail is passed over, and the image lead's url answers
        // the tablet size, which the promo sizes lack.
        val leads = listOf(LeadItem(type = "video", thumbnailUrl = ""), LeadItem(type = "image", url = "lead.jpg"))
        assertEquals("lead.jpg", item.copy(leadItems = leads).imageUrl(ImageSize.TABLET_THUMBNAIL))
        // With no leads and no large phone size in the promo, the station's default image is
        // returned.
        assertEquals(configuration.stationDetails.defaultImage, item.imageUrl(ImageSize.PHONE_THUMBNAIL_LARGE))
    }

    @Test
    fun itemLinkPrefersTheCanonicalLink() {
        val item = NewsItem3(link = "http://a/1", seo = Seo(canonicalLink = "http://a/canonical"))
        assertEquals("http://a/canonical", item.itemLink())
        // withTitle gives a fresh SEO block, so the plain link is used afterwards.
        assertEquals("http://a/1", item.withTitle("New").itemLink())
    }
}

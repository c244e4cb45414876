/*
 * Named thumbnail sizes, two for phones and one for tablets.
 */
package com.fenbevex.newsapps.model.news.v3

enum class ImageSize {
    PHONE_THUMBNAIL,
    PHONE_THUMBNAIL_LARGE,
    TABLET_THUMBNAIL,
}

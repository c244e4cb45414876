package com.fenbevex.newsapps.model.news.v3

// The promotion block of a story: its feed title and thumbnail image.
data class PromoTable(
    var title: String? = null,
    var ptImage: PtImage = PtImage(),
)

data class PtImage(
    var sizes: PtImageSizes = PtImageSizes(),
)

data class PtImageSizes(
    var phoneThumbnailUrl: String? = null,
    var phoneLargeThumbnailUrl: String? = null,
)

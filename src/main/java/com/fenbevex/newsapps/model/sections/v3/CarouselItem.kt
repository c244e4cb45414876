package com.fenbevex.newsapps.model.sections.v3

// itemType is "feed", "internal-link" or "external-link"; image is a URL.
data class CarouselItem(
    var itemType: String = "",
    var title: String = "",
    var image: String = "",
)

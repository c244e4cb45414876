package com.fenbevex.newsapps.model.sections.v3

// itemType is "feed", "internal-link" or "external-link"; link and image are URLs.
data class CarouselItem(
    var itemType: String = "",
    var title: String = "",
    var link: String = "",
    var image: String = "",
)

package com.fenbevex.newsapps.model.sections.v3

// The section tabs of the news screen and the featured carousel.
data class Sections(
    var newsTabs: List<NewsTab> = emptyList(),
    var carousel: List<CarouselItem> = emptyList(),
)

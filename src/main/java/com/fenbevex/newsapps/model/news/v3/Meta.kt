package com.fenbevex.newsapps.model.news.v3

// bannered is "breaking", "alert" or absent.
data class Meta(
    var bannered: String? = null,
)

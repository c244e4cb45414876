/*
 * A story's search-engine title and canonical link, both possibly null.
 */
package com.fenbevex.newsapps.model.news.v3

data class Seo(
    var title: String? = null,
    var canonicalLink: String? = null,
)

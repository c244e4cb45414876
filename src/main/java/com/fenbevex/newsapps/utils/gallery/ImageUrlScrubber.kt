package com.fenbevex.newsapps.utils.gallery

/**
 * Cleans an image URL for loading: trims it, makes a protocol-relative URL ("//host/x.jpg") https
 * and encodes spaces. Null for a blank URL, so callers fall back to the default image.
 */
object ImageUrlScrubber {
    fun scrub(url: String): String? {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return null
        val withScheme = if (trimmed.startsWith("//")) "https:$trimmed" else trimmed
        return withScheme.replace(" ", "%20")
    }
}

package com.fenbevex.newsapps.model.configuration.v3

// The content API's key, sent as a header on the story, alert and search requests.
data class AuthTokens(
    var apiKey: String = "",
) {
    fun headers(): Map<String, String> = if (apiKey.isEmpty()) emptyMap() else mapOf("X-Api-Key" to apiKey)
}

package com.fenbevex.newsapps.store.fetcher

import com.fenbevex.newsapps.store.RetrofitGson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.mobilenativefoundation.store.store5.Fetcher

/** GETs a URL, takes the part of the answer that toNetworkJson picks and parses it into [type]. */
class RetrofitGsonFetcher<T : Any>(private val retrofitGson: RetrofitGson) {
    lateinit var type: Type
    var headers: () -> Map<String, String> = { emptyMap() }
    var toNetworkJson: (JsonElement) -> JsonElement? = { it }

    suspend fun fetch(url: String): T =
        retrofitGson.gson.fromJson<T>(toNetworkJson(retrofitGson.service.get(url, headers())), type)
            ?: throw NoSuchElementException("No data at $url")
}

// A Store5 fetcher whose keys are the URLs to GET.
inline fun <reified T : Any> Fetcher.Companion.from(
    retrofitGson: RetrofitGson,
    noinline headers: () -> Map<String, String> = { emptyMap() },
    noinline toNetworkJson: (JsonElement) -> JsonElement? = { it }
): Fetcher<String, T> {
    val fetcher = RetrofitGsonFetcher<T>(retrofitGson)
    fetcher.type = object : TypeToken<T>() {}.type
    fetcher.headers = headers
    fetcher.toNetworkJson = toNetworkJson
    return of { key: String -> fetcher.fetch(key) }
}

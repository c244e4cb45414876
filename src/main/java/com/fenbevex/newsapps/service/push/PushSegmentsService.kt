package com.fenbevex.newsapps.service.push

import android.content.Context
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.Push
import com.fenbevex.newsapps.model.push.PushTagItem
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService

// The push segments the server offers (urls.pushSegments), and the ones this device subscribed to.
class PushSegmentsService(
    context: Context,
    private val service: RetrofitGsonService,
    private val push: Push,
    private val configuration: NewsConfiguration,
) {
    private val prefs = context.getSharedPreferences("push_settings", Context.MODE_PRIVATE)

    suspend fun fetchSegments(): List<PushTagItem> =
        service.retrofitGson.service.get(configuration.urls.pushSegments, emptyMap()).asJsonArray.map {
            PushTagItem(it.asJsonObject["title"].asString, it.asJsonObject["tag"].asString)
        }

    // Until the user picks, the configuration's default segments.
    val subscribedTags: Set<String>
        get() = prefs.getStringSet(TAGS, null) ?: push.defaultTags.toSet()

    fun updateTags(setTags: Set<String>, unsetTags: Set<String>) =
        prefs.edit().putStringSet(TAGS, subscribedTags - unsetTags + setTags).apply()

    var pushNotificationsEnabled: Boolean
        get() = prefs.getBoolean(ENABLED, true)
        set(value) = prefs.edit().putBoolean(ENABLED, value).apply()

    private companion object {
        const val TAGS = "tags"
        const val ENABLED = "enabled"
    }
}

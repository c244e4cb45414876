package com.fenbevex.newsapps.service.push

import android.content.Context
import android.util.Log
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.model.configuration.v3.Push
import com.fenbevex.newsapps.model.push.PushTagItem
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.UUID

// The push segments the server offers (urls.pushSegments), and the ones this device subscribed to,
// kept here and on the server (urls.pushSubscriptions, under this device's channel).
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

    // The server is told in the background, so that it happens even when the screen closes.
    fun updateTags(setTags: Set<String>, unsetTags: Set<String>) {
        val tags = keepTags(setTags, unsetTags)
        scope.launch {
            try {
                saveTags(tags)
            } catch (e: Exception) {
                Log.e("Push Segments", "Could not save the push segments", e)
            }
        }
    }

    // Returns once the server has the segments.
    suspend fun syncTags(setTags: Set<String>, unsetTags: Set<String>) = saveTags(keepTags(setTags, unsetTags))

    private fun keepTags(setTags: Set<String>, unsetTags: Set<String>): Set<String> =
        (subscribedTags - unsetTags + setTags).also { prefs.edit().putStringSet(TAGS, it).apply() }

    private suspend fun saveTags(tags: Set<String>) =
        service.retrofitGson.service.post(configuration.urls.pushSubscriptions + "?channel=" + channel, emptyMap(), tags.sorted())

    // This device's name on the push server, made on first use.
    private val channel: String
        get() = prefs.getString(CHANNEL, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(CHANNEL, it).apply() }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var pushNotificationsEnabled: Boolean
        get() = prefs.getBoolean(ENABLED, true)
        set(value) = prefs.edit().putBoolean(ENABLED, value).apply()

    private companion object {
        const val TAGS = "tags"
        const val ENABLED = "enabled"
        const val CHANNEL = "channel"
    }
}

package com.fenbevex.newsapps.utils.configuration.remote

import android.content.Context
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The configuration the server gives (urls.configuration), next to the one the app started with.
 * isUpdated(name) tells whether the server's URL of that name differs from the app's; an update is
 * handed to the listeners, or, when none listens, kept until hasUpdated() is asked.
 */
class RemoteConfigurationManager(
    private val context: Context,
    private val service: RetrofitGsonService,
    private val configuration: NewsConfiguration,
) {
    interface Listener {
        fun onRemoteConfiguration(remoteConfiguration: NewsConfiguration)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()
    private var undelivered = false

    // The app's own configuration until the server's arrives.
    @Volatile
    var remoteConfiguration: NewsConfiguration = configuration
        private set

    fun addListener(listener: Listener) = listeners.add(listener)

    fun removeListener(listener: Listener) = listeners.remove(listener)

    // True once after an update that no listener received.
    @Synchronized
    fun hasUpdated(): Boolean = undelivered.also { undelivered = false }

    fun isUpdated(propertyName: String): Boolean {
        val gson = service.retrofitGson.gson
        val remote = gson.toJsonTree(remoteConfiguration.urls).asJsonObject[propertyName]
        return remote != null && remote != gson.toJsonTree(configuration.urls).asJsonObject[propertyName]
    }

    // Reads the server's configuration; on the main thread, tells the listeners.
    suspend fun update() {
        val json = service.retrofitGson.service.get(configuration.urls.configuration, emptyMap())
        remoteConfiguration = service.retrofitGson.gson.fromJson(json, NewsConfiguration::class.java)
        if (listeners.isEmpty()) {
            synchronized(this) { undelivered = true }
        } else {
            listeners.forEach { it.onRemoteConfiguration(remoteConfiguration) }
        }
    }
}

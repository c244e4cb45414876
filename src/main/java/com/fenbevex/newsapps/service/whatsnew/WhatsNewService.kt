/*
 * Fetches the what's-new JSON with no headers and maps it with the shared Gson.
 */
package com.fenbevex.newsapps.service.whatsnew

import com.fenbevex.newsapps.model.configuration.v3.WhatsNew
import com.fenbevex.newsapps.service.retrofit.RetrofitGsonService
import com.fenbevex.newsapps.utils.configuration.NewsAppConfiguration

// The server's "what's new" pages (urls.whatsNew).
class WhatsNewService(private val service: RetrofitGsonService) {
    /**
     * The URL comes from the global NewsAppConfiguration; network and parse failures propagate to
     * the caller.
     */
    suspend fun fetchWhatsNew(): WhatsNew =
        service.retrofitGson.gson.fromJson(
            service.retrofitGson.service.get(NewsAppConfiguration.configuration.urls.whatsNew, emptyMap()), WhatsNew::class.java)
}

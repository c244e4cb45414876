package com.fenbevex.newsapps.service.outbrain

import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Outbrain
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Outbrain recommendations for a story.
class OutbrainService(private val configuration: NewsConfiguration) {
    // Related stories for the article at url, from the station's most recent stories; the callbacks
    // run on the caller's thread.
    suspend fun fetchRecommendations(url: String, success: (List<OBRecommendation>) -> Unit, error: (Throwable) -> Unit) {
        val result = withContext(Dispatchers.IO) {
            runCatching {
                Outbrain.fetchRecommendations(url, configuration.urls.mostRecent, configuration.stationDetails.brandName, MAX_RECOMMENDATIONS)
            }
        }
        result.fold(success, error)
    }

    private companion object {
        const val MAX_RECOMMENDATIONS = 4
    }
}

/*
 * Writes each analytics event to Logcat at info level, prefixed with the configured station's call
 * letters.
 */
package com.fenbevex.newsapps.service.analytics

import android.content.Context
import android.util.Log
import com.fenbevex.newsapps.model.analytics.AnalyticData
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager

// Records each analytics event to the log, tagged with the station.
class AnalyticsService(
    private val context: Context,
    private val configuration: NewsConfiguration,
    private val remoteConfigurationManager: RemoteConfigurationManager,
) {
    fun logEvent(data: AnalyticData) {
        // For example, call letters XXXX, category share and action id=5 log "XXXX: share [id=5]";
        // a null action shows empty brackets.
        Log.i(TAG, "${configuration.stationDetails.callLetters}: ${data.category} [${data.action ?: ""}]")
    }

    companion object {
        const val TAG = "Analytics"
    }
}

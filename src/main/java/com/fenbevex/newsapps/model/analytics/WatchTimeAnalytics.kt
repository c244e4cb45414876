package com.fenbevex.newsapps.model.analytics

import android.os.SystemClock
import com.fenbevex.newsapps.model.analytics.manager.Analytics

// Time spent watching video: from startWatchTime to logWatchTime, logged as one event.
object WatchTimeAnalytics : AnalyticsBase() {
    private var startedAt: Long? = null

    fun startWatchTime() {
        startedAt = SystemClock.elapsedRealtime()
    }

    // Logs nothing when no watching was started.
    fun logWatchTime() {
        val started = startedAt ?: return
        startedAt = null
        analytics.log(Analytics.Event.WATCH_TIME, mapOf("seconds" to ((SystemClock.elapsedRealtime() - started) / 1000).toString()))
    }
}

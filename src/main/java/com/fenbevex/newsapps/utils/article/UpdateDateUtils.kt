package com.fenbevex.newsapps.utils.article

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Relative "time ago" texts for stories and videos.
 */
class UpdateDateUtils {
    companion object Factory {
        private const val MINUTES_PER_HOUR = 60L
        private const val MINUTES_PER_DAY = 24 * MINUTES_PER_HOUR
        private const val MINUTES_PER_WEEK = 7 * MINUTES_PER_DAY

        /**
         * Minutes since [timeMs] (epoch milliseconds) and the text for it: "5m ago" / "3h ago" /
         * "2d ago" in the short version, "5 minutes ago" / "3 hours ago" / "2 days ago" in the long
         * one, "Just now" under a minute and the date after a week. No text for a time of 0 or less.
         */
        fun getMinutesAgoWithText(timeMs: Long, shortVersion: Boolean): Pair<Long, String?> {
            if (timeMs <= 0) return Pair(0L, null)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - timeMs).coerceAtLeast(0)
            val text = when {
                minutes < 1 -> "Just now"
                minutes < MINUTES_PER_HOUR -> ago(minutes, if (shortVersion) "m" else "minute", shortVersion)
                minutes < MINUTES_PER_DAY -> ago(minutes / MINUTES_PER_HOUR, if (shortVersion) "h" else "hour", shortVersion)
                minutes < MINUTES_PER_WEEK -> ago(minutes / MINUTES_PER_DAY, if (shortVersion) "d" else "day", shortVersion)
                else -> SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(timeMs))
            }
            return Pair(minutes, text)
        }

        private fun ago(count: Long, unit: String, shortVersion: Boolean): String =
            if (shortVersion) "$count$unit ago" else "$count $unit${if (count == 1L) "" else "s"} ago"
    }
}

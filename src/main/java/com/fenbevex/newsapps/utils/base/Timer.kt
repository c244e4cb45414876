package com.fenbevex.newsapps.utils.base

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

// Runs block after the delay, in the calling coroutine.
suspend fun timer(delay: Long, unit: TimeUnit, block: () -> Unit) {
    delay(unit.toMillis(delay))
    block()
}

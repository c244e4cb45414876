/*
 * Extension functions that turn Store5 read streams on ContextStore and ContextMutableStore into
 * one-shot success and error callbacks run on the main dispatcher. fetch asks for fresh data and,
 * on any error, hands the same callbacks to get with refresh off and the memory cache skipped. get
 * reads through the cache and stops after the first data or error response. An exception whose
 * cause is named IllegalStateException also opens DbErrorActivity, guarded by one top-level flag
 * shared by all these readers.
 */
package com.fenbevex.newsapps.store.extensions

import android.content.Context
import android.content.Intent
import com.fenbevex.newsapps.activity.store.DbErrorActivity
import com.fenbevex.newsapps.store.ContextMutableStore
import com.fenbevex.newsapps.store.ContextStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse

/**
 * Set once DbErrorActivity has been started, and nothing here resets it, so later failures in any
 * reader do not start that screen again.
 */
private var isShowingErrorActivity = false

// Reads fresh data; on failure falls back to a disk read that skips the memory cache.
suspend fun <Output : Any> ContextStore<String, Output>.fetch(
    key: String,
    success: (Output) -> Unit,
    error: ((Throwable) -> Unit)? = null
) {
    // Declared before launch so the collector can cancel its own coroutine after the first data or
    // error response.
    var job: Job? = null
    val scope = CoroutineScope(Dispatchers.Main.immediate)
    // Callbacks run in their own scope, so cancelling the collecting job or scope does not cancel
    // a callback that is already queued.
    val callbackScope = CoroutineScope(Dispatchers.Main.immediate)
    job = scope.launch {
        store.stream(
            StoreReadRequest.fresh(key)
        ).collect {
            // Loading and other non-final responses fall to else and are ignored, so collection
            // keeps waiting.
            when (it) {
                is StoreReadResponse.Data -> {
                    callbackScope.launch { success(it.value) }
                    job?.cancel()
                }
                is StoreReadResponse.Error.Exception -> {
                    // The fallback passes refresh = false and skipMemory = true, so get builds
                    // skipMemory(key, false). The error callback is only ever reached through this
                    // fallback.
                    callbackScope.launch { get(key, refresh = false, true, success, error) }
                    job?.cancel()
                }
                is StoreReadResponse.Error.Message -> {
                    callbackScope.launch { get(key, refresh = false, true, success, error) }
                    job?.cancel()
                }
                else -> {}
            }
        }
    }
}

// Reads fresh data; on failure falls back to a disk read that skips the memory cache.
suspend fun <Output : Any> ContextMutableStore<String, Output>.fetch(
    key: String,
    success: (Output) -> Unit,
    error: ((Throwable) -> Unit)? = null
) {
    var job: Job? = null
    val scope = CoroutineScope(Dispatchers.Main.immediate)
    val callbackScope = CoroutineScope(Dispatchers.Main.immediate)
    job = scope.launch {
        store.stream<Any>(
            StoreReadRequest.fresh(key)
        ).collect {
            when (it) {
                is StoreReadResponse.Data -> {
                    callbackScope.launch { success(it.value) }
                    job?.cancel()
                }
                is StoreReadResponse.Error.Exception -> {
                    callbackScope.launch { get(key, refresh = false, true, success, error) }
                    job?.cancel()
                }
                is StoreReadResponse.Error.Message -> {
                    callbackScope.launch { get(key, refresh = false, true, success, error) }
                    job?.cancel()
                }
                else -> {}
            }
        }
    }
}

/**
 * Builds one read request from the two flags, collects its stream, and stops after the first data
 * or error response, whatever the fetcher later sends.
 */
suspend fun <Output : Any> ContextStore<String, Output>.get(
    key: String,
    refresh: Boolean,
    skipMemory: Boolean = false,
    success: (Output) -> Unit,
    error: ((Throwable) -> Unit)? = null
) {
    val scope = CoroutineScope(Dispatchers.Main.immediate)
    val callbackScope = CoroutineScope(Dispatchers.Main.immediate)
    // For example, refresh = true with the default skipMemory gives cached(key, true), and refresh
    // = false with skipMemory = true gives skipMemory(key, false).
    val request = if (skipMemory) StoreReadRequest.skipMemory(key, refresh)
    else StoreReadRequest.cached(key, refresh)
    // The read ends by cancelling its scope: data from the memory cache can arrive before launch
    // returns, when no job would be there to cancel yet.
    scope.launch {
        store.stream(request).collect {
            when (it) {
                is StoreReadResponse.Data -> {
                    callbackScope.launch { success(it.value) }
                    scope.cancel()
                }
                is StoreReadResponse.Error.Exception -> {
                    callbackScope.launch {
                        error?.invoke(it.error)
                        if (it.error.cause != null) {
                            // Classes are matched by simple name only, so any cause class named
                            // IllegalStateException opens the error screen. The error callback has
                            // already run by then.
                            if (it.error.cause!!::class.simpleName == IllegalStateException::class.simpleName && it.error.cause != null) {
                                context.showErrorActivity()
                            }
                        }
                    }
                    scope.cancel()
                }
                is StoreReadResponse.Error.Message -> {
                    // A message error has no Throwable, so it is wrapped in a new one carrying
                    // only the message text.
                    callbackScope.launch { error?.invoke(Throwable(it.message)) }
                    scope.cancel()
                }
                else -> {}
            }
        }
    }
}

/**
 * Same flow as the ContextStore variant above, reading through the mutable store instead.
 */
suspend fun <Output : Any> ContextMutableStore<String, Output>.get(
    key: String,
    refresh: Boolean,
    skipMemory: Boolean = false,
    success: (Output) -> Unit,
    error: ((Throwable) -> Unit)? = null
) {
    val scope = CoroutineScope(Dispatchers.Main.immediate)
    val callbackScope = CoroutineScope(Dispatchers.Main.immediate)
    val request = if (skipMemory) StoreReadRequest.skipMemory(key, refresh)
    else StoreReadRequest.cached(key, refresh)
    scope.launch {
        store.stream<Any>(request).collect {
            when (it) {
                is StoreReadResponse.Data -> {
                    callbackScope.launch { success(it.value) }
                    scope.cancel()
                }
                is StoreReadResponse.Error.Exception -> {
                    callbackScope.launch {
                        error?.invoke(it.error)
                        if (it.error.cause != null) {
                            if (it.error.cause!!::class.simpleName == IllegalStateException::class.simpleName && it.error.cause != null) {
                                context.showErrorActivity()
                            }
                        }
                    }
                    scope.cancel()
                }
                is StoreReadResponse.Error.Message -> {
                    callbackScope.launch { error?.invoke(Throwable(it.message)) }
                    scope.cancel()
                }
                else -> {}
            }
        }
    }
}

private fun Context.showErrorActivity() {
    if (isShowingErrorActivity) {
        return
    }
    val intent = Intent(this, DbErrorActivity::class.java)
    // NEW_TASK lets a non-activity Context start the screen, and CLEAR_TASK removes the task's
    // existing activities, leaving the error screen on its own.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    // Set only after startActivity returns, so if starting the activity throws, the flag stays
    // false.
    isShowingErrorActivity = true
}

package com.fenbevex.newsapps.store

import android.content.Context
import com.fenbevex.newsapps.store.extensions.fetch
import com.fenbevex.newsapps.store.extensions.get
import org.mobilenativefoundation.store.store5.Store

// A store with the context that its reads use to open the database error screen.
class ContextStore<K : Any, V : Any>(val context: Context, val store: Store<K, V>)

// A fresh read (falling back to the database) when fetch is set, else a cached one.
suspend fun <V : Any> ContextStore<String, V>.load(key: String, fetch: Boolean, success: (V) -> Unit, error: ((Throwable) -> Unit)?) =
    if (fetch) fetch(key, success, error) else get(key, refresh = false, success = success, error = error)

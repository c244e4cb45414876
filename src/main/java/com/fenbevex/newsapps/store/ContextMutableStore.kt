package com.fenbevex.newsapps.store

import android.content.Context
import org.mobilenativefoundation.store.store5.MutableStore

// A writable store with the context that its reads use to open the database error screen.
class ContextMutableStore<K : Any, V : Any>(val context: Context, val store: MutableStore<K, V>)

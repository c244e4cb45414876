/*
 * Reads the sections through the shared context store's load, keyed by the configured sections
 * URL, with the caller's fetch flag passed on unchanged.
 */
package com.fenbevex.newsapps.store.sections

import com.fenbevex.newsapps.model.configuration.v3.Urls
import com.fenbevex.newsapps.model.sections.v3.Sections
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.load

class SectionsStoreImpl(private val contextStore: ContextStore<String, Sections>, private val urls: Urls) : SectionsStore {
    override suspend fun getSections(fetch: Boolean, success: (Sections) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.load(urls.sections, fetch, success, error)
}

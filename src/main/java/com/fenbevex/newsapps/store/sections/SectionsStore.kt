package com.fenbevex.newsapps.store.sections

import com.fenbevex.newsapps.model.sections.v3.Sections

interface SectionsStore {
    // fetch: a fresh read, else a cached one.
    suspend fun getSections(fetch: Boolean, success: (Sections) -> Unit, error: ((Throwable) -> Unit)? = null)
}

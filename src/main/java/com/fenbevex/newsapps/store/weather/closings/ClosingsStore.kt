package com.fenbevex.newsapps.store.weather.closings

import com.fenbevex.newsapps.model.closings.OrganizationClosing

interface ClosingsStore {
    // fetch: a fresh read, else a cached one.
    suspend fun getClosings(fetch: Boolean, success: (List<OrganizationClosing>) -> Unit, error: ((Throwable) -> Unit)? = null)
}

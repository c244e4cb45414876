/*
 * Reads the list of organization closings through the shared context store's load, keyed by the
 * closings service URL, passing on the fetch flag and both callbacks unchanged.
 */
package com.fenbevex.newsapps.store.weather.closings

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.model.closings.OrganizationClosing
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.load

class ClosingsStoreImpl(
    private val contextStore: ContextStore<String, List<OrganizationClosing>>,
    private val serviceUrls: NetworkModule.ClosingsServiceUrls
) : ClosingsStore {
    override suspend fun getClosings(fetch: Boolean, success: (List<OrganizationClosing>) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.load(serviceUrls.closings, fetch, success, error)
}

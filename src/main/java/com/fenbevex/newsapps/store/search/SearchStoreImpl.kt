/*
 * Turns a search into a service URL and reads it through the shared context store, with that URL
 * as the key.
 */
package com.fenbevex.newsapps.store.search

import com.fenbevex.newsapps.dagger.NetworkModule
import com.fenbevex.newsapps.db.NewsDatabase
import com.fenbevex.newsapps.model.news.v3.Sort
import com.fenbevex.newsapps.model.search.v3.SearchResults
import com.fenbevex.newsapps.store.ContextStore
import com.fenbevex.newsapps.store.extensions.fetch
import com.fenbevex.newsapps.viewmodel.search.Scope
import java.net.URLEncoder

class SearchStoreImpl(
    private val contextStore: ContextStore<String, SearchResults>,
    db: NewsDatabase,
    private val serviceUrls: NetworkModule.SearchServiceUrls
) : SearchStore {
    /**
     * The query is URL-encoded as UTF-8, so "snow & ice" becomes "snow+%26+ice"; the sort and
     * scope go in as their enum names in lower case.
     */
    override suspend fun getSortedSearchResults(sort: Sort, scope: Scope, query: String, success: (SearchResults) -> Unit, error: ((Throwable) -> Unit)?) =
        contextStore.fetch("${serviceUrls.search}?query=${URLEncoder.encode(query, "UTF-8")}&sort=${sort.name.lowercase()}&scope=${scope.name.lowercase()}", success, error)
}

/*
 * Runs a search for a query, sorted and scoped, and hands the results to success or the failure to
 * error.
 */
package com.fenbevex.newsapps.store.search

import com.fenbevex.newsapps.model.news.v3.Sort
import com.fenbevex.newsapps.model.search.v3.SearchResults
import com.fenbevex.newsapps.viewmodel.search.Scope

interface SearchStore {
    suspend fun getSortedSearchResults(sort: Sort, scope: Scope, query: String, success: (SearchResults) -> Unit, error: ((Throwable) -> Unit)? = null)
}

package com.evdarix.onereader.feature.search

import com.evdarix.onereader.feature.search.model.SearchResponse

/**
 * Searches the articles; completion gets the response or the failure.
 */
interface SearchProvider {
    fun search(searchText: String, completion: (Result<SearchResponse>) -> Unit)
}

/*
 * Outermost search reply shape, wrapping the result that EvdaRixSearchProvider unpacks.
 */
package com.evdarix.reader.search

internal data class ApiV4SearchResponse(
    val jsonrpc: String,
    val id: String,
    val result: ApiV4SearchResponseResult
)

/*
 * Search payload with counts, article hits and suggestions; the provider reads only results and
 * suggestion.
 */
package com.evdarix.reader.search

internal data class ApiV4SearchResponseResultValue(
    val total_results: Int,
    val nb_results: Int,
    val nb_page: Int,
    val results: List<ApiV4SearchResponseResultValueResult>,
    val suggestion: List<ApiV4SearchResponseResultValueSuggestion>
)

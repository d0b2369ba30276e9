/*
 * Searches one issue through the remote API and turns the reply into reader search results. search
 * posts a parameter map through a lazily built client, resolves each hit to an article the data
 * source knows and drops the rest. Suggestions are reordered by the sort extension below and cut
 * to their text, and every outcome reaches the caller only through completion.
 */
package com.evdarix.reader.search

import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.feature.search.model.SearchResponse
import com.evdarix.onereader.feature.search.model.SearchResponseItem
import com.evdarix.reader.XmlPdfReaderDataSource
import com.evdarix.reader.network.ApiV4
import com.evdarix.reader.network.DefaultApiV4

public class EvdaRixSearchProvider(
    pointOfSaleMid: String,
    basicAuth: String,
    businessMid: String,
    private val issueMid: String,
    private val dataSource: XmlPdfReaderDataSource,
    baseURL: String
): SearchProvider {

    /**
     * Created on the first search, so constructing the provider builds no client.
     */
    private val apiClient: ApiV4 by lazy { DefaultApiV4(pointOfSaleMid, basicAuth, businessMid, baseURL) }

    override fun search(searchText: String, completion: (Result<SearchResponse>) -> Unit) {
        // Only searchText varies between calls; the date, phrase flag, searched fields and issue
        // stay the same.
        val params = mapOf(
            "search_text" to searchText,
            "date" to "2020-01-01",
            "phrase" to true,
            "fields" to listOf("title", "abstract"),
            "issue_mid" to issueMid
        )
        apiClient.post(ApiV4SearchResponse::class, "search", "light_search", params) {
            it.fold(onSuccess = { response ->
                // Results whose article is unknown to the data source are skipped
                val searchResponseItems = response.result.value.results.mapNotNull { result ->
                    val article = dataSource.getEvdarixArticle(result.mid)?.copy(title = result.title)
                    // A null article yields null here, which mapNotNull then removes.
                    article?.let {
                        SearchResponseItem(it, result.highlights)
                    }
                }
                val suggestions = response.result.value.suggestion.sort().map { it.text }
                completion(Result.success(SearchResponse(searchResponseItems, suggestions)))
            }, onFailure = {
                completion(Result.failure(it))
            })
        }
    }

}

/**
 * Orders by score from highest to lowest, and breaks ties by freq from highest to lowest. Example:
 * scores 0.9, 0.5, 0.5 with freqs 1, 3, 7 come out as 0.9/1, then 0.5/7, then 0.5/3.
 */
private fun List<ApiV4SearchResponseResultValueSuggestion>.sort(): List<ApiV4SearchResponseResultValueSuggestion> {
    val inverseComparator = compareBy { x: ApiV4SearchResponseResultValueSuggestion -> x.score }.reversed()

    return sortedWith(
        Comparator { obj, other ->
            inverseComparator.compare(obj, other)
                .takeIf { it != 0 }
                ?: other.freq.compareTo(obj.freq)
        }
    )
}

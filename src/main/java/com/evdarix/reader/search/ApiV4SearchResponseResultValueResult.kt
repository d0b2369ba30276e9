/*
 * One search hit: the provider looks up its article by mid, takes this title for it and attaches
 * highlights.
 */
package com.evdarix.reader.search

internal data class ApiV4SearchResponseResultValueResult(
    val mid: String,
    val title_mid: String,
    val issue_mid: String,
    val version_mid: String,
    val title: String,
    val publication_date: String,
    val start_page: Int,
    val score: Float,
    val highlights: List<String>
)

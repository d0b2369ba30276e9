/*
 * A suggested term; suggestions are ordered by score, then freq, both highest first, before only
 * their text is kept.
 */
package com.evdarix.reader.search

internal data class ApiV4SearchResponseResultValueSuggestion(
    val text: String,
    val freq: Int,
    val score: Float
)

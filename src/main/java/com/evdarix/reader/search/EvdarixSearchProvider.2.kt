package com.evdarix.reader.search

/**
 * Orders by score, highest first; equal scores fall back to freq, also highest first.
 */
fun List<ApiV4SearchResponseResultValueSuggestion>.sort(): List<ApiV4SearchResponseResultValueSuggestion> {
    val inverseComparator = compareBy { x: ApiV4SearchResponseResultValueSuggestion -> x.score }.reversed()

    return sortedWith(
        Comparator { obj, other ->
            inverseComparator.compare(obj, other)
                .takeIf { it != 0 }
                ?: other.freq.compareTo(obj.freq)
        }
    )
}

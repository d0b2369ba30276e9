package com.evdarix.onereader.data.product

/**
 * One issue as the reader shows it. hasArticles tells whether a summary with articles exists.
 */
data class Product(
    val title: String,
    val subtitle: String?,
    val direction: PageDirection,
    val pages: List<Page>,
    val hasArticles: Boolean,
    val logoImage: String? = null
)

package com.evdarix.onereader.data.product

/**
 * A page by its number (from 1). ratio is width / height; width and height are replaced by the
 * size of the rendered bitmap once it is known.
 */
data class Page(
    val number: Int,
    val ratio: Float,
    var width: Float,
    var height: Float
)

/*
 * Pairs a file name with a page index as one value.
 */
package reader

data class CachedPdfModel(
    val filename: String,
    val pageIndex: Int
)

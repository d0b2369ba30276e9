/*
 * Turns one entry of a summary's "articles" map into an immutable Article record. File names in
 * the entry are resolved against the summary directory that Summary.getUri exposes, and the
 * "pages" list gives the first and last page numbers. fromSummary reads Summary.data, so the
 * summary must have loaded its plist before it is called.
 */
package com.evdarix.reader.summary

import android.net.Uri
import com.evdarix.onereader.feature.search.model.SearchResponseItemArticle
import java.io.File
import java.io.Serializable
import org.apache.commons.io.FilenameUtils

data class Article(
    override val mid: String,
    override val thumbnailPath: String?,
    val summaryLayout: String?,
    override val uri: Uri,
    override val jsonUri: Uri,
    override val abbrev: String?,
    override val title: String?,
    override val rubric: String?,
    override val readingTime: Int?,
    override val firstPageNumber: Int,
    override val lastPageNumber: Int,
) : Serializable, SearchResponseItemArticle {
    companion object {
        /**
         * Returns null when the key is missing or empty; otherwise joins it to the directory and
         * normalizes it, so "/p/summary" with "img/a.png" gives "/p/summary/img/a.png" and ".."
         * segments collapse.
         */
        private fun resolvePath(path: String, data: Map<String, Any>, key: String) =
            (data[key] as String?)
                ?.takeIf { it.isNotEmpty() }
                ?.let { FilenameUtils.normalize(File(path, it).absolutePath) }

        /**
         * Prepends the file scheme to the resolved absolute path.
         */
        private fun resolveUri(path: String, data: Map<String, Any>, key: String): Uri =
            resolvePath(path, data, key)
                .let { Uri.parse("file://$it") }

        /**
         * Looks up the entry keyed by mid; the cast to a non-null map throws when the summary has
         * no such entry.
         */
        fun fromSummary(summary: Summary, mid: String): Article =
            ((summary.data
                ?.get("articles") as Map<String, Any>?)?.get(mid) as Map<String, Any>)
                .let {
                // Pages are taken in list order, so [4, 5, 6] spans 4 to 6, and an empty list sets
                // both ends to -1.
                val pages = it["pages"] as List<Int>

                Article(
                    mid = mid,
                    thumbnailPath = resolvePath(summary.getUri().path!!, it, "thumbnail"),
                    summaryLayout = it["summaryLayout"] as String?,
                    uri = resolveUri(summary.getUri().path!!, it, "href"),
                    jsonUri = resolveUri(summary.getUri().path!!, it, "hrefJson"),
                    abbrev = it["abbrev"] as String?,
                    title = it["title"] as String?,
                    rubric = it["rubric"] as String?,
                    readingTime = it["readingTime"] as Int?,
                    firstPageNumber = pages
                        .takeIf { p -> p.isNotEmpty() }
                        ?.first()?.toInt()
                        ?: -1,
                    lastPageNumber = pages
                        .takeIf { p -> p.isNotEmpty() }
                        ?.last()?.toInt()
                        ?: -1,
                )
            }
    }
}

/*
 * Holds the shared date formats and turns a parsed WebFeed into articles. Atom entries are parsed
 * with the ISO 8601 format and RSS channel items with the RFC822 format.
 */
package com.evdarix.rssfeed.mapper

import android.annotation.SuppressLint
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.rssfeed.operations.models.WebFeed
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("ConstantLocale")
val locale: Locale = Locale.getDefault()

/**
 * ISO 8601 date format; rebuilt with the current default locale
 * when it differs from the one captured at startup.
 */
var isoDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale)
    get() {
        // locale is fixed at load time, so once the default locale changes, every later access
        // builds a new format.
        if (locale != Locale.getDefault())
            field = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        return field
    }

/**
 * Decode RFC822 date
 */
val rfc822DateFormat: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)

class WebFeedMapper(private val articleMapper: ArticleMapper) {
    fun WebFeed.toArticles(feed: KCFeed?, hasRightOnFeed: Boolean): List<KCFeedArticle> =
        when {
            // Entries win when both entries and channel items are non-empty. If neither has any,
            // the result is an empty list.
            entries.isNullOrEmpty().not() -> entries?.map { it.run { articleMapper.run { toArticle(feed, isoDateFormat, hasRightOnFeed) } } } ?: ArrayList()
            channel?.items.isNullOrEmpty().not() -> channel?.items?.map {
                it.run { articleMapper.run { toArticle(feed, rfc822DateFormat, hasRightOnFeed) } }
            } ?: ArrayList()
            else -> ArrayList()
        }
}

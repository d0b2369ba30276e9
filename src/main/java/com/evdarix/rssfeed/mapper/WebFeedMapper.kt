package com.evdarix.rssfeed.mapper

import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.rssfeed.operations.models.WebFeed

class WebFeedMapper(private val articleMapper: ArticleMapper) {
    fun WebFeed.toArticles(feed: KCFeed?, hasRightOnFeed: Boolean): List<KCFeedArticle> =
        when {
            // Atom entries take priority over RSS items when both exist; Atom dates parse as ISO
            // 8601 and RSS as RFC 822. A feed with neither gives an empty list.
            entries.isNullOrEmpty().not() -> entries?.map { it.run { articleMapper.run { toArticle(feed, isoDateFormat, hasRightOnFeed) } } } ?: ArrayList()
            channel?.items.isNullOrEmpty().not() -> channel?.items?.map {
                it.run { articleMapper.run { toArticle(feed, rfc822DateFormat, hasRightOnFeed) } }
            } ?: ArrayList()
            else -> ArrayList()
        }
}

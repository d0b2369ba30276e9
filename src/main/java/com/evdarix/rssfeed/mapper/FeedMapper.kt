/*
 * Turns feed categories into KCFeed records, using each category's list index as its position.
 */
package com.evdarix.rssfeed.mapper

import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.rssfeed.operations.models.Categories
import com.evdarix.rssfeed.operations.models.FeedCategory

fun FeedCategory.toKCFeed(index: Int) = KCFeed().also {
    it.title = name
    it.rawContentUrl = identifier
    it.position = index
}

/**
 * A null categories list yields an empty list, not null.
 */
fun Categories.toKCFeeds() =
    categories?.mapIndexed { index, feedCategory -> feedCategory.toKCFeed(index) } ?: ArrayList()

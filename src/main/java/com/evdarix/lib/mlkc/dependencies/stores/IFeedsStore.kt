/*
 * Looks up feeds (all of them, optionally sorted and limited to enabled ones) and their articles
 * by id, and saves feeds.
 */
package com.evdarix.lib.mlkc.dependencies.stores

import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle

interface IFeedsStore {
    fun getAllFeeds(sorted: Boolean, enabledOnly: Boolean): List<KCFeed>
    fun getFeedArticleFromId(id: String): KCFeedArticle?
    fun getFeedFromId(id: String): KCFeed?
    fun saveFeeds(feeds: List<KCFeed>)
}

package com.evdarix.lib.mlkc.dependencies.managers

/** Refreshes the news feeds, and keeps the article opened from a deep link. */
interface IFeedsManager {
    fun refreshFeeds()
    fun updateDeeplinkArticleMid(mid: String?)
}

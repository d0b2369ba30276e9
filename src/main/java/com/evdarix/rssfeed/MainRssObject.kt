/*
 * Builds a Runnable that loads RSS feeds in two stages. Running it enqueues a
 * KCRSSLocalFeedsOperation for the configured feed sources. Only when that operation succeeds does
 * it record the load time in KSFeedPagerFragment.lastFeedsLoadTime and enqueue one
 * RSSFeedArticlesOperation per KCFeed stored in Realm. Failure leaves the articles unloaded.
 */
package com.evdarix.rssfeed

import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.operations.base.KCBaseOperation
import com.evdarix.lib.mlkc.operations.standard.KCRSSLocalFeedsOperation
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.logger.Log
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.module.feed.KSFeedPagerFragment
import com.evdarix.rssfeed.operations.RSSFeedArticlesOperation

object MainRssObject {

    private fun loadRssFeeds(configuration: KSConfiguration, kcContext: KCContext) {
        val sources = configuration.feedSourceList()
        Log.e("rssFeed", "$sources")
        Log.e("rssFeed size", "${sources.size}")
        // The listener is attached inside apply before also enqueues the operation, so it is in
        // place before the operation can complete.
        KCRSSLocalFeedsOperation(kcContext, sources).apply {
            setPrivateListener(object : KCBaseOperation.Listener<KCRSSLocalFeedsOperation, KCRSSLocalFeedsOperation.Companion.Response> {
                override fun onSuccess(completedOperation: KCRSSLocalFeedsOperation?, response: KCRSSLocalFeedsOperation.Companion.Response?) {
                    val realm = Utils.getRealmInstance()
                    KSFeedPagerFragment.lastFeedsLoadTime = System.currentTimeMillis()
                    // copyFromRealm yields unmanaged copies of every stored KCFeed, not only those
                    // from this call's sources. Each feed needs a non-null rawContentUrl, or the
                    // !! below throws.
                    realm.copyFromRealm(realm.where(KCFeed::class.java).findAll()).forEach {
                        kcContext.enqueueOperation(
                            RSSFeedArticlesOperation(
                                it.mid,
                                it.rawContentUrl!!,
                                kcContext
                            )
                        )
                    }
                }

                override fun onFailure(
                    failedOperation: KCRSSLocalFeedsOperation?,
                    error: KCBaseOperation.Error?
                ) {
                }
            })
        }.also {
            kcContext.enqueueOperation(it)
        }
    }

    /**
     * Nothing loads until the caller runs the Runnable, and each run enqueues a fresh feeds
     * operation.
     */
    fun rssToExecuteOnRSSDisplay(configuration: KSConfiguration, kcContext: KCContext): Runnable {
        return Runnable {
            loadRssFeeds(configuration, kcContext)
        }
    }

}

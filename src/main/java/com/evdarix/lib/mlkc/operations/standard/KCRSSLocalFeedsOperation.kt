package com.evdarix.lib.mlkc.operations.standard

import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.stores.KCFeedsStore
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.operations.base.KCBaseOperation
import com.evdarix.rssfeed.mapper.toKCFeeds
import com.evdarix.rssfeed.operations.models.Categories
import com.google.gson.Gson
import java.net.URL

/**
 * Loads the feed categories from each source URL (a JSON categories document) and stores them as
 * [KCFeed]s, in source order.
 */
class KCRSSLocalFeedsOperation(kcContext: KCContext, private val sources: List<String>) :
    KCBaseOperation<KCRSSLocalFeedsOperation, KCRSSLocalFeedsOperation.Companion.Response>(kcContext) {

    companion object {
        class Response(val feeds: List<KCFeed>)
    }

    override fun execute(): Response {
        val feeds = sources.flatMap { Gson().fromJson(URL(it).readText(), Categories::class.java).toKCFeeds() }
        KCFeedsStore().saveFeeds(feeds)
        return Response(feeds)
    }
}

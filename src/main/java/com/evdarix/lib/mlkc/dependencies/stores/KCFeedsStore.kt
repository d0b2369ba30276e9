/*
 * Stores the feed list in Realm and reads feeds and articles back as detached copies. saveFeeds
 * runs disableAllFeedsAndSave and then updates or creates each feed by title, so a feed left out
 * of one save stays disabled and is deleted by the next save.
 */
package com.evdarix.lib.mlkc.dependencies.stores

import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.general.KCRealm
import com.evdarix.lib.mlkc.utilities.useTransaction
import io.realm.Sort

open class KCFeedsStore : IFeedsStore {

    //region Access

    override fun getAllFeeds(sorted: Boolean, enabledOnly: Boolean): List<KCFeed> = Utils.getRealmInstance().run {
        ((where(KCFeed::class.java).apply {
            if (sorted) {
                sort("position", Sort.ASCENDING)
            }
        }.apply {
            if (enabledOnly) {
                equalTo("disabled", false)
            }
        }.findAll()?.let { copyFromRealm(it) }) ?: listOf())
                .also { close() }
    }


    override fun getFeedArticleFromId(id: String): KCFeedArticle? = Utils.getRealmInstance().run {
        where(KCFeedArticle::class.java).equalTo("mid", id).findFirst()?.let {
            copyFromRealm(it)
        }.also { close() }
    }

    override fun getFeedFromId(id: String): KCFeed? = Utils.getRealmInstance().run {
        where(KCFeed::class.java).equalTo("mid", id).findFirst()?.let {
            copyFromRealm(it)
        }.also { close() }
    }

    //endregion

    //region Save

    override fun saveFeeds(feeds: List<KCFeed>) {
        disableAllFeedsAndSave()
        return Utils.getRealmInstance().useTransaction { realm ->
            feeds.forEach { feed ->
                (realm.where(KCFeed::class.java).equalTo("title", feed.title).findFirst() ?: KCRealm.createWithObjectId(realm, KCFeed::class.java)).apply {
                    title = feed.title
                    // Unlike articles, the disabled flag is taken from the input, so a feed saved
                    // as disabled is removed by the next saveFeeds call.
                    disabled = feed.disabled
                    position = feed.position
                    rawContentUrl = feed.rawContentUrl
                }
            }
        }
    }

    /**
     * Disable all previously stored feeds
     */
    fun disableAllFeedsAndSave() =
            Utils.getRealmInstance().useTransaction { realm ->
                realm.where(KCFeed::class.java).equalTo("disabled", true).findAll().deleteAllFromRealm()
                // Feeds already disabled by the previous save are deleted first; the rest are then
                // marked disabled until saveFeeds writes them again by title.
                realm.where(KCFeed::class.java).findAll().forEach { it.disabled = true }
            }

    //endregion
}

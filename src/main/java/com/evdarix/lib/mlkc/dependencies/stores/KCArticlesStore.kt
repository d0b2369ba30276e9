/*
 * Persists feed articles in Realm and reads them back as detached copies. Reads open a Realm
 * instance, take the first match on one field, copy it out and close the instance. Saves copy
 * every field from the input onto a matched or newly created managed object, link it to the stored
 * KCFeed with the same mid and clear its disabled flag. saveArticles calls disableArticlesOfFeed
 * first, so articles missing from a new list stay disabled and are deleted on the next save of
 * that feed.
 */
package com.evdarix.lib.mlkc.dependencies.stores

import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.general.KCRealm
import com.evdarix.lib.mlkc.utilities.useTransaction

open class KCArticlesStore : IArticlesStore {

    //region Access

    override fun getArticleFromId(id: String): KCFeedArticle? = Utils.getRealmInstance().run {
        where(KCFeedArticle::class.java).equalTo("mid", id).findFirst()?.let {
            // The copy is taken before close(), since a managed Realm object can no longer be read
            // once its instance is closed.
            copyFromRealm(it)
        }
                .also { close() }
    }


    override fun getArticleFromTitle(title: String): KCFeedArticle? = Utils.getRealmInstance().run {
        where(KCFeedArticle::class.java).equalTo("title", title).findFirst()?.let {
            copyFromRealm(it)
        }
                .also { close() }
    }

    //endregion

    //region Save

    override fun saveArticle(feed: KCFeed?, article: KCFeedArticle): KCFeedArticle {
        // Falls back to the input; inside the transaction it is replaced by a detached copy of the
        // stored object.
        var savedArticle = article
        Utils.getRealmInstance().useTransaction { realm ->
            // Reuses the stored article that has no feed, or creates a new one
            (realm.where(KCFeedArticle::class.java).isNull("feed.mid").findFirst() ?: KCRealm.createWithObjectId(realm, KCFeedArticle::class.java)).apply {

                title = article.title
                surtitle = article.surtitle
                abs = article.abs
                isFree = article.isFree
                isPreview = article.isPreview
                author = article.author
                content = article.content
                publicationDate = article.publicationDate
                rawContentUrl = article.rawContentUrl
                rawImageUrl = article.rawImageUrl
                rawImageLegend = article.rawImageLegend
                rawUserInfo = article.rawUserInfo
                audioUrl = article.audioUrl
                videoUrl = article.videoUrl
                position = article.position
                page = article.page
                disabled = false
                contentType = article.contentType
                // The link comes from article.feed's mid, not from the feed parameter, and is null
                // when no stored KCFeed has that mid.
                this.feed = realm.where(KCFeed::class.java).equalTo("mid", article.feed?.mid).findFirst()
            }.let { savedArticle = realm.copyFromRealm(it) }
        }
        return savedArticle
    }

    override fun saveArticles(feed: KCFeed?, articles: List<KCFeedArticle>) {
        // With a null feed nothing is disabled and earlier articles keep their state; otherwise
        // every stored article of that feed is disabled here and each one found again in the list
        // is re-enabled below.
        feed?.let { disableArticlesOfFeed(it) }
        return Utils.getRealmInstance().useTransaction { realm ->
            articles.forEach { article ->
                (realm.where(KCFeedArticle::class.java).equalTo("title", article.title).equalTo("feed.mid", article.feed?.mid).findFirst() ?: KCRealm.createWithObjectId(realm, KCFeedArticle::class.java)).apply {

                    title = article.title
                    surtitle = article.surtitle
                    abs = article.abs
                    isFree = article.isFree
                    isPreview = article.isPreview
                    author = article.author
                    content = article.content
                    publicationDate = article.publicationDate
                    rawContentUrl = article.rawContentUrl
                    rawImageUrl = article.rawImageUrl
                    rawImageLegend = article.rawImageLegend
                    rawUserInfo = article.rawUserInfo
                    audioUrl = article.audioUrl
                    videoUrl = article.videoUrl
                    position = article.position
                    page = article.page
                    disabled = false
                    contentType = article.contentType
                    this.feed = realm.where(KCFeed::class.java).equalTo("mid", article.feed?.mid).findFirst()
                }
            }
        }
    }

    /**
     * Disable all previously stored articles linked with a [KCFeed]
     *
     * @param feed: feed to disable all articles from
     */
    fun disableArticlesOfFeed(feed: KCFeed) =
            Utils.getRealmInstance().useTransaction { realm ->
                realm.where(KCFeedArticle::class.java).equalTo("feed.mid", feed.mid).equalTo("disabled", true).findAll().deleteAllFromRealm()
                // Deleting must come before marking, or it would delete every article just
                // disabled. Example: save [A, B], then [A], and B is disabled; save [A] again and
                // B is deleted.
                realm.where(KCFeedArticle::class.java).equalTo("feed.mid", feed.mid).findAll().forEach { it.disabled = true }
            }

    //endregion

}

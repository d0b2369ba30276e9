/*
 * Checks the feed rules below the UI, in three parts. Stub Atom and RSS files are parsed and
 * mapped into articles through WebFeedMapper. Free and preview flags come from an entry's rights
 * and from whether the reader has right on the feed. The feed and article stores treat an item
 * missing from a later save in two steps. In the store test each save depends on the one before
 * it: the second save disables what is missing and the third deletes it.
 */
package com.evdarix.mlks.module.feed

import com.evdarix.lib.mlkc.dependencies.stores.KCArticlesStore
import com.evdarix.lib.mlkc.dependencies.stores.KCFeedsStore
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.rssfeed.mapper.ArticleMapper
import com.evdarix.rssfeed.mapper.WebFeedMapper
import com.evdarix.rssfeed.operations.RSSFeedArticlesOperation
import com.evdarix.rssfeed.operations.models.WebFeed
import com.evdarix.rssfeed.operations.models.atom.Entry
import com.evdarix.rssfeed.operations.models.rss.Channel
import com.evdarix.rssfeed.operations.models.rss.Item
import java.io.File
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules under the news feeds: parsing and mapping, rights, and the stores' two-pass refresh. */
@RunWith(RobolectricTestRunner::class)
class FeedRulesTest {

    /**
     * Runs toArticles inside the mapper's scope so the extension resolves, passing null as its
     * first argument; hasRight defaults to false, so by default the reader has no right on the
     * feed.
     */
    private fun articles(feed: WebFeed, hasRight: Boolean = false) = WebFeedMapper(ArticleMapper()).run { feed.toArticles(null, hasRight) }

    @Test
    fun atomEntriesWinOverRssItemsAndEachKeepsItsDateFormat() {
        val atom = RSSFeedArticlesOperation.parse(File("stubs/server/feeds/sport.atom").inputStream())
        // Gives the WebFeed both the Atom entries and an RSS channel holding one item titled
        // "Rss"; the next assertion shows only the entry titles come out, so the channel is
        // ignored when entries are present.
        val both = WebFeed(atom.entries, Channel(listOf(Item(title = "Rss"))))
        assertEquals(listOf("Cup final tonight", "Transfer window"), articles(both).map { it.title })
        // Comparing as Instant checks the parsed moment whatever zone the feed's date string
        // carries; Atom and RSS each use their own date format.
        assertEquals(Instant.parse("2026-12-15T18:00:00Z"), articles(atom)[0].publicationDate!!.toInstant())
        val rss = RSSFeedArticlesOperation.parse(File("stubs/server/feeds/headlines.rss").inputStream())
        assertEquals(Instant.parse("2026-12-14T08:00:00Z"), articles(rss)[0].publicationDate!!.toInstant())
        // The mapper keeps the RSS file's item order; it does not sort by date.
        assertEquals(listOf("Bridge reopens", "Council budget", "Market day"), articles(rss).map { it.title })
    }

    @Test
    fun rightsMakeAPreviewUnlessTheReaderHasRightOnTheFeed() {
        val feed = WebFeed(listOf(Entry(title = "free"), Entry(title = "paid", rights = "subscribers")))
        // Pairs are (isFree, isPreview): an entry without rights is free and not a preview, while
        // one with rights is neither free nor readable in full, so it becomes a preview.
        assertEquals(listOf(true to false, false to true), articles(feed).map { it.isFree to it.isPreview })
        // With the reader's right the paid entry still is not free, but it is no longer a preview.
        assertEquals(listOf(true to false, false to false), articles(feed, hasRight = true).map { it.isFree to it.isPreview })
    }

    @Test
    fun storesDisableWhatIsMissingThenDeleteItOnTheNextSave() {
        val feeds = KCFeedsStore()
        feeds.saveFeeds(listOf(KCFeed().apply { title = "A" }, KCFeed().apply { title = "B" }))
        // B is left out of the second save, so it is kept but marked disabled; enabledOnly = false
        // is needed to see it.
        feeds.saveFeeds(listOf(KCFeed().apply { title = "A" }))
        assertEquals(listOf("A" to false, "B" to true), feeds.getAllFeeds(sorted = true, enabledOnly = false).map { it.title to it.disabled })
        // The same save again deletes B, which was already disabled.
        feeds.saveFeeds(listOf(KCFeed().apply { title = "A" }))
        assertEquals(listOf("A"), feeds.getAllFeeds(sorted = true, enabledOnly = false).map { it.title })

        // Only A is enabled, so this is the feed the articles below belong to.
        val feed = feeds.getAllFeeds(sorted = true, enabledOnly = true)[0]
        fun article(title: String) = KCFeedArticle().also { it.title = title; it.feed = feed }
        val store = KCArticlesStore()
        store.saveArticles(feed, listOf(article("x"), article("y")))
        // The same two passes for articles: y is disabled here, then deleted by the next save, and
        // getArticleFromTitle finds articles by title.
        store.saveArticles(feed, listOf(article("x")))
        assertEquals(true, store.getArticleFromTitle("y")!!.disabled)
        store.saveArticles(feed, listOf(article("x")))
        assertNull(store.getArticleFromTitle("y"))
        // Exactly one article object remains in Realm, so saving x again did not add a copy.
        assertEquals(1, Utils.getRealmInstance().where(KCFeedArticle::class.java).count())
    }
}

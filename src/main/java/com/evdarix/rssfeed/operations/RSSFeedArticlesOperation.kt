/*
 * Runs synchronously on each execute: it looks up the stored feed, downloads and parses the URL,
 * maps the result to articles, saves them and returns them. parse first builds a generic element
 * tree with a stack, then reads Atom entries and the RSS channel from it.
 */
package com.evdarix.rssfeed.operations

import android.util.Xml
import androidx.preference.PreferenceManager
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.stores.KCArticlesStore
import com.evdarix.lib.mlkc.dependencies.stores.KCFeedsStore
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.operations.base.KCBaseOperation
import com.evdarix.rssfeed.mapper.ArticleMapper
import com.evdarix.rssfeed.mapper.WebFeedMapper
import com.evdarix.rssfeed.operations.models.WebFeed
import com.evdarix.rssfeed.operations.models.atom.Author
import com.evdarix.rssfeed.operations.models.atom.Entry
import com.evdarix.rssfeed.operations.models.atom.Link
import com.evdarix.rssfeed.operations.models.rss.Channel
import com.evdarix.rssfeed.operations.models.rss.Enclosure
import com.evdarix.rssfeed.operations.models.rss.Item
import com.evdarix.rssfeed.operations.models.rss.Media
import java.io.InputStream
import java.net.URL
import org.xmlpull.v1.XmlPullParser

/**
 * Fetches one feed (RSS or Atom) and stores its articles for the feed [feedMid]. Paid items
 * (those with rights) are previews unless the member is logged in for the feeds (RSS_IS_LOGGED).
 */
class RSSFeedArticlesOperation(private val feedMid: String?, private val url: String, kcContext: KCContext) :
    KCBaseOperation<RSSFeedArticlesOperation, List<KCFeedArticle>>(kcContext) {

    override fun execute(): List<KCFeedArticle> {
        val feed = KCFeedsStore().getFeedFromId(feedMid ?: "")
        // use closes the stream; network and parse errors propagate out of execute.
        val webFeed = URL(url).openStream().use { parse(it) }
        // The preference is false when it has never been set.
        val hasRightOnFeed = PreferenceManager.getDefaultSharedPreferences(kcContext.androidContext).getBoolean("RSS_IS_LOGGED", false)
        val articles = WebFeedMapper(ArticleMapper()).run { webFeed.toArticles(feed, hasRightOnFeed) }
        KCArticlesStore().saveArticles(feed, articles)
        return articles
    }

    /** An XML element: name without its prefix, attributes, text and children. */
    private class Node(val name: String, val attrs: Map<String, String>) {
        val children = mutableListOf<Node>()
        /**
         * Collects every text event directly inside this element, whitespace included; text(name)
         * trims it.
         */
        var text = StringBuilder()
        fun all(name: String) = children.filter { it.name == name }
        fun first(name: String) = children.firstOrNull { it.name == name }
        fun text(name: String) = first(name)?.text?.toString()?.trim()
    }

    companion object {
        /** Reads an Atom feed (entry elements) or an RSS one (channel/item elements). */
        fun parse(input: InputStream): WebFeed {
            // A null encoding lets the parser detect it from the document.
            val parser = Xml.newPullParser().apply { setInput(input, null) }
            val stack = ArrayDeque<Node>()
            var root: Node? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    // Any prefix before ':' is dropped, so dc:creator becomes creator; attribute
                    // names keep theirs.
                    XmlPullParser.START_TAG -> Node(parser.name.substringAfter(':'),
                        (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }).let {
                        // The first element becomes the root, and every later one is attached to
                        // the element on top of the stack.
                        stack.lastOrNull()?.children?.add(it) ?: run { root = it }
                        stack.addLast(it)
                    }
                    XmlPullParser.TEXT -> stack.lastOrNull()?.text?.append(parser.text)
                    XmlPullParser.END_TAG -> stack.removeLast()
                }
            }
            // A document without any element fails here.
            val feed = root!!
            // The entries are read from the root's direct children, and the channel is the root's
            // first channel child. entries is therefore always a list, empty for RSS, while
            // channel is null for Atom.
            return WebFeed(
                feed.all("entry").map { e ->
                    Entry(e.text("title"), e.text("summary"), e.text("content"), e.text("updated"), e.text("rights"),
                        e.all("link").map { Link(it.attrs["rel"], it.attrs["type"], it.attrs["href"]) },
                        e.first("author")?.let { Author(it.text("name")) })
                },
                feed.first("channel")?.let { c ->
                    Channel(c.all("item").map { i ->
                        Item(i.text("title"), i.text("description"), i.text("pubDate"), i.text("link"), i.text("rights"),
                            i.first("content")?.let { Media(it.attrs["url"]) },
                            i.all("enclosure").map { Enclosure(it.attrs["type"], it.attrs["url"]) }, i.text("creator"))
                    })
                })
        }
    }
}

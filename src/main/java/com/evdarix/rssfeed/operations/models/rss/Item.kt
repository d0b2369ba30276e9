/*
 * Filled by RSSFeedArticlesOperation.parse: item texts are trimmed or null, and media and
 * enclosures take their elements' url and type attributes.
 */
package com.evdarix.rssfeed.operations.models.rss

class Channel(val items: List<Item>? = null)

/** An RSS item; media is its media:content, creator its dc:creator. */
class Item(
    val title: String? = null,
    val description: String? = null,
    val pubDate: String? = null,
    val link: String? = null,
    val rights: String? = null,
    val media: Media? = null,
    val enclosure: List<Enclosure>? = null,
    val creator: String? = null
)

class Media(val url: String? = null)

class Enclosure(val type: String? = null, val url: String? = null)

/*
 * Converts parsed Atom entries and RSS items into KCFeedArticle objects. They are member
 * extensions, so they are callable only within an ArticleMapper scope, which is why WebFeedMapper
 * wraps them in articleMapper.run. Both apply the same rights rule: no rights means free, and
 * rights without hasRightOnFeed means preview.
 */
package com.evdarix.rssfeed.mapper

import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.rssfeed.operations.models.atom.Entry
import com.evdarix.rssfeed.operations.models.rss.Item
import java.text.DateFormat

class ArticleMapper {
    fun Entry.toArticle(feed: KCFeed?, dateFormat: DateFormat, hasRightOnFeed: Boolean) =
        KCFeedArticle().also {
            // Example: rights present and hasRightOnFeed true gives isFree false and isPreview
            // false. Null rights gives isFree true and isPreview false.
            it.isFree = rights == null
            it.isPreview = rights != null && !hasRightOnFeed
            it.contentType = "text/html"
            it.abs = description
            it.content = content
            // A null updated value leaves the date null, while text the DateFormat cannot parse
            // makes parse throw a ParseException.
            it.publicationDate = updated?.let { date -> dateFormat.parse(date) }
            // The article URL is the first link with neither rel nor type. The media URLs come
            // from enclosure links whose type contains image, video or audio, ignoring case.
            it.rawContentUrl = links.firstOrNull { link -> link.rel == null && link.type == null }?.href
            it.title = title
            it.rawImageUrl = links.firstOrNull { link ->
                link.rel == "enclosure" && link.type?.contains("image", true) == true
            }?.href
            it.videoUrl = links.firstOrNull { link ->
                link.rel == "enclosure" && link.type?.contains("video", true) == true
            }?.href
            it.audioUrl = links.firstOrNull { link ->
                link.rel == "enclosure" && link.type?.contains("audio", true) == true
            }?.href
            it.disabled = false
            it.author = author?.name
            it.feed = feed
        }

    fun Item.toArticle(feed: KCFeed?, dateFormat: DateFormat, hasRightOnFeed: Boolean) =
        KCFeedArticle().also {
            it.isFree = rights == null
            it.isPreview = rights != null && !hasRightOnFeed
            it.contentType = "text/html"
            it.content = description
            it.publicationDate = pubDate?.let { date -> dateFormat.parse(date) }
            it.rawContentUrl = link
            it.title = title
            // A media element's url takes precedence over an enclosure. Here the image type match
            // is case-sensitive, unlike the video and audio checks below.
            it.rawImageUrl = media?.url
                ?: enclosure?.firstOrNull { item -> item.type?.contains("image") == true }?.url
            it.videoUrl = enclosure?.firstOrNull { item -> item.type?.contains("video", true) == true }?.url
            it.audioUrl = enclosure?.firstOrNull { item -> item.type?.contains("audio", true) == true }?.url
            it.disabled = false
            it.author = creator
            it.feed = feed
        }
}

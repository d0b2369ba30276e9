/*
 * Filled by RSSFeedArticlesOperation.parse: the texts are trimmed element texts, null when
 * missing, and links and author come from child elements' attributes and name.
 */
package com.evdarix.rssfeed.operations.models.atom

/** An Atom entry; description is its summary. */
class Entry(
    val title: String? = null,
    val description: String? = null,
    val content: String? = null,
    val updated: String? = null,
    val rights: String? = null,
    val links: List<Link> = emptyList(),
    val author: Author? = null
)

class Link(val rel: String? = null, val type: String? = null, val href: String? = null)

class Author(val name: String? = null)

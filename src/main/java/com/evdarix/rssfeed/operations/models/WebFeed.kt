package com.evdarix.rssfeed.operations.models

import com.evdarix.rssfeed.operations.models.atom.Entry
import com.evdarix.rssfeed.operations.models.rss.Channel

/** A fetched feed: the entries of an Atom feed, or the channel of an RSS one. */
class WebFeed(val entries: List<Entry>? = null, val channel: Channel? = null)

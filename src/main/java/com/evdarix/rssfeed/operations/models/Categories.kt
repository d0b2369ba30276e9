package com.evdarix.rssfeed.operations.models

/** The categories document: `{"categories": [{"name": …, "identifier": <feed URL>}]}`. */
class Categories(val categories: List<FeedCategory>? = null)

class FeedCategory(val name: String? = null, val identifier: String? = null)

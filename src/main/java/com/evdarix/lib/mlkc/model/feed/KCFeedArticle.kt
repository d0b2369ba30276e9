/*
 * Stores one news-feed article in Realm with its texts, media URLs, publication date, ordering
 * fields and the feed it belongs to.
 */
package com.evdarix.lib.mlkc.model.feed

import io.realm.RealmObject
import java.util.Date

/**
 * One news-feed article. A paid article (isFree false) read without the right is a preview.
 */
open class KCFeedArticle : RealmObject() {
    var mid: String? = null
    var title: String? = null
    var surtitle: String? = null
    var abs: String? = null
    var author: String? = null
    var content: String? = null
    var contentType: String? = null
    /**
     * Defaults to true, so an article counts as free until a mapper sets otherwise.
     */
    var isFree: Boolean = true
    var isPreview: Boolean = false
    var publicationDate: Date? = null
    var rawContentUrl: String? = null
    var rawImageUrl: String? = null
    var rawImageLegend: String? = null
    var rawUserInfo: String? = null
    var audioUrl: String? = null
    var videoUrl: String? = null
    var position: Int = 0
    var page: Int = 0
    var disabled: Boolean = false
    var feed: KCFeed? = null
}

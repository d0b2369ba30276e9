/*
 * Stores a carousel in Realm: its source document URL and its ordered slides.
 */
package com.evdarix.lib.mlkc.model.carousel

import io.realm.RealmList
import io.realm.RealmObject

open class KCCarousel : RealmObject() {
    var mid: String? = null
    private var mSourceUrl: String? = null
    var sourceUrl: String?
        get() = mSourceUrl
        set(value) { mSourceUrl = value }
    var slides: RealmList<KCCarouselSlide>? = RealmList()
}

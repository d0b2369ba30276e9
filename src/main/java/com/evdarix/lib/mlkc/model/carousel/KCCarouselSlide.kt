/*
 * Stores one carousel slide: background and foreground image URLs per screen size, and its action.
 */
package com.evdarix.lib.mlkc.model.carousel

import io.realm.RealmObject

open class KCCarouselSlide : RealmObject() {
    var mid: String? = null
    var largeScreenBackgroundUrl: String? = null
    var largeScreenForegroundUrl: String? = null
    var smallScreenBackgroundUrl: String? = null
    var smallScreenForegroundUrl: String? = null
    var action: String? = null
}

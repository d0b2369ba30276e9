/*
 * A news-feed category stored in Realm, with title, content URL and position.
 */
package com.evdarix.lib.mlkc.model.feed

import io.realm.RealmObject

open class KCFeed : RealmObject() {
    var mid: String? = null
    var title: String? = null
    var rawContentUrl: String? = null
    var position: Int = 0
    var disabled: Boolean = false
}

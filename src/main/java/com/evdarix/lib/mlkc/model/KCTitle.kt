package com.evdarix.lib.mlkc.model

import io.realm.RealmObject

/** A title of the catalog; order is its place in the server's list. */
open class KCTitle : RealmObject() {
    var mid: String? = null
    var name: String? = null
    var order: Int = 0
}

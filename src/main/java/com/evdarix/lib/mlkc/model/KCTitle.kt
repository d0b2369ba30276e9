package com.evdarix.lib.mlkc.model

import io.realm.RealmObject

open class KCTitle : RealmObject() {
    var mid: String? = null
    var name: String? = null
}

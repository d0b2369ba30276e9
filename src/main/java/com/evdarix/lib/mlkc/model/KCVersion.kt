package com.evdarix.lib.mlkc.model

import io.realm.RealmObject

open class KCVersion : RealmObject() {
    var mid: String? = null
    var name: String? = null
    var title: KCTitle? = null
}

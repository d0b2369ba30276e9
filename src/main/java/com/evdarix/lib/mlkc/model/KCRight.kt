package com.evdarix.lib.mlkc.model

import io.realm.RealmObject

/**
 * A reading right on an issue, a title or a version, by dates or numbers; accountMid is the member
 * it was given to (null for the device).
 */
open class KCRight : RealmObject() {
    var mid: String? = null
    var issueMid: String? = null
    var titleMid: String? = null
    var versionMid: String? = null
    var issueDate: String? = null
    var issueDateEnd: String? = null
    var issueDateStart: String? = null
    var issueNumber: Int? = null
    var issueNumberEnd: Int? = null
    var issueNumberStart: Int? = null
    var accountMid: String? = null
}

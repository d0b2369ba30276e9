package com.evdarix.lib.mlkc.model

import io.realm.RealmObject
import java.util.Date

/**
 * One issue of a title version. Its downloadable contents are its KCIssueRelease objects.
 */
open class KCIssue : RealmObject() {
    var mid: String? = null
    var name: String? = null
    var publicationDate: Date? = null
    var productIdentifier: String? = null
    var isFree: Boolean = false
    var version: KCVersion? = null
}

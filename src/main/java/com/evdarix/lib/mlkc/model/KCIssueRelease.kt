package com.evdarix.lib.mlkc.model

import io.realm.RealmObject

/**
 * One content format of an issue. localPath is its content folder on the device once downloaded.
 */
open class KCIssueRelease : RealmObject() {
    var mid: String? = null
    var format: String? = null
    var localPath: String? = null
    var parentIssue: KCIssue? = null
}

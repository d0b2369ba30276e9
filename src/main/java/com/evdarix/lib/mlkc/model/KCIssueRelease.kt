package com.evdarix.lib.mlkc.model

import io.realm.RealmObject

/**
 * One content format of an issue. localPath is its content folder on the device once downloaded.
 * kind tells a preview or an add-in from the issue's own releases (null); order is its place in the catalog.
 */
open class KCIssueRelease : RealmObject() {
    var mid: String? = null
    var format: String? = null
    var localPath: String? = null
    var parentIssue: KCIssue? = null
    var kind: String? = null
    var order: Int = 0

    companion object {
        const val KIND_PREVIEW = "preview"
        const val KIND_ADD_IN = "add-in"
    }
}

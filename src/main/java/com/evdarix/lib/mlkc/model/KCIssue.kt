package com.evdarix.lib.mlkc.model

import io.realm.RealmObject
import java.util.Date

/**
 * One issue of a title version. Its downloadable contents are its KCIssueRelease objects.
 * A paid issue carries the store's productIdentifier; isPurchased is set from the store's purchases.
 */
open class KCIssue : RealmObject() {
    var mid: String? = null
    var name: String? = null
    var publicationDate: Date? = null
    var productIdentifier: String? = null
    var isFree: Boolean = false
    var isPurchased: Boolean = false
    var version: KCVersion? = null
    var order: Int = 0
    /** A [Status] name, set by computeStatus. */
    var status: String? = null

    /** Whether the issue can be read: free, bought, or still to be bought. */
    enum class Status { FREE, PURCHASED, PAID }

    companion object {
        @JvmStatic
        fun computeStatus(issue: KCIssue) {
            issue.status = when {
                issue.isFree -> Status.FREE
                issue.isPurchased -> Status.PURCHASED
                else -> Status.PAID
            }.name
        }
    }
}

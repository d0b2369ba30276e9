package com.evdarix.dependencyinjection.manager

import com.evdarix.lib.mlkc.model.KCIssue
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.lib.mlkc.model.KCVersion
import com.evdarix.lib.mlkc.utilities.general.KCDate
import com.evdarix.networking.v4.model.dto.title.IssueV4Response
import com.evdarix.networking.v4.model.dto.title.ReleaseV4Response
import io.realm.Realm

/**
 * The catalog's issues and their releases in the store. The update calls number the releases with a
 * counter running across the catalog and give back its next value.
 */
object KcIssueManager {

    fun removeAllIssuesFromCatalog(realm: Realm) {
        realm.delete(KCIssueRelease::class.java)
        realm.delete(KCIssue::class.java)
    }

    /**
     * The stored issue with this mid, or a new one in the given version. The flags give the state a new
     * issue starts in: in the catalog, downloaded, archived; this store keeps none of them (downloads are
     * the library's folders).
     */
    fun getOrCreateRealmIssue(realm: Realm, mid: String, version: KCVersion?, inCatalog: Boolean, downloaded: Boolean, archived: Boolean): KCIssue =
        realm.where(KCIssue::class.java).equalTo("mid", mid).findFirst() ?: realm.createObject(KCIssue::class.java).apply {
            this.mid = mid
            this.version = version
        }

    fun updateRealmIssue(issue: KCIssue, response: IssueV4Response, order: Int, version: KCVersion) {
        issue.name = response.name
        issue.publicationDate = KCDate.asDate(response.publicationDate)
        issue.isFree = response.free
        issue.productIdentifier = response.productIdentifier
        issue.order = order
        issue.version = version
    }

    /** Replaces the issue's own releases by the response's. */
    fun updateReleasesForIssue(realm: Realm, issue: KCIssue, response: IssueV4Response, releaseOrder: Int): Int? =
        saveReleases(realm, issue, response.releases.orEmpty(), null, releaseOrder)

    /** The issue's preview: gives back the file order, and the next release order. */
    fun updatePreviewForIssue(realm: Realm, issue: KCIssue, response: IssueV4Response, fileOrder: Int, releaseOrder: Int): Pair<Int?, Int?> =
        fileOrder to saveReleases(realm, issue, listOfNotNull(response.preview), KCIssueRelease.KIND_PREVIEW, releaseOrder)

    /** The issue's add-ins: gives back the file order, and the next release order. */
    fun updateAddInsForIssue(realm: Realm, issue: KCIssue, response: IssueV4Response, fileOrder: Int, releaseOrder: Int): Pair<Int?, Int?> =
        fileOrder to saveReleases(realm, issue, response.addIns.orEmpty(), KCIssueRelease.KIND_ADD_IN, releaseOrder)

    /** Replaces the issue's releases of this kind. */
    private fun saveReleases(realm: Realm, issue: KCIssue, releases: List<ReleaseV4Response>, kind: String?, first: Int): Int {
        realm.where(KCIssueRelease::class.java).equalTo("parentIssue.mid", issue.mid).equalTo("kind", kind).findAll().deleteAllFromRealm()
        releases.forEachIndexed { i, response ->
            realm.createObject(KCIssueRelease::class.java).apply {
                mid = response.mid
                format = response.format
                parentIssue = issue
                this.kind = kind
                order = first + i
            }
        }
        return first + releases.size
    }
}

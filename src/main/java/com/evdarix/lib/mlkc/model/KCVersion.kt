/*
 * Stores a catalog version in Realm and loads its issues on demand. fetchIssues marks the version
 * FETCHING in a process-wide map, then on the context's background handler asks the catalog for
 * that version alone, writes its issues and releases in one Realm transaction, and records the
 * fetch time in the private "KCVersion" preferences. getFetchingState and getLastFetchTime read
 * those two back, and the state returns to IDLE however the fetch ends.
 */
package com.evdarix.lib.mlkc.model

import android.content.Context
import com.evdarix.dependencyinjection.manager.KcIssueManager
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.logger.Log
import com.evdarix.lib.mlkc.utilities.useTransaction
import com.evdarix.networking.v4.api.client.APIV4RestClient
import com.evdarix.networking.v4.createAuthParam
import com.evdarix.networking.v4.model.dto.base.RequestParamsV4
import com.evdarix.networking.v4.model.dto.catalog.CatalogRequestParams
import io.realm.RealmObject
import kotlinx.coroutines.runBlocking
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A version (edition) of a title; order is its place in the catalog. */
open class KCVersion : RealmObject() {
    var mid: String? = null
    var name: String? = null
    var title: KCTitle? = null
    var order: Int = 0

    /** Whether the issues of a version are being fetched (lazy loading). */
    enum class FetchingState(val value: Int) { IDLE(0), FETCHING(1) }

    companion object {
        /**
         * Kept in memory only and keyed by version mid; a missing entry reads as IDLE, so a
         * restart forgets any fetch that was in progress.
         */
        private val states = ConcurrentHashMap<String, FetchingState>()

        private fun preferences(kcContext: KCContext) =
            kcContext.androidContext.getSharedPreferences("KCVersion", Context.MODE_PRIVATE)

        @JvmStatic
        fun getFetchingState(kcContext: KCContext, version: KCVersion): FetchingState =
            states[version.mid] ?: FetchingState.IDLE

        /** When the issues of the version were last fetched (ms), 0 for never. */
        @JvmStatic
        fun getLastFetchTime(kcContext: KCContext, version: KCVersion): Long = preferences(kcContext).getLong(version.mid, 0)

        /**
         * Fetches the issues of the version (the catalog's "issue" view for it alone) into the store, on the
         * context's background thread; a failed fetch is logged and tried again when next due.
         */
        @JvmStatic
        fun fetchIssues(kcContext: KCContext, version: KCVersion) {
            // The mid is taken on the caller's thread and the background block looks the version
            // up again by mid; with no mid or no API configuration nothing happens and the state
            // is left as it was.
            val mid = version.mid ?: return
            val api = kcContext.apiConfiguration ?: return
            // Set before posting, so a caller sees FETCHING at once.
            states[mid] = FetchingState.FETCHING
            kcContext.backgroundHandler.post {
                try {
                    val settings = kcContext.settings
                    val params = CatalogRequestParams(listOfNotNull(settings.paymentServiceProvider), settings.issuesByVersionFromRemoteCatalog,
                        "issue", api.createAuthParam(), api.kioskPointOfSaleMid ?: "", null, mid)
                    val titles = runBlocking { APIV4RestClient.getCatalog(RequestParamsV4(UUID.randomUUID().toString(), requestParams = params)) }
                    // Keeps only versions whose mid matches and flattens their issues in response
                    // order; each issue's index here becomes its order.
                    val issues = titles.result?.value.orEmpty().flatMap { it.versions.orEmpty() }.filter { it.mid == mid }.flatMap { it.issues.orEmpty() }
                    Utils.getRealmInstance().useTransaction { realm ->
                        val stored = realm.where(KCVersion::class.java).equalTo("mid", mid).findFirst() ?: return@useTransaction
                        var releaseOrder = 0
                        issues.forEachIndexed { order, response ->
                            val issue = KcIssueManager.getOrCreateRealmIssue(realm, response.mid, null, true, false, false)
                            KcIssueManager.updateRealmIssue(issue, response, order, stored)
                            // Each call returns the next release order, so releases are numbered
                            // across all issues; a null result throws and fails the whole fetch.
                            releaseOrder = KcIssueManager.updateReleasesForIssue(realm, issue, response, releaseOrder)!!
                            KCIssue.computeStatus(issue)
                        }
                    }
                    // Reached only when every step above succeeded, so a failed fetch keeps the
                    // previous time.
                    preferences(kcContext).edit().putLong(mid, System.currentTimeMillis()).apply()
                } catch (e: Exception) {
                    Log.e("KCVersion", "fetchIssues: $mid", e)
                } finally {
                    states[mid] = FetchingState.IDLE
                }
            }
        }
    }
}

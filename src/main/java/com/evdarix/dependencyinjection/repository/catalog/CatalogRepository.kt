/*
 * Downloads the remote title catalog on a background thread and rebuilds the local Realm copy of
 * titles, versions and, unless lazy loading is on, issues. The rebuild runs in one transaction. It
 * first clears the old catalog rows, then recreates them with running order counters that continue
 * across the whole catalog. It also collects the product identifiers of paid issues. When the
 * transaction succeeds, those identifiers are queued in a product retrieval operation on the
 * shared context.
 */
package com.evdarix.dependencyinjection.repository.catalog

import com.evdarix.dependencyinjection.manager.KcIssueManager
import com.evdarix.dependencyinjection.manager.KcTitleManager
import com.evdarix.dependencyinjection.manager.KcVersionManager
import com.evdarix.domain.catalog.FetchRemoteCatalogUseCase
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.repository.catalog.ICatalogRepository
import com.evdarix.lib.mlkc.model.KCIssue
import com.evdarix.lib.mlkc.operations.standard.KCRetrieveProductsOperation
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.runOnBGThread
import com.evdarix.lib.mlkc.utilities.useTransactionAsync
import com.evdarix.networking.IApiConfiguration
import com.evdarix.networking.v4.model.dto.title.TitleV4Response
import kotlinx.coroutines.runBlocking

class CatalogRepository(private val apiConfiguration: IApiConfiguration, private val kcContext: KCContext) :
    ICatalogRepository {

    override fun refreshCatalog(then : () -> Unit) {
        // `runBlocking` keeps the background thread waiting for the fetch and the save call, so
        // `then` runs only after they return. If they throw, `then` is not called.
        runOnBGThread { runBlocking { fetchAndStoreCatalog() }; then() }
    }

    private suspend fun fetchAndStoreCatalog() {
        // The save is skipped when the result or its value is null or not a list, and the existing
        // local catalog is left untouched.
        val response = FetchRemoteCatalogUseCase().getCatalog(apiConfiguration, kcContext)

        when (val res = response.result?.value) {
            is List<TitleV4Response> -> saveCatalog(res)
        }
    }
    /**
     * Identifiers are handed to a new operation, and the context queue decides when it runs.
     */
    private fun enqueueRetrieveProducts(productIdentifiers: Set<String>) {
        val op = KCRetrieveProductsOperation(kcContext)
        op.productIdentifiers = productIdentifiers
        kcContext.enqueueOperation(op)
    }

    /**
     * Save the whole catalog locally using Realm
     */
    private fun saveCatalog(
        catalog: List<TitleV4Response>
    ) {
        // The value the block returns becomes the `onSuccess` argument, linking the collected
        // identifiers to the product retrieval.
        Utils.getRealmInstance().useTransactionAsync({
            // Refresh catalog
            val productIdentifiers = mutableSetOf<String>()

            // These counters are never reset per title or version, so orders are global across the
            // catalog. For example, two titles with two versions each get version orders 0 to 3.
            var titleOrder = 0
            var versionOrder = 0
            var releaseOrder = 0
            var fileOrder = 0

            // remove previous content
            KcVersionManager.removeAllVersionsFromCatalog(it)
            KcTitleManager.removeAllTitlesFromCatalog(it)
            // With lazy loading on, stored issues survive the rebuild and are not recreated from
            // the response.
            if(!kcContext.settings.isLazyLoading)
                KcIssueManager.removeAllIssuesFromCatalog(it)

            catalog.forEach { titleV4Response ->
                val realmTitle =
                    KcTitleManager.createOrUpdateRealmTitle(it, titleV4Response, titleOrder++)
                titleV4Response.versions?.forEach versions@{ versionResponse ->
                    val realmVersion = KcVersionManager.createOrUpdateRealmVersion(
                        it,
                        versionResponse,
                        versionOrder++,
                        realmTitle
                    )

                    // Issue data in the response is ignored entirely under lazy loading, so no
                    // product identifiers are collected then.
                    if(!kcContext.settings.isLazyLoading)
                        versionResponse.issues?.forEach { issueResponse ->
                            val realmIssue =
                                KcIssueManager.getOrCreateRealmIssue(
                                    it,
                                    issueResponse.mid,
                                    null,
                                    true,
                                    false,
                                    false
                                )

                            // The issue gets the current file order, and the counter moves on by
                            // one.
                            KcIssueManager.updateRealmIssue(realmIssue, issueResponse, fileOrder++, realmVersion)
                            // Returns the next free release order, which the preview and add-in
                            // steps continue from.
                            releaseOrder = KcIssueManager.updateReleasesForIssue(it, realmIssue, issueResponse, releaseOrder)!!
                            // fileOrder is already incremented by the call above. The first value
                            // returned becomes fileOrder and the second becomes releaseOrder.
                            val (previewFileOrder, previewReleaseOrder) = KcIssueManager.updatePreviewForIssue(
                                it,
                                realmIssue,
                                issueResponse,
                                fileOrder,
                                releaseOrder,
                            )

                            fileOrder = previewFileOrder!!
                            releaseOrder = previewReleaseOrder!!
                            // The add-ins continue numbering from where the preview step stopped,
                            // and the returned pair becomes the new counters for the next issue.
                            val (addInsFileOrder, addInsReleaseOrder) = KcIssueManager.updateAddInsForIssue(
                                it,
                                realmIssue,
                                issueResponse,
                                fileOrder,
                                releaseOrder
                            )
                            fileOrder = addInsFileOrder!!
                            releaseOrder = addInsReleaseOrder!!
                            val productIdentifier = realmIssue.productIdentifier
                            // Free issues and issues without an identifier are not priced. The set
                            // drops identifiers shared by several issues.
                            if( productIdentifier != null && !realmIssue.isFree)
                                productIdentifiers.add(productIdentifier)
                            // Status is computed last, after releases, preview and add-ins are all
                            // attached to the issue.
                            KCIssue.computeStatus(realmIssue)
                        }
                }
            }
            productIdentifiers
        },
            onSuccess = {
                enqueueRetrieveProducts(it)
            })
    }

}

/*
 * Shares rights-repository logic between subclasses: clearing the stored update and sync
 * timestamps, and fetching, saving and timestamping compiled rights. Both methods run
 * synchronously and report through an optional callback, turning thrown exceptions into a failed
 * Result.
 */
package com.evdarix.dependencyinjection.repository.rights

import com.evdarix.dependencyinjection.manager.KCRightManager
import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.repository.rights.IRightsRepository
import com.evdarix.lib.mlkc.dependencies.stores.rights.IRightsStore
import com.evdarix.networking.IApiConfiguration

internal abstract class BaseRightsRepository(
    val kcContext: KCContext,
    val apiConfiguration: IApiConfiguration,
    val rightsStore: IRightsStore
) : IRightsRepository {

    override fun invalidate(completion: ((Result<Unit>) -> Unit)?) {
        try {
            rightsStore.deleteLastUpdateAt()
            rightsStore.deleteLastSyncAt()
            // Reached only if both deletes succeed; a throw from the first delete skips the
            // second.
            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }

    override fun refreshCompiledRights(completion: ((Result<Unit>) -> Unit)?) {
        try {
            // blockingGet holds the caller's thread; a request error throws here, so nothing is
            // saved or stamped.
            val rights = RemoteV4Repository.getCompiledRights(apiConfiguration, kcContext)
                .blockingGet()
            KCRightManager.saveCompiledResponseToDB(rights)
            rightsStore.updateLastUpdateAtToNow()
            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }
}

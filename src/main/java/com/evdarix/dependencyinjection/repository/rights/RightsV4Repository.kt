/*
 * Adds the V4 rights refresh: when the stored refresh date is due, it fetches raw user rights or
 * compiled rights, chosen by a context setting, saves them and stamps the update time. Work blocks
 * the calling thread and ends in the optional callback.
 */
package com.evdarix.dependencyinjection.repository.rights

import com.evdarix.dependencyinjection.manager.KCRightManager
import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.managers.device.IDateManager
import com.evdarix.lib.mlkc.dependencies.stores.rights.IRightsStore
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import com.evdarix.networking.IApiConfiguration

internal class RightsV4Repository(
    kcContext: KCContext,
    apiConfiguration: IApiConfiguration,
    rightsStore: IRightsStore,
    val dateManager: IDateManager,
) : BaseRightsRepository(kcContext, apiConfiguration, rightsStore) {

    /**
     * Same shape as the compiled path, but also announces a succeeded COMPILE_RIGHTS operation
     * after saving.
     */
    fun refreshUserRights(completion: ((Result<Unit>) -> Unit)?) {
        try {
            val userRights = RemoteV4Repository.getUserRights(apiConfiguration, kcContext)
                .blockingGet()
            rightsStore.updateLastUpdateAtToNow()
            KCRightManager.saveResponseToDB(userRights)
            // subscribe() starts the event emission without waiting, so the callback below does
            // not depend on its outcome.
            RemoteV4Repository.emitEvent(KCOperation.COMPILE_RIGHTS, KcOperationStatus.SUCCEEDED).subscribe()
            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }

    override fun refreshRights(completion: ((Result<Unit>) -> Unit)?) {
        val refreshAt = rightsStore.refreshAt
        // Only refresh once the stored refresh date has been reached
        if (!dateManager.isAfterCurrentDate(refreshAt)) {
            if (kcContext.settings.isRawRightsEnabled) {
                refreshUserRights { completion?.invoke(it) }
            } else {
                refreshCompiledRights { completion?.invoke(it) }
            }
        } else {
            // Refresh date still in the future: nothing is fetched and the caller still gets
            // success.
            completion?.invoke(Result.success(Unit))
        }
    }
}

/*
 * Refreshes V5 rights from a rights service and replaces the stored set with member and device
 * rights combined. refreshRights blocks on refreshRightsProcess, which reads the sync and refresh
 * dates at subscription time. A due sync first asks the service to synchronize, only when a member
 * is connected, then refreshes and stamps the sync time; a due refresh alone just refetches. Each
 * fetch outcome is published to operationStatusSubject as a COMPILE_RIGHTS event.
 */
package com.evdarix.dependencyinjection.repository.rights

import com.evdarix.dependencyinjection.model.EventOperation
import com.evdarix.dependencyinjection.utils.RightsUtils
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.managers.device.IDateManager
import com.evdarix.lib.mlkc.dependencies.stores.member.IMemberStore
import com.evdarix.lib.mlkc.dependencies.stores.rights.IRightsStore
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.model.KCRight
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import com.evdarix.networking.IApiConfiguration
import com.evdarix.networking.v5.api.service.RightsService
import com.evdarix.networking.v5.model.dto.TokenType
import com.evdarix.networking.v5.model.dto.rights.RightResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

internal class RightsV5Repository(
    kcContext: KCContext,
    apiConfiguration: IApiConfiguration,
    val rightsService: RightsService,
    rightsStore: IRightsStore,
    val memberStore: IMemberStore,
    val dateManager: IDateManager,
    val operationStatusSubject: PublishSubject<EventOperation>

): BaseRightsRepository(kcContext, apiConfiguration, rightsStore) {

    /**
     * With a member, converts via toDaoList with its mid; without one, the no-argument overload is
     * used, as for device rights.
     */
    fun convertRightsFromApiToStore(
        rightsFromApi: List<RightResponse>,
        member: KCMember? = null
    ) : List<KCRight> {
        return with(RightsUtils) {
            member
                ?.let { rightsFromApi.toDaoList(it.mid) }
                ?: rightsFromApi.toDaoList()
        }
    }

    fun getRightsForDevice(): Single<List<KCRight>> {
        return rightsService.getRights(TokenType.DEVICE)
            .map { convertRightsFromApiToStore(it.rights) }
    }

    /**
     * With no connected member the member endpoint is never called and an empty list is emitted,
     * so the zip below still proceeds with device rights only.
     */
    fun getRightsForMember(): Single<List<KCRight>> {
        return memberStore.connectedMember
            .flatMap { member ->
                rightsService.getRights(TokenType.MEMBER)
                    .map { convertRightsFromApiToStore(it.rights, member) }
                    .toMaybe()
            }
            .switchIfEmpty(Single.just(emptyList()))
    }

    /**
     * Both requests must succeed: if either fails, zip errors and nothing is written; on success
     * member rights come first, followed by device rights, and resetRights receives the whole
     * list.
     */
    fun refreshRightsFromApi(): Completable {
        return Single.zip(
            getRightsForMember(),
            getRightsForDevice()
        ) { memberRights, deviceRights ->
            memberRights + deviceRights
        }.flatMapCompletable(rightsStore::resetRights)
        .doOnComplete {
            operationStatusSubject.onNext(
                EventOperation(KCOperation.COMPILE_RIGHTS, KcOperationStatus.SUCCEEDED)
            )
        }
        .doOnError {
            operationStatusSubject.onNext(
                EventOperation(KCOperation.COMPILE_RIGHTS, KcOperationStatus.FAILED)
            )
        }
    }

    fun synchronizeRights(): Completable {
        return memberStore.connectedMember
            .isEmpty
            .flatMapCompletable { notConnected ->
                if (notConnected) {
                    Completable.complete()
                } else {
                    rightsService.synchronizeRights()
                }
            }
    }

    fun refreshRightsProcess(): Completable {
        // defer reads both dates on each subscription rather than when the Completable is built.
        return Completable.defer {
            val syncAt = rightsStore.syncAt
            val refreshAt = rightsStore.refreshAt
            // The sync check wins: when both dates are due, one sync-and-refresh pass runs, and
            // the sync time is stamped only if both steps complete.
            if (!dateManager.isAfterCurrentDate(syncAt)) {
                synchronizeRights()
                    .andThen(refreshRightsFromApi())
                    .doOnComplete(rightsStore::updateLastSyncAtToNow)
            } else if (!dateManager.isAfterCurrentDate(refreshAt)) {
                refreshRightsFromApi()
            } else {
                Completable.complete()
            }
        }
    }

    override fun refreshRights(completion: ((Result<Unit>) -> Unit)?) {
        try {
            refreshRightsProcess()
                .blockingAwait()
            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }
}

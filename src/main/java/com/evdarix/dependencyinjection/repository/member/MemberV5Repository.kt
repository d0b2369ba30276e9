/*
 * Refreshes the connected member from the v5 member service and keeps the stored member and its
 * sync and update timestamps in step. A refresh first performs a full user synchronization if the
 * sync time has been reached, or only re-fetches user information if the refresh time has been
 * reached, and otherwise does nothing. The fetched user data replaces the stored member. Calls to
 * refreshMember that overlap share one running refresh through the pendingRefresh field, which
 * clears itself when that run ends or is disposed. Every public method blocks and reports its
 * outcome through the optional callback.
 */
package com.evdarix.dependencyinjection.repository.member

import com.evdarix.lib.mlkc.dependencies.managers.device.IDateManager
import com.evdarix.lib.mlkc.dependencies.repository.member.IMemberRepository
import com.evdarix.lib.mlkc.dependencies.stores.member.IMemberStore
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.networking.v5.api.service.MemberService
import com.evdarix.networking.v5.model.dto.user.UserInformationResponse
import io.reactivex.Completable
import retrofit2.HttpException
import java.net.HttpURLConnection

class MemberV5Repository(
    val dateManager: IDateManager,
    val memberService: MemberService,
    val memberStore: IMemberStore
) : IMemberRepository {
    //region IMemberRepository
    override fun refreshMember(completion: ((Result<Unit>) -> Unit)?) {
        try {
            var pendingRefresh = this.pendingRefresh

            if (pendingRefresh == null) {
                // share() subscribes to the process once and lets every caller that picks up this
                // Completable join that same run. The terminate and dispose hooks reset the field
                // so the next call after completion starts a fresh run.
                pendingRefresh = this.refreshMemberProcess()
                    .toObservable<Any>()
                    .share()
                    .ignoreElements()
                    .doOnTerminate { this.clearPendingOnTerminate() }
                    .doOnDispose { this.clearPendingOnDispose() }
            }

            // Published before blocking, so a call arriving while this one waits reuses the same
            // in-flight refresh.
            this.pendingRefresh = pendingRefresh

            // Blocks until the shared run ends; its error is rethrown and reported as a failure.
            pendingRefresh?.blockingAwait()
            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }
    override fun setAuthenticatedMember(member: KCMember?, completion: ((Result<Unit>) -> Unit)?) {
        try {
            if (member != null) {
                this.memberStore.saveConnectedMember(member)
            } else {
                this.memberStore.deleteConnectedMember()
            }.blockingAwait()

            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }
    override fun invalidate(completion: ((Result<Unit>) -> Unit)?) {
        try {
            this.memberStore.deleteLastUpdateAt()
            // Unlike the v4 repository, both the update and sync timestamps are cleared.
            this.memberStore.deleteLastSyncAt()
            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }
    override fun logout(completion: ((Result<Unit>) -> Unit)?) {
        // Logout here is only the deletion of the stored member, with the completion passed
        // straight through.
        this.setAuthenticatedMember(null, completion)
    }
    //endregion

    //region Variables
    private var pendingRefresh: Completable? = null
    //endregion

    //region Process
    fun refreshMemberProcess(): Completable = Completable.defer {
        // defer reads both timestamps at subscription time, not when refreshMemberProcess is
        // called.
        val syncAt = this.memberStore.syncAt
        val refreshAt = this.memberStore.refreshAt

        // Sync takes priority: with syncAt past and refreshAt future the sync branch runs; with
        // syncAt future and refreshAt past only user information is fetched; with both future
        // nothing is requested.
        when {
            !this.dateManager.isAfterCurrentDate(syncAt) -> this.memberService.synchronizeUser()
                .andThen(this.refreshMemberFromApi())
                .doOnComplete { this.onSyncCompleted() }
                .doOnError { this.onSyncHttpError(it) }
            // This branch stamps nothing on success; only a 501 error updates lastUpdateAt.
            !this.dateManager.isAfterCurrentDate(refreshAt) -> this.refreshMemberFromApi()
                .doOnError { this.onRefreshHttpError(it) }
            else -> Completable.complete()
        }
    }
    fun refreshMemberFromApi(): Completable = this.memberService.getUserInformation()
        .flatMapCompletable { this.saveMemberFromApi(it) }

    fun convertMemberFromApiToStore(memberFromApi: UserInformationResponse): KCMember {
        // Only mid and rawInfo come from the response; every other field keeps KCMember's default
        // value.
        val member = KCMember()
        member.mid = memberFromApi.id
        member.rawInfo = memberFromApi.extra
        return member
    }
    //endregion

    //region Helper
    private fun clearPendingOnTerminate() {
        this.pendingRefresh = null
    }

    private fun clearPendingOnDispose() {
        this.pendingRefresh = null
    }

    private fun onSyncCompleted() {
        this.memberStore.updateLastSyncAtToNow()
    }

    private fun onSyncHttpError(throwable: Throwable) {
        // Only HTTP 501 is handled; any other error leaves the timestamps unchanged.
        if (throwable is HttpException && throwable.code() == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
            this.memberStore.updateLastSyncAtToNow()
        }
    }

    private fun onRefreshHttpError(throwable: Throwable) {
        if (throwable is HttpException && throwable.code() == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
            this.memberStore.updateLastUpdateAtToNow()
        }
    }

    private fun saveMemberFromApi(memberFromApi: UserInformationResponse): Completable = this.memberStore.saveConnectedMember(this.convertMemberFromApiToStore(memberFromApi))
    //endregion
}

/*
 * Keeps the stored member's session current against the v4 API and exposes save, delete,
 * invalidate and logout operations on the member store, each reported through an optional
 * callback. When the store's refresh time has been reached, refreshMember logs the stored member
 * in again with its login and decrypted password. On success it stamps the last update time. On
 * one of three error codes it logs out, and it ignores every other error. Every public method
 * blocks on its store call and turns any exception into a failed Result instead of throwing.
 */
package com.evdarix.dependencyinjection.repository.member

import com.evdarix.dependencyinjection.DIModule
import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.managers.device.IDateManager
import com.evdarix.lib.mlkc.dependencies.repository.member.IMemberRepository
import com.evdarix.lib.mlkc.dependencies.stores.member.IMemberStore
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.networking.v4.configuration.IApiV4Configuration
import com.evdarix.networking.v4.model.dto.base.NetworkErrorResponseV4
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single

class MemberV4Repository(
    val apiConfiguration: IApiV4Configuration,
    val dependencies: DIModule,
    val kcContext: KCContext,
    val memberStore: IMemberStore,
    val dateManager: IDateManager
) : IMemberRepository {
    //region Private
    private fun authenticateStoredMember(member: KCMember): Single<*> =
        RemoteV4Repository.authenticateMember(
            this.apiConfiguration,
            member.login,
            member.decryptPassword(kcContext.androidContext),
            this.kcContext
        )

    /**
     * Runs the re-authentication; once it succeeds, stamps the last update time.
     */
    private fun markUpdatedAfterSync(authenticationResponse: Single<*>): Completable {
        // ignoreElement drops the authentication response, so only success or failure matters, and
        // the timestamp is written only when authentication completes without error.
        return authenticationResponse.ignoreElement().doOnComplete {
            memberStore.updateLastUpdateAtToNow()
        }
    }

    /**
     * Turns an authentication failure into the next step of the refresh: either a logout or an
     * empty completion.
     */
    private fun handleAuthError(throwable: Throwable): Completable {
        if (throwable is NetworkErrorResponseV4) {
            // Only a NetworkErrorResponseV4 carrying one of these exact codes logs out; any other
            // code, or any other exception type, falls through.
            when (throwable.errorCode) {
                // These error codes log the stored member out
                -42211,
                -42204,
                -42203 -> return Completable.create { emitter ->
                    logoutWithEmitter(emitter)
                }
            }
        }

        // Every other error is swallowed here, so refreshMember still reports success to its
        // caller.
        return Completable.complete()
    }
    //endregion

    //region Helper
    private fun logoutWithEmitter(emitter: CompletableEmitter) {
        // Adapts the callback-based logout to the emitter; logout calls its callback before
        // returning, so the emitter is signalled during subscription.
        logout {
            when {
                // A failed Result always holds an exception, so the non-null assertion holds on
                // this branch.
                it.isFailure -> emitter.onError(it.exceptionOrNull()!!)
                else -> emitter.onComplete()
            }
        }
    }
    //endregion

    //region IMemberRepository
    override fun refreshMember(completion: ((Result<Unit>) -> Unit)?) {
        try {
            val refreshAt = this.memberStore.refreshAt
            // Refresh runs once refreshAt is no longer in the future, i.e. the scheduled refresh
            // time has been reached or passed.
            val shouldRefresh = !this.dateManager.isAfterCurrentDate(refreshAt)
            if (shouldRefresh) {
                // blockingAwait holds the calling thread until the whole chain ends and rethrows
                // its error, which includes a failed logout from handleAuthError; the catch below
                // reports that error.
                this.memberStore.connectedMember
                    .map { this.authenticateStoredMember(it) }
                    .flatMapCompletable { this.markUpdatedAfterSync(it) }
                    .onErrorResumeNext { this.handleAuthError(it) }
                    .blockingAwait()
            }

            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }
    override fun setAuthenticatedMember(member: KCMember?, completion: ((Result<Unit>) -> Unit)?) {
        try {
            // The if/else is an expression yielding one Completable, so blockingAwait applies to
            // whichever branch ran; a null member clears the stored member.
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
            // Only the last update timestamp is removed; the connected member stays stored.
            this.memberStore.deleteLastUpdateAt()
            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }
    override fun logout(completion: ((Result<Unit>) -> Unit)?) {
        try {
            this.memberStore.deleteConnectedMember().blockingAwait()
            // Runs only after the deletion has finished; if deletion throws, the contents refresh
            // is skipped and the failure is reported.
            this.kcContext.refreshInvalidatedContents()
            completion?.invoke(Result.success(Unit))
        } catch (e: Exception) {
            completion?.invoke(Result.failure(e))
        }
    }
    //endregion
}

/*
 * Works out whether the signed-in member's stored state is consistent, and runs the full logout
 * sequence, either on request or automatically. `logout` chains several steps in a fixed order: a
 * start event, the member logout, credential removal, a rights reset and refresh, then a success
 * event. A failure in any step is reported as an error event and then re-thrown.
 * `logoutOnFirstRequest` starts that sequence on the first external logout signal, or at once if
 * the connection check fails. `observeOnAutoLogout` re-arms it forever, one second after each run.
 */
package com.evdarix.dependencyinjection.repository

import com.evdarix.dependencyinjection.repository.remoteV4.IEventsRepository
import com.evdarix.lib.mlkc.dependencies.repository.ILoginRepository
import com.evdarix.lib.mlkc.dependencies.repository.member.IMemberRepository
import com.evdarix.lib.mlkc.dependencies.repository.rights.IRightsRepository
import com.evdarix.lib.mlkc.dependencies.stores.member.IMemberStore
import com.evdarix.lib.mlkc.model.authentication.IAuthConfiguration
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import com.evdarix.networking.v5.store.ICredentialsStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class LoginRepository(
    val logoutObservable: Observable<Boolean>,
    val authConfiguration: IAuthConfiguration,
    val credentialsStore: ICredentialsStore,
    val memberStore: IMemberStore,
    val eventsRepository: IEventsRepository,
    val memberRepository: IMemberRepository,
    val rightsRepository: IRightsRepository
) :
    ILoginRepository {

    val TAG = LoginRepository::class.java.simpleName

    /**
     * 1 second interval
     */
    val logoutDispatchIntervalInMs: Long
        get() = 1000L

    /**
     * Only OAUTH2_V5 logins are checked against local stores; every other login method counts as
     * valid without any lookup.
     */
    override fun isMemberConnectionValid(): Single<Boolean> {
        return when (authConfiguration.loginMethod) {
            // Deferred so the token and member lookups run on each subscription rather than when
            // this method is called.
            LoginMethod.OAUTH2_V5 -> Single.defer { checkMemberConnection() }
            else -> Single.just(true)
        }
    }

    /**
     * The login method for the credential step is read when the chain is built, so a later
     * configuration change does not affect an already assembled logout.
     */
    override fun logout(): Completable {
        return eventsRepository.emitEvent(KCOperation.LOGOUT_MEMBER, KcOperationStatus.STARTED)
            .andThen(
                Completable.create { emitter ->
                    memberRepository.logout { res ->
                        if (res.isFailure) emitter.onError(res.exceptionOrNull()!!)
                        else emitter.onComplete()
                    }
                }
            )
            .andThen(
                when (authConfiguration.loginMethod) {
                    // Only the two V5 login methods keep member credentials here, so other methods
                    // skip straight to the rights reset.
                    LoginMethod.OAUTH2_V5, LoginMethod.LOGIN_PASSWORD_V5 -> credentialsStore.deleteCredentialsForMember()
                    else -> Completable.complete()
                }
            )
            // User should be logged out at this point
            .andThen(
                Completable.fromAction {
                    // Rights are invalidated before the refresh below, so the refreshed rights
                    // reflect the logged-out state rather than cached member rights.
                    rightsRepository.invalidate()
                }
            )
            .andThen(
                Completable.create { emitter ->
                    rightsRepository.refreshRights { res ->
                        if (res.isFailure) emitter.onError(res.exceptionOrNull()!!)
                        else emitter.onComplete()
                    }
                }
            )
            .andThen(
                eventsRepository.emitEvent(
                    KCOperation.LOGOUT_MEMBER,
                    KcOperationStatus.SUCCEEDED
                )
            )
            .onErrorResumeNext {
                // Emits the failure event first, then re-raises the same error, so subscribers
                // still see the logout as failed.
                eventsRepository
                    .emitError(KCOperation.LOGOUT_MEMBER, it)
                    .andThen(Completable.error(it))
            }
    }

    /**
     * fires on the first Observable received from logoutObservable, OR if we the member
     * connection is invalid according to the local data store
     *
     * At this point, a single event is emitted.
     */
    fun logoutOnFirstRequest(): Completable = logoutObservable
        .startWith(
            isMemberConnectionValid()
                .map { !it }
                .toObservable()
        )
        .filter { it }
        .firstElement()
        .flatMapCompletable { logout() }

    /**
     * Emit the completable until an observable is received.
     * Then wait for a while, before dispatching a new completable.
     *
     * At this point, infinite events may be emitted.
     */
    override fun observeOnAutoLogout(): Completable =
        logoutOnFirstRequest()
            .delay(logoutDispatchIntervalInMs, TimeUnit.MILLISECONDS)
            .onErrorComplete()
            .repeat()

    /**
     * The connection is valid when both sides agree. A non-empty access token must go with a
     * stored connected member, and no token must go with no member. For example, a token with no
     * member gives [true, false], which yields false and triggers an automatic logout.
     */
    private fun checkMemberConnection(): Single<Boolean> {
        // A missing token and an empty access token both map to false. `concatWith` runs the two
        // lookups one after the other, so `toList` always holds exactly two entries in that order.
        return credentialsStore.getTokenCredentialsForMember()
            .map { it.accessToken.isNotEmpty() }
            .toSingle(false)
            .concatWith(memberStore.connectedMember.map { true }.toSingle(false))
            .toList()
            .map { it[0] == it[1] }
    }
}

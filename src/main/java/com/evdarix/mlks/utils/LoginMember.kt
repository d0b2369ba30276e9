package com.evdarix.mlks.utils

import android.annotation.SuppressLint
import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.core.KSRootActivity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * The v4 login: authenticates the member, stores it as the main authenticated member and refreshes
 * the rights for it (the library's contents follow the new main member). Listeners of
 * RemoteV4Repository hear AUTHENTICATE_MEMBER STARTED, then SUCCEEDED or FAILED with the error.
 */
@SuppressLint("CheckResult")
fun KSRootActivity.loginMember(identifier: String, password: String) {
    val dependencies = (application as KSApplication).dependencies
    RemoteV4Repository.emitEvent(KCOperation.AUTHENTICATE_MEMBER, KcOperationStatus.STARTED)
        .andThen(RemoteV4Repository.authenticateMember(dependencies.apiConfiguration, identifier, password, dependencies.kcContext))
        .flatMapCompletable { member ->
            Completable.create { emitter ->
                dependencies.memberRepository.setAuthenticatedMember(member) {
                    if (it.isFailure) emitter.onError(it.exceptionOrNull()!!) else emitter.onComplete()
                }
            }
        }
        .andThen(Completable.fromAction { dependencies.kcContext.refreshInvalidatedContents(); dependencies.rightsRepository.refreshRights() })
        .andThen(RemoteV4Repository.emitEvent(KCOperation.AUTHENTICATE_MEMBER, KcOperationStatus.SUCCEEDED))
        .onErrorResumeNext { RemoteV4Repository.emitError(KCOperation.AUTHENTICATE_MEMBER, it) }
        .subscribeOn(Schedulers.io())
        .subscribe({}, {})
}

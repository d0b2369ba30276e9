/*
 * Supplies the SSO login page URL and processes the URI that the login page returns. onLoginResult
 * validates the URI, stores the credentials parsed from it, then resets and reloads the member. A
 * failure in any of those steps deletes the credentials and clears the member before the error is
 * re-emitted. A rights reload follows, and any error from it is dropped. The step order matches
 * LoginUseCase, but here a failed rights invalidation does not stop the refresh, and the member,
 * rollback and rights steps are logged.
 */
package com.evdarix.mlks.module.login.viewmodel

import android.net.Uri
import com.evdarix.lib.mlkc.dependencies.repository.member.IMemberRepository
import com.evdarix.lib.mlkc.dependencies.repository.rights.IRightsRepository
import com.evdarix.lib.mlkc.utilities.logger.Log
import com.evdarix.mlks.module.login.contract.SsoLoginContract
import com.evdarix.networking.v5.model.dao.auth.TokenCredentials
import com.evdarix.networking.v5.repository.ICredentialsRepository
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import java.util.concurrent.CancellationException

class SsoLoginViewModel(
    val credentialsRepository: ICredentialsRepository,
    val memberRepository: IMemberRepository,
    val rightsRepository: IRightsRepository,
) : SsoLoginContract.ViewModel {

    /**
     * The state from generateState is handed to getLoginUrl, and externalParameters are appended
     * after an "&": for example, login URL "L" with "b=2" becomes "L&b=2", and null leaves "L" as
     * it is, while an empty string gives "L&".
     */
    override fun getLoginFormUrl(externalParameters: String?): Single<String> {
        return credentialsRepository.generateState()
            .let{ state ->
                credentialsRepository.getLoginUrl(state)
            }
            .map { loginUrl ->
                externalParameters?.let { urlParameters ->
                    "$loginUrl&$urlParameters"
                } ?: loginUrl
            }
    }

    override fun onLoginResult(resultUri: Uri?): Completable {
        // Single.defer runs validateUri at subscription time, so each subscriber gets its own
        // check of resultUri.
        return Single.defer { validateUri(resultUri) }
            .flatMapCompletable { loggedInUri -> loadCredentials(loggedInUri) }
            .andThen(Completable.create { emitter -> refreshMember(emitter) })
            .onErrorResumeNext { error -> rollbackCredentials(error) }
            .andThen(
                // Rights update is optional
                Completable.create { emitter -> refreshRights(emitter) }
                    .onErrorComplete()
            )
    }

    /**
     * The cancel string is checked first and yields CancellationException; null yields an Error;
     * any other URI passes through unchanged, whatever its form.
     */
    private fun validateUri(uri: Uri?): SingleSource<Uri> {
        val uriString = uri?.toString()
        return if (uriString == URI_CANCEL_STRING) {
            Single.error(CancellationException())
        } else if (uriString == null) {
            Single.error(Error("Login failed: no uri"))
        } else {
            Single.just(uri)
        }
    }

    private fun loadCredentials(result: Uri): CompletableSource {
        return credentialsRepository
            .getCredentialsFromUri(result)
            .flatMapCompletable { credentials -> saveCredentials(credentials) }
    }

    private fun saveCredentials(credentials: TokenCredentials): CompletableSource {
        return credentialsRepository.saveCredentialsForMember(credentials)
    }

    /**
     * Clearing the authenticated member, invalidating and refreshing run in order; the first
     * failing result ends the emitter with its exception, and the later steps never start.
     */
    private fun refreshMember(emitter: CompletableEmitter) {
        Log.d(TAG, "process: member step")
        memberRepository.setAuthenticatedMember(null) { setResult ->
            if (setResult.isFailure) {
                emitter.onError(setResult.exceptionOrNull()!!)
                return@setAuthenticatedMember
            }
            memberRepository.invalidate { invalidateResult ->
                if (invalidateResult.isFailure) {
                    emitter.onError(invalidateResult.exceptionOrNull()!!)
                    return@invalidate
                }
                memberRepository.refreshMember { refreshResult ->
                    if (refreshResult.isFailure) {
                        emitter.onError(refreshResult.exceptionOrNull()!!)
                        return@refreshMember
                    }
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * The original error is re-emitted after the credentials are deleted and the member is
     * cleared; if either cleanup step fails, its error reaches the subscriber instead.
     */
    private fun rollbackCredentials(error: Throwable): CompletableSource {
        Log.d(TAG, "process: rollback because error occured")
        return credentialsRepository
            .deleteCredentialsForMember()
            .andThen(Completable.create { emitter -> clearMember(emitter) })
            .andThen(Completable.error(error))
    }

    private fun clearMember(emitter: CompletableEmitter) {
        memberRepository.setAuthenticatedMember(null) { setResult ->
            if (setResult.isFailure) {
                emitter.onError(setResult.exceptionOrNull()!!)
                return@setAuthenticatedMember
            }
            emitter.onComplete()
        }
    }

    /**
     * Only a refreshRights failure errors the emitter, and onLoginResult then turns that error
     * into completion with onErrorComplete.
     */
    private fun refreshRights(emitter: CompletableEmitter) {
        Log.d(TAG, "process: rights step")
        // The result of the invalidation is ignored; rights are refreshed anyway
        rightsRepository.invalidate { _ ->
            rightsRepository.refreshRights { refreshResult ->
                if (refreshResult.isFailure) {
                    emitter.onError(refreshResult.exceptionOrNull()!!)
                    return@refreshRights
                }
                emitter.onComplete()
            }
        }
    }

    companion object {
        /**
         * Used as the log tag for the step messages in this class.
         */
        val TAG = SsoLoginViewModel::class.java.simpleName

        /**
         * Matched by exact string equality against resultUri.toString(), so any difference in the
         * text, such as letter case, makes the URI count as a normal result.
         */
        val URI_CANCEL_STRING = "examplereader://cancel"
    }

}

/*
 * Turns a credentials redirect URI into saved credentials and reloaded member and rights data, and
 * offers a password login that sends its redirect through the same path. processCredentialsUri
 * saves the parsed credentials, then resets and reloads the member. If any of those steps fail,
 * the saved credentials are deleted and the member cleared before an error is emitted. The rights
 * reload runs only after the member step succeeds, and its failure is dropped. Callback-based
 * repository calls are wrapped in Completable.create, so each nested step starts only after the
 * previous one reports success.
 */
package com.evdarix.mlks.module.login.usecase

import android.net.Uri
import com.evdarix.lib.mlkc.dependencies.repository.member.IMemberRepository
import com.evdarix.lib.mlkc.dependencies.repository.rights.IRightsRepository
import com.evdarix.networking.v5.model.dao.auth.TokenCredentials
import com.evdarix.networking.v5.repository.ICredentialsRepository
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import retrofit2.HttpException
import java.net.HttpURLConnection

class LoginUseCase(
    private val credentialsRepository: ICredentialsRepository,
    private val memberRepository: IMemberRepository,
    private val rightsRepository: IRightsRepository
) {

    fun processCredentialsUri(result: Uri): Completable {
        // The rollback covers errors from parsing, saving and the member step only, because
        // onErrorResumeNext sits before the rights andThen; a rights error is turned into
        // completion by onErrorComplete.
        return credentialsRepository.getCredentialsFromUri(result)
            .flatMapCompletable { credentials -> saveCredentials(credentials) }
            .andThen(Completable.create { emitter -> invalidateMember(emitter) })
            .onErrorResumeNext { e -> rollbackCredentials(e) }
            .andThen(Completable.create { emitter -> invalidateRights(emitter) }
                .onErrorComplete()
            )
    }

    /**
     * If the login call itself completes normally, no credentials are processed here; only an
     * HttpException with code 302 and a parseable "location" header is routed into
     * processCredentialsUri.
     */
    fun loginMemberV5(login: String, password: String): Completable {
        return credentialsRepository.loginMemberV5(login, password, credentialsRepository.generateState())
            .onErrorResumeNext { error ->
                // A 302 redirect carries the credentials in its "location" header
                if (error is HttpException && error.code() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    error.response()?.headers()?.get("location")?.let { location ->
                        Uri.parse(location)?.let { uri ->
                            return@onErrorResumeNext processCredentialsUri(uri)
                        }
                    }
                }
                // Every other error, including a 302 without a "location" header, is rethrown and
                // so reaches the subscriber unchanged.
                throw error
            }
    }

    private fun saveCredentials(credentials: TokenCredentials) =
        credentialsRepository.saveCredentialsForMember(credentials)

    /**
     * Clearing the authenticated member, invalidating and refreshing run strictly in this order;
     * the first failure ends the emitter with its exception, and the later steps never start.
     */
    private fun invalidateMember(emitter: CompletableEmitter) {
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
     * The chain ends in Completable.error, so the caller still sees a failure after the cleanup.
     * If the delete or the clear fails first, that error is emitted in place of the original one.
     */
    private fun rollbackCredentials(error: Throwable) =
        credentialsRepository
            .deleteCredentialsForMember()
            .andThen(Completable.create { emitter -> clearMember(emitter) })
            .andThen(Completable.error(error))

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
     * A failed invalidate stops here before refreshRights is called, and the emitter fails with
     * that exception.
     */
    private fun invalidateRights(emitter: CompletableEmitter) {
        rightsRepository.invalidate { invalidateResult ->
            if (invalidateResult.isFailure) {
                emitter.onError(invalidateResult.exceptionOrNull()!!)
                return@invalidate
            }
            rightsRepository.refreshRights { refreshResult ->
                if (refreshResult.isFailure) {
                    emitter.onError(refreshResult.exceptionOrNull()!!)
                    return@refreshRights
                }
                emitter.onComplete()
            }
        }
    }
}

package com.evdarix.networking.v5.repository

import android.net.Uri
import com.evdarix.networking.v5.model.dao.auth.TokenCredentials
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface ICredentialsRepository {
    /** A new state for one sign-in. */
    fun generateState(): String

    /** The sign-in page, which ends on the app's callback URI. */
    fun getLoginUrl(state: String): Single<String>

    /** The tokens a callback URI carries. */
    fun getCredentialsFromUri(uri: Uri): Single<TokenCredentials>

    fun getTokenCredentialsForMember(): Maybe<TokenCredentials>
    fun saveCredentialsForMember(credentials: TokenCredentials): Completable
    fun deleteCredentialsForMember(): Completable

    /** Renews the member's tokens with the refresh token, and stores them. */
    fun refreshCredentialsForMember(): Single<TokenCredentials>

    /** Signs in with login and password; the server answers a redirect (302) to the callback URI. */
    fun loginMemberV5(login: String, password: String, state: String): Completable
}

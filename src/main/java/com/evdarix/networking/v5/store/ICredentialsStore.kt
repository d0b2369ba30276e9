/*
 * Declares storage for the member's tokens: a read that may be empty, a save and a delete, each
 * deferred as an Rx type.
 */
package com.evdarix.networking.v5.store

import com.evdarix.networking.v5.model.dao.auth.TokenCredentials
import io.reactivex.Completable
import io.reactivex.Maybe

interface ICredentialsStore {
    fun getTokenCredentialsForMember(): Maybe<TokenCredentials>
    fun saveTokenCredentialsForMember(credentials: TokenCredentials): Completable
    fun deleteCredentialsForMember(): Completable
}

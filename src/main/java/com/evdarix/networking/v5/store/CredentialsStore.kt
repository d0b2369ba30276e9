/*
 * Keeps one member's tokens as a single Gson JSON string under one key, so each save replaces the
 * previous value and delete removes it. Every operation runs only when subscribed, and writes use
 * commit, so they finish synchronously on the subscribing thread.
 */
package com.evdarix.networking.v5.store

import android.content.Context
import com.evdarix.networking.v5.model.dao.auth.TokenCredentials
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Maybe

/** The member's tokens, as JSON in the app's private preferences. */
class CredentialsStore(context: Context, private val gson: Gson) : ICredentialsStore {

    private val preferences = context.getSharedPreferences("CredentialsStore", Context.MODE_PRIVATE)

    override fun getTokenCredentialsForMember(): Maybe<TokenCredentials> = Maybe.fromCallable {
        // A missing key gives null, which Maybe.fromCallable turns into an empty completion
        // instead of an item.
        preferences.getString(MEMBER, null)?.let { gson.fromJson(it, TokenCredentials::class.java) }
    }

    override fun saveTokenCredentialsForMember(credentials: TokenCredentials): Completable =
        Completable.fromAction { preferences.edit().putString(MEMBER, gson.toJson(credentials)).commit() }

    override fun deleteCredentialsForMember(): Completable =
        Completable.fromAction { preferences.edit().remove(MEMBER).commit() }

    private companion object {
        const val MEMBER = "member"
    }
}

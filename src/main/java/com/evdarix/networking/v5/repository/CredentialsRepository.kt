/*
 * Handles the member's token lifecycle through its own Retrofit service and an ICredentialsStore.
 * Sign-in runs in order: generateState, getLoginUrl with that state, loginMemberV5 with the same
 * state, then getCredentialsFromUri on the callback and saveCredentialsForMember. Renewal reads
 * the stored refresh token, exchanges it at auth/token, and stores the new tokens before emitting
 * them.
 */
package com.evdarix.networking.v5.repository

import android.net.Uri
import com.evdarix.networking.v5.configuration.IApiV5Configuration
import com.evdarix.networking.v5.model.dao.auth.TokenCredentials
import com.evdarix.networking.v5.store.ICredentialsStore
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observer
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.UUID

/**
 * The member's v5 credentials: sign-in (auth/login), the callback URI
 * (examplereader://login?access_token=…&refresh_token=…), token renewal (auth/token) and the store.
 * Its calls carry no token, so they go through a client of their own. A renewal the server refuses
 * ends the member's session: logoutSubject is told true.
 */
class CredentialsRepository(
    apiConfiguration: IApiV5Configuration,
    gson: Gson,
    private val credentialsStore: ICredentialsStore,
    private val logoutSubject: Observer<Boolean>
) : ICredentialsRepository {

    /**
     * Sent as the JSON body of auth/login by the Gson converter the builder is given.
     */
    private class LoginRequest(val login: String, val password: String, val state: String)

    private interface AuthService {
        @POST("auth/login")
        fun login(@Body request: LoginRequest): Completable

        /**
         * Sends the refresh token as a form field rather than JSON, and decodes the answer into
         * TokenCredentials with Gson.
         */
        @FormUrlEncoded
        @POST("auth/token")
        fun refresh(@Field("refresh_token") refreshToken: String): Single<TokenCredentials>
    }

    /**
     * Used both as Retrofit's base URL and as the prefix of the login URL, so auth/login resolves
     * against the same root in both; Retrofit requires it to end with a slash.
     */
    private val baseUrl = apiConfiguration.v5BaseUrl()

    /**
     * A new OkHttpClient with default settings, built once per repository instance.
     */
    private val authService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AuthService::class.java)

    /**
     * A random UUID string of 36 characters, hyphens included, so two sign-ins are very unlikely
     * to share a state.
     */
    override fun generateState(): String = UUID.randomUUID().toString()

    /**
     * appendQueryParameter percent-encodes the state; Single.just builds the URL when this method
     * is called, not on subscription.
     */
    override fun getLoginUrl(state: String): Single<String> =
        Single.just(Uri.parse(baseUrl + "auth/login").buildUpon().appendQueryParameter("state", state).build().toString())

    /**
     * fromCallable runs the parsing on subscription and turns the thrown IllegalArgumentException
     * into an error signal.
     */
    override fun getCredentialsFromUri(uri: Uri): Single<TokenCredentials> = Single.fromCallable {
        val accessToken = uri.getQueryParameter("access_token") ?: throw IllegalArgumentException("No access token in $uri")
        // A missing refresh_token gives null, not an error; a later renewal then sends an empty
        // string for it.
        TokenCredentials(accessToken, uri.getQueryParameter("refresh_token"))
    }

    override fun getTokenCredentialsForMember(): Maybe<TokenCredentials> = credentialsStore.getTokenCredentialsForMember()

    override fun saveCredentialsForMember(credentials: TokenCredentials): Completable =
        credentialsStore.saveTokenCredentialsForMember(credentials)

    override fun deleteCredentialsForMember(): Completable = credentialsStore.deleteCredentialsForMember()

    /**
     * With nothing stored, toSingle fails with NoSuchElementException, so no request is made and
     * logout is not signalled. doOnError comes before the save, so only an HttpException from the
     * exchange pushes true, and the error still reaches the subscriber. toSingleDefault emits the
     * new tokens only after they are written.
     */
    override fun refreshCredentialsForMember(): Single<TokenCredentials> = credentialsStore.getTokenCredentialsForMember()
        .toSingle()
        .flatMap { authService.refresh(it.refreshToken ?: "") }
        .doOnError { if (it is HttpException) logoutSubject.onNext(true) }
        .flatMap { saveCredentialsForMember(it).toSingleDefault(it) }

    /**
     * Completes on a successful response and fails with HttpException otherwise; it stores
     * nothing.
     */
    override fun loginMemberV5(login: String, password: String, state: String): Completable =
        authService.login(LoginRequest(login, password, state))
}

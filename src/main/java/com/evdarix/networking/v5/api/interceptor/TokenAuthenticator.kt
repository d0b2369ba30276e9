package com.evdarix.networking.v5.api.interceptor

import com.evdarix.networking.v5.repository.ICredentialsRepository
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/** On a 401 to a call that carried a token, renews the member's tokens once and repeats the call. */
class TokenAuthenticator(private val credentialsRepository: ICredentialsRepository) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.request.header("Authorization") == null || response.priorResponse != null) return null
        val credentials = try {
            credentialsRepository.refreshCredentialsForMember().blockingGet()
        } catch (e: Exception) {
            return null
        }
        return response.request.newBuilder().header("Authorization", "Bearer ${credentials.accessToken}").build()
    }
}

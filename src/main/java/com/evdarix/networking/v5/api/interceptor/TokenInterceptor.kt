/*
 * Reads the request's TokenType tag. Calls tagged DEVICE skip the repository, while untagged and
 * MEMBER calls block the OkHttp thread on getTokenCredentialsForMember.
 */
package com.evdarix.networking.v5.api.interceptor

import com.evdarix.networking.v5.model.dto.TokenType
import com.evdarix.networking.v5.repository.ICredentialsRepository
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the member's access token (Authorization: Bearer …) unless the call is tagged for the device. */
class TokenInterceptor(private val credentialsRepository: ICredentialsRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val credentials = if (request.tag(TokenType::class.java) == TokenType.DEVICE) null
        else credentialsRepository.getTokenCredentialsForMember().blockingGet()
        // With no credentials the request goes on unchanged, without an Authorization header.
        return chain.proceed(
            credentials?.let { request.newBuilder().header("Authorization", "Bearer ${it.accessToken}").build() } ?: request
        )
    }
}

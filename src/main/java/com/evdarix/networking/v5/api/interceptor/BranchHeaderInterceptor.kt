package com.evdarix.networking.v5.api.interceptor

import com.evdarix.networking.v5.configuration.IApiV5Configuration
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the configured server branch (Branch header), when there is one. */
class BranchHeaderInterceptor(private val apiConfiguration: IApiV5Configuration) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val branch = apiConfiguration.v5Branch() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Branch", branch).build())
    }
}

/*
 * Builds one Retrofit instance for the v5 API on an OkHttp client and creates member and rights
 * service implementations from it. Each request passes through user-agent, file-logging, token,
 * branch-header and curl interceptors, and a token authenticator handles authentication
 * challenges.
 */
package com.evdarix.networking.v5.api.client

import android.util.Log
import com.google.gson.Gson
import com.evdarix.lib.mlkc.config.IAppInfoConfiguration
import com.evdarix.networking.v5.api.interceptor.BranchHeaderInterceptor
import com.evdarix.networking.v5.api.interceptor.LoggingIntoFileInterceptor
import com.evdarix.networking.v5.api.interceptor.TokenAuthenticator
import com.evdarix.networking.v5.api.interceptor.TokenInterceptor
import com.evdarix.networking.v5.api.interceptor.UserAgentInterceptor
import com.evdarix.networking.v5.api.service.MemberService
import com.evdarix.networking.v5.api.service.RightsService
import com.evdarix.networking.v5.configuration.IApiV5Configuration
import com.evdarix.networking.v5.repository.ICredentialsRepository
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Loggable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiV5RestClient(
    val gson: Gson,
    val appInfoConfiguration: IAppInfoConfiguration,
    val apiConfiguration: IApiV5Configuration,
    val credentialsRepository: ICredentialsRepository
) {
    /**
     * Built eagerly during construction, and both service getters below share it.
     */
    val apiClient: Retrofit = initInstance()

    /**
     * Each call builds a new OkHttp client and a new Retrofit, and never replaces apiClient.
     */
    fun initInstance(): Retrofit {
        // Interceptors run in the order they are added. The file logger therefore sees each
        // request before the token and branch-header interceptors handle it, and the curl
        // interceptor, added last, sees it after them. OkHttp calls the authenticator only when a
        // response asks for authentication, such as a 401.
        val okHttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(appInfoConfiguration))
            .addInterceptor(LoggingIntoFileInterceptor(LoggingIntoFileInterceptor.Level.BODY))
            .addInterceptor(TokenInterceptor(credentialsRepository))
            .authenticator(TokenAuthenticator(credentialsRepository))
            .addInterceptor(BranchHeaderInterceptor(apiConfiguration))
            .addInterceptor(CurlInterceptor(object : Loggable {
                // Writes each curl command to Logcat at verbose level.
                override fun log(message: String) {
                    Log.v("Ok2Curl", message)
                }
            }))
        // Retrofit's build throws if the base URL does not end with a slash, and service methods
        // can return RxJava 2 types.
        return Retrofit
            .Builder()
            .baseUrl(apiConfiguration.v5BaseUrl())
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Creates an implementation of the member API service
     */
    val memberService: MemberService
        get() = apiClient.create(MemberService::class.java)

    /**
     * Creates an implementation of the rights API service
     */
    val rightsService: RightsService
        get() = apiClient.create(RightsService::class.java)

}

/*
 * Sends the v4 JSON-RPC calls through a Retrofit service built by configure, which must run before
 * any call because service is lateinit. Each suspend wrapper posts its params and passes the HTTP
 * Response through body. Callers then read success and server errors from one NetworkResponseV4
 * rather than from exceptions, though connection failures still throw from the suspend call.
 */
package com.evdarix.networking.v4.api.client

import com.evdarix.networking.v4.configuration.IApiV4Configuration
import com.evdarix.networking.v4.model.dto.base.NetworkResponseV4
import com.evdarix.networking.v4.model.dto.base.RequestParamsV4
import com.evdarix.networking.v4.model.dto.catalog.CatalogRequestParams
import com.evdarix.networking.v4.model.dto.member.AuthenticateRequestParams
import com.evdarix.networking.v4.model.dto.member.MemberV4Response
import com.evdarix.networking.v4.model.dto.rights.RightsRequestParams
import com.evdarix.networking.v4.model.dto.rights.RightV4Response
import com.evdarix.networking.v4.model.dto.carousel.CarouselResponse
import com.evdarix.networking.v4.model.dto.push.PushRequestParams
import com.evdarix.networking.v4.model.dto.stats.StatsRequestParams
import com.evdarix.networking.v4.model.dto.title.TitleV4Response
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * The v4 server: JSON-RPC 2.0 calls POSTed to <v4BaseUrl><service>. A JSON-RPC error comes back
 * in the reply's error, whatever the HTTP status it came with.
 */
object APIV4RestClient {

    private interface Service {
        @POST("member")
        suspend fun authenticate(@Body params: RequestParamsV4<AuthenticateRequestParams>): Response<NetworkResponseV4<MemberV4Response>>

        @POST("stats")
        suspend fun sendStats(@Body params: RequestParamsV4<StatsRequestParams>): Response<NetworkResponseV4<List<Boolean>>>

        @POST("catalog")
        suspend fun getCatalog(@Body params: RequestParamsV4<CatalogRequestParams>): Response<NetworkResponseV4<List<TitleV4Response>>>

        @POST("rights")
        suspend fun getRights(@Body params: RequestParamsV4<RightsRequestParams>): Response<NetworkResponseV4<List<RightV4Response>>>

        @POST("push")
        suspend fun sendPushToken(@Body params: RequestParamsV4<PushRequestParams>): Response<NetworkResponseV4<String>>

        @GET
        suspend fun getCarousel(@Url url: String): Response<CarouselResponse>
    }

    private val gson = Gson()
    /**
     * Remembers the URL the current service was built for, so configure can skip a rebuild.
     */
    private var baseUrl: String? = null
    private lateinit var service: Service

    /** Points the client at the server of the configuration. */
    @Synchronized
    fun configure(configuration: IApiV4Configuration) {
        // Repeated calls with the same URL keep the existing service; @Synchronized keeps baseUrl
        // and service from being written by two threads at once.
        if (configuration.v4BaseUrl == baseUrl) return
        baseUrl = configuration.v4BaseUrl
        // Only the read timeout is raised to 30 seconds; connect and write keep OkHttp's defaults.
        val client = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        // Retrofit rejects a base URL that does not end with "/", which is why the configuration
        // requires it.
        service = Retrofit.Builder()
            .baseUrl(configuration.v4BaseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(Service::class.java)
    }

    suspend fun authenticateMember(params: RequestParamsV4<AuthenticateRequestParams>): NetworkResponseV4<MemberV4Response> =
        service.authenticate(params).body(params.requestId)

    suspend fun sendStats(params: RequestParamsV4<StatsRequestParams>): NetworkResponseV4<List<Boolean>> =
        service.sendStats(params).body(params.requestId)

    suspend fun getCatalog(params: RequestParamsV4<CatalogRequestParams>): NetworkResponseV4<List<TitleV4Response>> =
        service.getCatalog(params).body(params.requestId)

    /** The rights of the device and member (method "get_rights"), or the issues they open ("get_compiled_rights"). */
    suspend fun getRights(params: RequestParamsV4<RightsRequestParams>): NetworkResponseV4<List<RightV4Response>> =
        service.getRights(params).body(params.requestId)

    suspend fun sendPushToken(params: RequestParamsV4<PushRequestParams>): NetworkResponseV4<String> =
        service.sendPushToken(params).body(params.requestId)

    /** The carousel document at url (a plain GET, not a JSON-RPC call). */
    suspend fun getCarousel(url: String): Response<CarouselResponse> = service.getCarousel(url)

    /**
     * Takes the parsed body of a successful reply first. Otherwise it reads the error body as a
     * NetworkResponseV4, and a parse failure or null becomes null via runCatching. Failing that,
     * it builds a reply from requestId and the HTTP status. For example, a 500 with an HTML body
     * fails to parse, so the result is Error(500, the status message). Reading the error body
     * consumes it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Response<NetworkResponseV4<T>>.body(requestId: String): NetworkResponseV4<T> =
        body() ?: errorBody()?.string()?.let { runCatching { gson.fromJson(it, NetworkResponseV4::class.java) as NetworkResponseV4<T>? }.getOrNull() }
        ?: NetworkResponseV4(requestId, null, NetworkResponseV4.Error(code(), message()))
}

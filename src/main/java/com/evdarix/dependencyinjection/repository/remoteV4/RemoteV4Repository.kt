/*
 * Wraps the v4 server's JSON-RPC calls in Rx types and relays operation events to listeners. Each
 * request configures APIV4RestClient and builds its params from the device id, the configuration's
 * auth param and its point of sale. It then blocks in runBlocking on the suspend call inside
 * fromCallable, so nothing runs until subscription, and the call runs on the subscribing thread. A
 * JSON-RPC error fails the Single with NetworkErrorResponseV4. Events go through notify, which
 * calls a copy of the listener list.
 */
package com.evdarix.dependencyinjection.repository.remoteV4

import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import com.evdarix.lib.mlkc.utilities.runOnUiThread
import com.evdarix.networking.v4.api.client.APIV4RestClient
import com.evdarix.networking.v4.configuration.IApiV4Configuration
import com.evdarix.networking.v4.createAuthParam
import com.evdarix.networking.v4.model.dto.base.NetworkErrorResponseV4
import com.evdarix.networking.v4.model.dto.base.NetworkResponseV4
import com.evdarix.networking.v4.model.dto.base.RequestParamsV4
import com.evdarix.networking.v4.model.dto.member.AuthenticateRequestParams
import com.evdarix.networking.v4.model.dto.rights.RightV4Response
import com.evdarix.networking.v4.model.dto.rights.RightsRequestParams
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import java.util.UUID

/**
 * The v4 server's operations, and the listeners told how each goes (on the main thread, in order).
 */
object RemoteV4Repository : IEventsRepository {

    /**
     * From notify the response is always null; error is set only by emitError, with status FAILED.
     */
    interface APIRequestListener {
        fun onRequestChangeListener(operation: KCOperation, status: KcOperationStatus, response: NetworkResponseV4<*>?, error: Throwable?)
    }

    val listeners: MutableList<APIRequestListener> = mutableListOf()

    override fun emitEvent(operation: KCOperation, status: KcOperationStatus): Completable =
        notify(operation, status, null)

    override fun emitError(operation: KCOperation, error: Throwable): Completable =
        notify(operation, KcOperationStatus.FAILED, error)

    /**
     * Each subscription notifies again; without a subscription nothing is sent.
     */
    private fun notify(operation: KCOperation, status: KcOperationStatus, error: Throwable?) = Completable.fromAction {
        // Iterating a copy lets a listener add or remove listeners during its callback.
        runOnUiThread { listeners.toList().forEach { it.onRequestChangeListener(operation, status, null, error) } }
    }

    /**
     * Authenticates a member by login and password (or subscriber number and an empty password).
     * Gives the member, its password encrypted; a JSON-RPC error fails with NetworkErrorResponseV4.
     */
    fun authenticateMember(apiConfiguration: IApiV4Configuration, login: String?, password: String?, kcContext: KCContext): Single<KCMember> =
        Single.fromCallable {
            // Configured on every call, since each call may pass a different configuration.
            APIV4RestClient.configure(apiConfiguration)
            // A missing device id or point of sale is sent as an empty string.
            val params = AuthenticateRequestParams(
                login, password, kcContext.settings.getDeviceId(kcContext) ?: "",
                apiConfiguration.createAuthParam(), apiConfiguration.kioskPointOfSaleMid ?: ""
            )
            // Each request gets a fresh UUID as its JSON-RPC id.
            val response = runBlocking { APIV4RestClient.authenticateMember(RequestParamsV4(UUID.randomUUID().toString(), "authenticate", params)) }
            response.error?.let { throw NetworkErrorResponseV4(it.code, it.message) }
            // A response with no error and no result also fails, with code 0.
            val value = response.result?.value ?: throw NetworkErrorResponseV4(0, "No member")
            KCMember().apply {
                mid = value.mid
                // Falls back to the login that was sent when the server gives none.
                this.login = value.login ?: login
                rawInfo = value.info?.toString()
                // A null password is encrypted as empty, as for a subscriber number login.
                encryptPassword(kcContext.androidContext, password ?: "")
            }
        }

    /** The raw rights of the device and of the connected member. */
    fun getUserRights(apiConfiguration: IApiV4Configuration, kcContext: KCContext): Single<List<RightV4Response>> =
        getRights("get_rights", apiConfiguration, kcContext)

    /** The rights of the device and of the connected member, compiled by the server into the issues they open. */
    fun getCompiledRights(apiConfiguration: IApiV4Configuration, kcContext: KCContext): Single<List<RightV4Response>> =
        getRights("get_compiled_rights", apiConfiguration, kcContext)

    private fun getRights(method: String, apiConfiguration: IApiV4Configuration, kcContext: KCContext) = Single.fromCallable {
        APIV4RestClient.configure(apiConfiguration)
        // The member mid is null when no main member is authenticated.
        val params = RightsRequestParams(
            kcContext.settings.getDeviceId(kcContext) ?: "", KCMember.getMainAuthenticatedMember()?.mid,
            apiConfiguration.createAuthParam(), apiConfiguration.kioskPointOfSaleMid ?: ""
        )
        val response = runBlocking { APIV4RestClient.getRights(RequestParamsV4(UUID.randomUUID().toString(), method, params)) }
        response.error?.let { throw NetworkErrorResponseV4(it.code, it.message) }
        // Unlike authentication, a missing result gives an empty list, not an error.
        response.result?.value ?: emptyList()
    }
}

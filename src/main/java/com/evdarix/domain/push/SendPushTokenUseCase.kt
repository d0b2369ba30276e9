/*
 * Registers a push token with the v4 API under the "register" method. It combines the token, the
 * sandbox flag and the app's package name with the device id, auth and point-of-sale values. A
 * throwable from the client call is logged and returned as an error response that carries the same
 * request id.
 */
package com.evdarix.domain.push

import android.util.Log
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.networking.IApiConfiguration
import com.evdarix.networking.v4.api.client.APIV4RestClient
import com.evdarix.networking.v4.createAuthParam
import com.evdarix.networking.v4.model.dto.base.NetworkResponseV4
import com.evdarix.networking.v4.model.dto.base.RequestParamsV4
import com.evdarix.networking.v4.model.dto.push.PushParams
import com.evdarix.networking.v4.model.dto.push.PushRequestParams
import java.util.UUID

class SendPushTokenUseCase {

    companion object {
        val logTag = SendPushTokenUseCase::class.java.simpleName
    }

    suspend fun sendToken(
        sandbox: Boolean,
        token: String,
        apiConfiguration: IApiConfiguration,
        kcContext: KCContext
    ): NetworkResponseV4<String> {
        val pos = apiConfiguration.kioskPointOfSaleMid ?: ""
        val auth = apiConfiguration.createAuthParam()

        // A null device id is sent as an empty string, as is a missing point-of-sale id.
        val deviceId = kcContext.settings.getDeviceId(kcContext) ?: ""

        // development carries the sandbox flag, and bundleId is the Android package name of the
        // running app.
        val pushParams = PushParams(
            development = sandbox,
            bundleId = kcContext.androidContext.packageName,
            token = token,
        )

        val requestParams = PushRequestParams(
            deviceId = deviceId,
            auth = auth,
            pos = pos,
            push = pushParams,
        )

        val requestId = UUID.randomUUID().toString()
        val params = RequestParamsV4(
            requestId = requestId,
            method = "register",
            requestParams = requestParams,
        )

        // Only the client call is inside the try. Failures while building the parameters above
        // propagate to the caller.
        return try {
            APIV4RestClient.sendPushToken(
                params = params
            )
        } catch (throwable: Throwable) {
            val errorMessage = throwable.message ?: throwable.toString()
            Log.e(logTag, errorMessage, throwable)

            NetworkResponseV4.fromError(requestId, throwable)
        }
    }
}

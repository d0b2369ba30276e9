package com.evdarix.dependencyinjection.repository.token

import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.networking.IApiConfiguration
import standin.PushService

/**
 * Registers the device's push token on the v4 server once: PushTokenTask runs on the library's
 * background thread and sets "sentTokenToServer" when the server took it.
 */
class PushRepository(
    val apiConfiguration: IApiConfiguration,
    val kcContext: KCContext,
    val sharedPreferences: SharedPreferences
) {
    /** A debuggable build registers its token as a development one. */
    val sandbox: Boolean
        get() = (kcContext.androidContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** Asks the push service for the token and sends it unless it was sent already. */
    fun start() = PushService.getToken { sendToken(it, false) }

    /** Schedules the registration of token; forceUpdate sends it even when one was sent already. */
    fun sendToken(token: String, forceUpdate: Boolean) {
        if (forceUpdate || !sharedPreferences.getBoolean("sentTokenToServer", false)) {
            kcContext.backgroundHandler.post(PushTokenTask(forceUpdate, token, this))
        }
    }
}

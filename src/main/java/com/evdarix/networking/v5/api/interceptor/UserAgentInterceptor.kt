/*
 * Sets the header on every request; header() replaces any User-Agent already present, giving for
 * example "App/1.0 (Android 13)".
 */
package com.evdarix.networking.v5.api.interceptor

import android.os.Build
import com.evdarix.lib.mlkc.config.IAppInfoConfiguration
import okhttp3.Interceptor
import okhttp3.Response

/** User-Agent: <app name>/<app version> (Android <release>). */
class UserAgentInterceptor(private val appInfoConfiguration: IAppInfoConfiguration) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("User-Agent", "${appInfoConfiguration.appName}/${appInfoConfiguration.appVersion} (Android ${Build.VERSION.RELEASE})")
            .build()
    )
}

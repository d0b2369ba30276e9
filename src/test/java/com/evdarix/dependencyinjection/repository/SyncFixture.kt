/*
 * Helpers the sync tests share. configure() replaces the app's configuration with one pointing at
 * the given test server, builds a new dependency module from it and marks the network online.
 * waitFor() polls a condition, and awaitBackground() blocks until the work already queued on the
 * library's background handler has run.
 */
package com.evdarix.dependencyinjection.repository

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.evdarix.dependencyinjection.DIModule
import com.evdarix.lib.mlkc.context.KCContextSettings
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.ApiServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Points the app at the stand-in server, with the given login method and library settings, online. */
fun ApiServer.configure(method: LoginMethod = LoginMethod.LOGIN_PASSWORD_V4, settings: KCContextSettings = KCContextSettings(paymentServiceProvider = "store")): DIModule {
    val app = RuntimeEnvironment.getApplication() as KSApplication
    val server = this
    app.appConfiguration = object : KSConfiguration(app) {
        override val v4BaseUrl = server.v4BaseUrl()
        override fun v5BaseUrl() = server.v5BaseUrl()
        override val loginMethod = method
        override fun contextSettings() = settings
        override fun feedSourceList() = listOf("https://localhost:${server.port()}/feeds/categories.json")
    }
    // The module takes the configuration when it is built, so it is rebuilt after the
    // configuration is replaced.
    app.dependencies = DIModule(app, app.appConfiguration)
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    // Robolectric's active network lacks the internet capability by default, so it is added here
    // for the app to see itself online.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
        .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    return app.dependencies
}

/** Waits (at most 10 s) until condition holds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // Checks every 20 ms and returns without failing on timeout, leaving the caller's assertions
    // to report it.
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
}

/** Waits until what was posted to the library's background thread so far has run. */
fun DIModule.awaitBackground() {
    val done = CountDownLatch(1)
    // The handler runs its queue in order, so this runnable fires only after the tasks posted
    // before it; tasks posted later are not awaited.
    kcContext.backgroundHandler.post { done.countDown() }
    done.await(10, TimeUnit.SECONDS)
}

/*
 * Checks that the push token is sent to the test server through its register method, and that
 * success is remembered in the default preferences under sentTokenToServer. start() builds a new
 * dependency module with only the v4 URL overridden. drain() blocks until the background handler
 * has run what was queued, after which the recorded register calls are read. The flag decides
 * whether a later start sends again, while sendToken with true sends anyway.
 */
package com.evdarix.dependencyinjection.repository.token

import androidx.preference.PreferenceManager
import com.evdarix.dependencyinjection.DIModule
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.core.KSRootActivity
import com.google.gson.JsonObject
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ApiServer

/** The push service's token is registered on the stand-in server once, from the kiosk's start. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val server = ApiServer.start(0, File("stubs"))
    private val app get() = RuntimeEnvironment.getApplication() as KSApplication
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(app)

    @After
    fun stop() = server.stop()

    private fun start(): PushRepository {
        app.appConfiguration = object : KSConfiguration(app) {
            override val v4BaseUrl = server.v4BaseUrl()
        }
        app.dependencies = DIModule(app, app.appConfiguration)
        return app.dependencies.pushRepository
    }

    /** Waits until the tasks scheduled on the library's background thread have run. */
    private fun PushRepository.drain() {
        val done = CountDownLatch(1)
        kcContext.backgroundHandler.post { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    private fun registers(): List<JsonObject> =
        server.received.filter { it["method"].asString == "register" }.map { it.getAsJsonObject("params") }

    @Test
    fun theTokenIsRegisteredOnce() {
        val push = start()
        Robolectric.buildActivity(KSRootActivity::class.java).setup()
        push.drain()
        val sent = registers().single().getAsJsonObject("push")
        assertEquals("standin-push-token", sent["token"].asString)
        assertEquals(app.packageName, sent["bundle_id"].asString)
        // The flag is written once the registration has succeeded.
        assertTrue(preferences.getBoolean("sentTokenToServer", false))

        // A second kiosk start sees the flag and sends nothing more.
        Robolectric.buildActivity(KSRootActivity::class.java).setup()
        push.drain()
        assertEquals(1, registers().size)
    }

    @Test
    fun aForcedUpdateSendsAgainWithTheSandboxFlagAsDevelopment() {
        // The flag is set up front, so only the forced update can cause a send.
        preferences.edit().putBoolean("sentTokenToServer", true).apply()
        val push = start()
        push.sendToken("new-token", true)
        push.drain()
        val sent = registers().single().getAsJsonObject("push")
        assertEquals("new-token", sent["token"].asString)
        assertEquals(push.sandbox, sent["development"].asBoolean)
        assertFalse(push.sandbox)
    }

    @Test
    fun aRefusedRegistrationIsNotMarkedSent() {
        app.appConfiguration = object : KSConfiguration(app) {
            override val v4BaseUrl = server.v4BaseUrl()
            // A wrong basic-auth value makes the server refuse the request, which is still
            // recorded as one register call.
            override val basicAuth = "wrong"
        }
        app.dependencies = DIModule(app, app.appConfiguration)
        val push = app.dependencies.pushRepository
        push.start()
        push.drain()
        assertEquals(1, registers().size)
        assertFalse(preferences.getBoolean("sentTokenToServer", false))
    }
}

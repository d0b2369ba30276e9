/*
 * Checks the statistics path of the kiosk. KSEvent values posted on KSRootActivity's event subject
 * end up as add_hits calls received by an ApiServer started from the stubs directory. Each test
 * instance starts its own server, and the @After method stops it. hits polls that server's
 * received calls until enough of them have arrived. The other tests check that a destroyed kiosk
 * activity can be garbage collected, and that KSStatsObserver stamps its tags with UTC time to the
 * minute.
 */
package com.evdarix.mlks.core.events

import com.evdarix.dependencyinjection.DIModule
import com.evdarix.lib.mlkc.model.KCIssue
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.core.events.observers.KSStatsObserver
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.gson.JsonObject
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.ApiServer

/** Reader events posted on the kiosk's bus reach the stand-in server as add_hits. */
@RunWith(RobolectricTestRunner::class)
class StatsTest {

    /**
     * Port 0 is handed to ApiServer.start. The URLs the tests use are read back from the server
     * instead of being built here.
     */
    private val server = ApiServer.start(0, File("stubs"))
    private val app get() = RuntimeEnvironment.getApplication() as KSApplication

    @After
    fun stop() = server.stop()

    /**
     * Polls every 20 ms for at most 10 s until at least count add_hits calls are received. It then
     * returns the params of all of them, even when fewer arrived, so the caller's indexing fails
     * on a timeout.
     */
    private fun hits(count: Int): List<JsonObject> {
        val end = System.currentTimeMillis() + 10_000
        while (server.received.count { it["method"].asString == "add_hits" } < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return server.received.filter { it["method"].asString == "add_hits" }.map { it.getAsJsonObject("params") }
    }

    @Test
    fun readerEventsAreSentWithoutTheMemberWhenConsentIsOff() {
        // The configuration must be replaced before DIModule is rebuilt, so the dependencies send
        // to this server.
        app.appConfiguration = object : KSConfiguration(app) {
            override val v4BaseUrl = server.v4BaseUrl()
            override fun isConsentEnabled() = true
        }
        app.dependencies = DIModule(app, app.appConfiguration)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network gets the INTERNET capability, so the app sees a usable connection
        // under Robolectric.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // blockingAwait makes sure the member is stored before the activity starts and its
        // observers read it.
        app.dependencies.memberStore.saveConnectedMember(KCMember().apply { mid = "member-1" }).blockingAwait()
        val controller = Robolectric.buildActivity(KSRootActivity::class.java).setup()
        val events = controller.get().getKSEvents()
        val release = KCIssueRelease().apply { format = "pdf"; parentIssue = KCIssue().apply { mid = "issue-1" } }
        // Events are pushed straight onto the subject with onNext, without opening a reader. The
        // release carries the pdf format and a parent issue mid.
        events.onNext(KSEvent(KSEvent.Event.READER_MOVE_TO_PAGE, mapOf("release" to release, "page" to 3)))
        events.onNext(KSEvent(KSEvent.Event.READER_OPEN_ARTICLE, mapOf("release" to release, "article" to mapOf("mid" to "article-2"))))
        // The hits are only awaited after the kiosk has been paused and stopped.
        controller.pause().stop()

        val first = hits(1).last()
        assertTrue(first["member_id"] == null)
        // Only tags that carry tag3 are kept. Each is read as tag1 and tag3 joined by a colon, so
        // page move 3 must appear as READER_READ_PAGE with 3, followed by the article's mid.
        val tags = first.getAsJsonArray("tags").map { it.asJsonObject }.filter { it.has("tag3") }
        assertEquals(listOf("READER_READ_PAGE:3", "READER_READ_ARTICLE:article-2"), tags.map { it["tag1"].asString + ":" + it["tag3"].asString })
        assertEquals(app.packageName, first["app_id"].asString)

    }

    @Test
    fun aDestroyedKioskIsLetGo() {
        // Only a WeakReference holds the destroyed activity, so the test itself does not keep it
        // reachable.
        val kiosk = WeakReference(Robolectric.buildActivity(KSRootActivity::class.java).setup().pause().stop().destroy().get())
        shadowOf(Looper.getMainLooper()).idle()
        // Requests a collection up to 20 times, 50 ms apart, and stops once the reference is
        // cleared. Anything still holding the activity makes the final check fail.
        repeat(20) { if (kiosk.get() != null) { System.gc(); Thread.sleep(50) } }
        assertTrue(kiosk.get() == null)
    }

    @Test
    fun statsTimeIsUtcMinutesWithALiteralZ() {
        val zone = TimeZone.getDefault()
        // The default zone is JVM-wide, so it is set to a non-UTC zone here and restored in
        // finally for the tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val before = utc.format(Date())
            val observer = KSStatsObserver(Robolectric.buildActivity(KSRootActivity::class.java).setup().get())
            observer.addStats("T", null, null, null)
            // The tag's time is accepted if it matches the formatted UTC minute before or after
            // the call, which covers a minute boundary crossed during the call.
            assertTrue(observer.statsTags.single().time in setOf(before, utc.format(Date())))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}

/*
 * Runs the background sync's catalog refresh against the test server and reads back what it stored
 * in Realm. refresh() configures the app with the given library settings, starts the refresh,
 * waits for its last-refresh time and then drains the background handler, so the stored titles,
 * versions, issues and releases can be read at once. Carousels and lazily fetched issues are
 * polled for separately. The server's recorded calls show which catalog views and parameters were
 * requested.
 */
package com.evdarix.dependencyinjection.repository.catalog

import com.evdarix.dependencyinjection.DIModule
import com.evdarix.dependencyinjection.repository.awaitBackground
import com.evdarix.dependencyinjection.repository.configure
import com.evdarix.dependencyinjection.repository.waitFor
import com.evdarix.lib.mlkc.context.KCContextSettings
import com.evdarix.lib.mlkc.model.KCIssue
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.lib.mlkc.model.KCTitle
import com.evdarix.lib.mlkc.model.KCVersion
import com.evdarix.lib.mlkc.model.carousel.KCCarousel
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.mlks.core.KSRootActivity
import io.realm.Realm
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ApiServer
import standin.Billing

/** The background sync's catalog and contents refresh against the stand-in server (stubs/server/catalog.json). */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    private val server = ApiServer.start(0, File("stubs"))
    private val realm: Realm get() = Utils.getRealmInstance()

    @After
    fun stop() {
        server.stop()
        // The purchase list outlives the test instance, so it is emptied to keep one test's
        // purchases out of the next.
        Billing.purchases.clear()
    }

    /**
     * Sorting on order makes the assertions check the order in which the objects are stored, not
     * only their presence.
     */
    private fun <T : io.realm.RealmObject> mids(clazz: Class<T>) =
        realm.where(clazz).sort("order").findAll().map { io.realm.Realm.valueOf(it, "mid") }

    /** Runs the background sync's catalog and contents refresh until it sets its last-refresh time. */
    private fun refresh(settings: KCContextSettings): DIModule {
        val dependencies = server.configure(settings = settings)
        dependencies.refreshRepository.refreshCatalogAndContent()
        waitFor { dependencies.refreshRepository.lastRefresh > 0 }
        // A set last-refresh time alone would not ensure that the work the refresh posted to the
        // background thread has finished.
        dependencies.awaitBackground()
        return dependencies
    }

    @Test
    fun refreshStoresTheCatalogAndPurchasesThenCarouselsAndFeeds() {
        // Bought before the refresh, so issue-3 comes out as PURCHASED.
        Billing.purchases.add("weekly.issue3")
        val carousel = "https://localhost:${server.port()}/carousel/home.json"
        val dependencies = refresh(KCContextSettings(carouselSourceUrls = setOf(carousel), paymentServiceProvider = "store"))
        assertTrue(dependencies.refreshRepository.lastRefresh > 0 && !dependencies.refreshRepository.canRefresh())
        assertEquals(listOf("title-1", "title-2"), mids(KCTitle::class.java))
        assertEquals(listOf("version-1", "version-2"), mids(KCVersion::class.java))
        assertEquals(listOf("issue-1", "issue-2", "issue-3"), mids(KCIssue::class.java))
        val releases = realm.where(KCIssueRelease::class.java).sort("order").findAll()
        // Each release is written as its mid, its parent issue's mid and its kind. Plain releases
        // have a null kind, and add-ins and previews come after the release of their own issue.
        assertEquals(listOf("release-1:issue-1:null", "addin-1:issue-1:add-in", "release-2:issue-2:null", "preview-2:issue-2:preview", "release-3:issue-3:null"),
            releases.map { "${it.mid}:${it.parentIssue!!.mid}:${it.kind}" })
        val status = realm.where(KCIssue::class.java).findAll().associate { it.mid to it.status }
        assertEquals(mapOf("issue-1" to "FREE", "issue-2" to "PAID", "issue-3" to "PURCHASED"), status)
        // Exactly one catalog call is expected; its psp array carries the single provider from the
        // settings.
        val call = server.received.single { it["service"].asString == "catalog" }.getAsJsonObject("params")
        assertEquals("issue", call["view"].asString)
        assertEquals("store", call["psp"].asJsonArray.single().asString)
        // The carousel may not be stored yet when refresh() returns, so it is polled for.
        waitFor { realm.where(KCCarousel::class.java).count() == 1L }
        assertEquals(carousel, realm.where(KCCarousel::class.java).findFirst()!!.sourceUrl)
        assertEquals(listOf("Headlines", "Sport"), realm.where(KCFeed::class.java).sort("position").findAll().map { it.title })
    }

    @Test
    fun theKioskStartedOnlineSyncsTheCatalog() {
        server.configure()
        val kiosk = Robolectric.buildActivity(KSRootActivity::class.java).setup()
        // Starting the kiosk starts the sync in the background, so the poll waits until both
        // titles are stored.
        waitFor { mids(KCTitle::class.java).size == 2 }
        assertEquals(listOf("title-1", "title-2"), mids(KCTitle::class.java))
        kiosk.pause().stop().destroy()
    }

    @Test
    fun lazyLoadingKeepsTheStoredIssuesAndFetchesEachVersionsOwn() {
        // Stored before the refresh, to check that lazy loading leaves an existing issue in place.
        realm.executeTransaction { it.createObject(KCIssue::class.java).mid = "kept" }
        refresh(KCContextSettings(isLazyLoading = true, issuesByVersionFromRemoteCatalog = 1, paymentServiceProvider = "store"))
        assertEquals(listOf("title-1", "title-2"), mids(KCTitle::class.java))
        val calls = server.received.filter { it["service"].asString == "catalog" }.map { it.getAsJsonObject("params") }
        assertEquals("version", calls.first()["view"].asString)
        // The first catalog call asks for versions only and sends no limit.
        assertTrue(!calls.first().has("limit"))
        // Then the versions the user reads (each title's first) get their issues, one each here.
        waitFor { mids(KCIssue::class.java).size == 3 }
        assertEquals(setOf("kept", "issue-1", "issue-3"), mids(KCIssue::class.java).toSet())
        // Each call after the first names one version; sorting removes any dependence on the order
        // in which they were made.
        assertEquals(listOf("version-1", "version-2"),
            server.received.filter { it["service"].asString == "catalog" }.drop(1).map { it.getAsJsonObject("params")["version"].asString }.sorted())
    }
}

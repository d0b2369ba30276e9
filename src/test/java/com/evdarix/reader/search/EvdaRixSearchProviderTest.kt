/*
 * Runs EvdaRixSearchProvider against an ApiServer that serves the stubs folder, taking the point
 * of sale, basic auth and business from the server's settings. The provider is built on the sample
 * issue's ID and data source and points at the server's v4 base URL. The search reports its result
 * asynchronously. The search helper therefore polls for up to ten seconds and idles Robolectric's
 * main looper each time, so callbacks posted there can run. Each test instance starts its own
 * server, and the After method stops it.
 */
package com.evdarix.reader.search

import android.os.Looper
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.search.model.SearchResponse
import com.evdarix.reader.XmlPdfReaderDataSource
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/** In-issue search through the v4 light_search call, answered by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EvdaRixSearchProviderTest {

    /**
     * Port 0 lets the system choose a free port.
     */
    private val server = ApiServer.start(0, File("stubs"))
    private val settings = server.settings
    private val dataSource = XmlPdfReaderDataSource(ReaderSettings())
        .apply { init(RuntimeEnvironment.getApplication(), "stubs/issues/sample") }

    @After
    fun stop() = server.stop()

    /**
     * basicAuth defaults to the value the server accepts; a test passes another value to make the
     * call fail.
     */
    private fun search(text: String, basicAuth: String = settings["basic_auth"].asString): Result<SearchResponse> {
        val provider = EvdaRixSearchProvider(
            settings["point_of_sale"].asString, basicAuth, settings["business"].asString,
            dataSource.getIssueID()!!, dataSource, server.v4BaseUrl()
        )
        var result: Result<SearchResponse>? = null
        provider.search(text) { result = it }
        val end = System.currentTimeMillis() + 10_000
        // Sleeps 20 ms at a time and then runs the main looper's pending tasks, because the result
        // callback may be posted there.
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If no result arrived within 10 s, result!! throws and fails the test.
        return result!!
    }

    @Test
    fun findsTheArticlesWhoseTitleOrAbstractHoldTheText() {
        val response = search("budget").getOrThrow()
        assertEquals(listOf("City budget approved"), response.items.map { it.article.title })
        // The first highlight wraps the matched word in an em element with the highlight class.
        assertEquals("City <em class=\"highlight\">budget</em> approved", response.items[0].highlights[0])
        assertEquals("budget", response.suggestions[0])
        assertTrue(search("nothing like it").getOrThrow().items.isEmpty())
    }

    @Test
    fun wrongCredentialsFail() {
        assertTrue(search("budget", basicAuth = "wrong").isFailure)
        // server.received records the requests; even with the wrong credentials, the last one was
        // a light_search call.
        assertEquals("light_search", server.received.last()["method"].asString)
    }
}

/*
 * Stores carousels fetched from the documents named in the configuration and reads them back
 * through observeCarousel(). refresh() installs a configuration listing the given URLs and
 * rebuilds the dependencies. It then runs the refresh to completion with runBlocking, passing the
 * URLs as they reach the library's context settings.
 */
package com.evdarix.domain.carousel

import com.evdarix.dependencyinjection.DIModule
import com.evdarix.lib.mlkc.model.carousel.KCCarousel
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSApplication
import io.realm.RealmResults
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ApiServer

/** Carousels from the configured documents on the stand-in server, stored and observed. */
@RunWith(RobolectricTestRunner::class)
class CarouselTest {

    private val server = ApiServer.start(0, File("stubs"))
    private val app get() = RuntimeEnvironment.getApplication() as KSApplication
    private val home get() = "https://localhost:${server.port()}/carousel/home.json"

    @After
    fun stop() = server.stop()

    private fun refresh(vararg urls: String) {
        app.appConfiguration = object : KSConfiguration(app) {
            override val v4BaseUrl = server.v4BaseUrl()
            override fun carouselSourceUrls() = urls.toSet()
        }
        app.dependencies = DIModule(app, app.appConfiguration)
        runBlocking { GetCarouselUseCase().refreshCarousels(app.dependencies.kcContext.settings.carouselSourceUrls) }
    }

    @Test
    fun refreshStoresTheSlidesAndObserveCarouselDeliversThem() {
        refresh(home)
        var seen: RealmResults<KCCarousel>? = null
        // The assertion on the next line relies on the observer being called with the current
        // results as soon as it subscribes.
        GetCarouselUseCase().observeCarousel().observeForever { seen = it }
        val carousel = seen!!.single()
        assertEquals(home, carousel.sourceUrl)
        assertEquals(listOf("issue:sample-1", "https://media.example/offers"), carousel.slides!!.map { it.action })
        val first = carousel.slides!![0]
        assertEquals("https://media.example/carousel/1-large-front.png", first.largeScreenForegroundUrl)
        assertEquals("https://media.example/carousel/1-small-back.png", first.smallScreenBackgroundUrl)
        // The second slide has no small-screen foreground image, stored as null.
        assertNull(carousel.slides!![1].smallScreenForegroundUrl)
    }

    @Test
    fun aNewRefreshReplacesTheSlidesAndAMissingDocumentStoresNothing() {
        refresh(home)
        // A second refresh with the same document and an absent one still leaves a single carousel
        // with two slides. Its slides replace those of the first refresh rather than adding to
        // them, and the absent document adds nothing.
        refresh(home, "https://localhost:${server.port()}/carousel/missing.json")
        var seen: RealmResults<KCCarousel>? = null
        GetCarouselUseCase().observeCarousel().observeForever { seen = it }
        assertEquals(listOf(home), seen!!.map { it.sourceUrl })
        assertEquals(2, seen!!.single().slides!!.size)
    }
}

/*
 * Holds what one reader run shares: the product repository, settings, an optional listener and
 * search provider, and a page renderer built lazily. Creating a session scales every
 * ArticleImageType to the screen density. Calling close notifies the listener and then releases
 * the renderer.
 */
package com.evdarix.onereader.data.session

import android.content.Context
import page.cache.PageRenderer
import page.cache.PdfPageRepository
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.repository.ProductRepository
import app.reader.pages.PageStateStore
import app.reader.pages.QueuedPageStore

class ReaderSession(
    context: Context,
    val productRepository: ProductRepository,
    val readerSettings: ReaderSettings = ReaderSettings(),
    val readerListener: ReaderListener? = null,
    val searchProvider: SearchProvider? = null
) {

    /**
     * Built on first access, using a PageStateStore for a single-PDF product and a QueuedPageStore
     * otherwise.
     */
    internal val assetsRepository: PageRenderer by lazy {
        PdfPageRepository(
            context,
            this.readerSettings,
            this.productRepository,
            if (this.productRepository.isSinglePDF()) PageStateStore() else QueuedPageStore()
        )
    }

    init {
        // Scale the article image sizes to the screen density
        val density = context.resources.displayMetrics.density
        ArticleImageType.values().forEach { type -> type.applyDensity(density) }
    }

    /**
     * If nothing has read assetsRepository yet, release first forces the lazy renderer to be
     * built.
     */
    fun close() {
        readerListener?.onCloseButtonClickListener()
        assetsRepository.release()
    }
}

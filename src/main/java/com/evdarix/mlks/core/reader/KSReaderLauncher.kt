package com.evdarix.mlks.core.reader

import android.content.Intent
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.core.events.KSEvent
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.repository.ProductRepository
import com.evdarix.reader.XmlPdfReaderDataSource
import com.evdarix.reader.search.EvdaRixSearchProvider

/**
 * Opens a downloaded release in the page reader at a page (replacing a reader already open):
 * its content folder as the data source, its articles with the kiosk's bookmarks, the issue
 * search on the configured API, and the kiosk's listener for the reader's events.
 */
fun KSRootActivity.openReader(release: KCIssueRelease, page: Int = 1) {
    val configuration = appConfiguration
    val settings = configuration.readerSettings().apply { targetPageNumber = page }
    val dataSource = XmlPdfReaderDataSource(settings).apply { init(this@openReader, release.localPath!!) }
    val searchProvider = EvdaRixSearchProvider(
        configuration.kioskPointOfSaleMid, configuration.basicAuth, configuration.businessMid,
        release.parentIssue?.mid.orEmpty(), dataSource, configuration.v4BaseUrl
    )
    val listener = KSReaderListener(this, settings, release)
    val articles = object : ProductRepository by dataSource {
        override fun getAllArticles(onSuccessListener: (articles: List<IArticle>) -> Unit, onErrorListener: (ReaderError) -> Unit) =
            dataSource.getAllArticles({ onSuccessListener(it.onEach(listener::markBookmark)) }, onErrorListener)
        override fun getArticle(mid: String) = dataSource.getArticle(mid)?.also(listener::markBookmark)
    }
    getKSEvents().onNext(KSEvent(KSEvent.Event.CORE_PRESENT_READER, hashMapOf<String, Any>("release" to release)))
    onReaderActivityStarted()
    startActivity(OneReaderActivity.newIntent(this, settings, articles, listener, searchProvider).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
}

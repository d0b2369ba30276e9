package com.evdarix.mlks.core.reader

import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.core.events.KSEvent
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import com.evdarix.reader.search.EvdaRixSearchProvider

/**
 * Opens a downloaded release in the page reader: its content folder as the data source, the
 * issue search on the configured API, and the kiosk's listener for the reader's events.
 */
fun KSRootActivity.openReader(release: KCIssueRelease) {
    val configuration = appConfiguration
    val settings = configuration.readerSettings()
    val dataSource = XmlPdfReaderDataSource(settings).apply { init(this@openReader, release.localPath!!) }
    val searchProvider = EvdaRixSearchProvider(
        configuration.kioskPointOfSaleMid, configuration.basicAuth, configuration.businessMid,
        release.parentIssue?.mid.orEmpty(), dataSource, configuration.v4BaseUrl
    )
    val listener = KSReaderListener(getKSEvents(), configuration, release)
    getKSEvents().onNext(KSEvent(KSEvent.Event.CORE_PRESENT_READER, hashMapOf<String, Any>("release" to release)))
    onReaderActivityStarted()
    startActivity(OneReaderActivity.newIntent(this, settings, dataSource, listener, searchProvider))
}

package com.evdarix.mlks.core.reader

import android.app.Activity
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.events.KSEvent
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.session.ReaderListener
import io.reactivex.subjects.PublishSubject

/**
 * The kiosk's reader listener: each reader callback is published as its KSEvent with the release
 * read; the reader's questions are answered from the configuration.
 */
class KSReaderListener(
    private val events: PublishSubject<KSEvent>,
    private val configuration: KSConfiguration,
    private val release: KCIssueRelease
) : ReaderListener {

    private fun post(event: KSEvent.Event, vararg infos: Pair<String, Any?>) =
        events.onNext(KSEvent(event, hashMapOf<String, Any?>("release" to release).apply { putAll(infos) }))

    private fun IArticle.info() = mapOf("mid" to id)

    override fun onIssuePageRead(page: Int, fromArticles: Boolean) = post(KSEvent.Event.READER_MOVE_TO_PAGE, "page" to page)

    override fun onEnrichmentClicked(box: Box) = when (box) {
        is ExternalLinkBox -> post(KSEvent.Event.READER_OPEN_LINK, "link" to box.url)
        is InternalVideoBox -> post(KSEvent.Event.READER_OPEN_VIDEO, "video" to box.videoUri.toString())
        is SlideShowBox -> post(KSEvent.Event.READER_OPEN_SLIDESHOW, "slideshow" to box.title)
        is HTMLBox -> post(KSEvent.Event.READER_OPEN_HTML5, "html" to box.url)
        else -> Unit
    }

    override fun onArticlesOpened(article: IArticle) = post(KSEvent.Event.READER_OPEN_ARTICLE, "article" to article.info())

    override fun onArticleChange(article: IArticle) = post(KSEvent.Event.READER_SWIPE_ARTICLE, "article" to article.info())

    override fun onShareClicked(article: IArticle) = post(KSEvent.Event.ArticleShared, "article" to article.info())

    override fun onTextToPlayStateChanged(article: IArticle, state: TextToPlayState) {
        if (state == TextToPlayState.STARTED) post(KSEvent.Event.TTS_STARTED, "article" to article.info())
    }

    override fun articleReaderSettingUpdated(displayMode: DisplayMode, textSize: Int, lineSpacing: Int) =
        post(KSEvent.Event.ArticleReaderSettingUpdated, "displayMode" to displayMode, "textSize" to textSize, "lineSpacing" to lineSpacing)

    override fun externalLinkClicked(url: String) = post(KSEvent.Event.READER_OPEN_LINK, "link" to url)

    override fun onCloseButtonClickListener() = post(KSEvent.Event.READER_CLOSE)

    override fun canOpenTutorials(): Boolean = configuration.readerTutorialEnabled()

    override fun shouldOpenArticle(activity: Activity, article: IArticle): Boolean = configuration.readerArticlesEnabled()
}

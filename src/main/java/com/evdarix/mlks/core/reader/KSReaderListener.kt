/*
 * Joins the page reader to the kiosk for one opened release. The launcher builds one listener per
 * release, routes the article repository through markBookmark so each article carries its stored
 * state, and passes the listener to the reader activity. Every event goes through post, which puts
 * the release in the map before the callback's own pairs. Bookmark state lives in one private
 * preferences file, as a string set keyed by the parent issue's mid, and is read again on every
 * call.
 */
package com.evdarix.mlks.core.reader

import android.app.Activity
import android.content.Context
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.mlks.core.KSRootActivity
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
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.repository.BaseListener

/**
 * The kiosk's reader listener: each reader callback is published as its KSEvent with the release
 * read; the reader's questions are answered from the configuration. Shares go through the
 * configuration's chooser, bookmarks are kept as the article ids of each issue, and the parent
 * issue opens the page reader at its page.
 */
class KSReaderListener(
    private val rootActivity: KSRootActivity,
    private val settings: ReaderSettings,
    private val release: KCIssueRelease
) : ReaderListener {

    /**
     * The root activity's event stream; post pushes each reader event onto it with onNext.
     */
    private val events = rootActivity.getKSEvents()
    private val configuration = rootActivity.appConfiguration
    /**
     * One file for all issues; each issue's bookmarked article ids are a string set stored under
     * issueMid.
     */
    private val bookmarks = rootActivity.getSharedPreferences("ks_reader_bookmarks", Context.MODE_PRIVATE)
    /**
     * Key of this release's bookmark set; releases without a parent issue all fall back to one
     * shared key.
     */
    private val issueMid = release.parentIssue?.mid.orEmpty()

    /**
     * A missing set reads as an empty one, so an issue never bookmarked gives no marks rather than
     * null.
     */
    private fun bookmarked() = bookmarks.getStringSet(issueMid, null).orEmpty()

    /** Gives the article its kept bookmark state. */
    fun markBookmark(article: IArticle) {
        // Reads preferences on each call, so marking a whole article list does one lookup per
        // article.
        article.isBookmarked = article.id in bookmarked()
    }

    /**
     * The release goes in first and the callback's pairs are added after it, so a pair with the
     * same key would replace it.
     */
    private fun post(event: KSEvent.Event, vararg infos: Pair<String, Any?>) =
        events.onNext(KSEvent(event, hashMapOf<String, Any?>("release" to release).apply { putAll(infos) }))

    /**
     * Events carry only the article id, under "mid".
     */
    private fun IArticle.info() = mapOf("mid" to id)

    /**
     * fromArticles is not used; only the page number reaches the event.
     */
    override fun onIssuePageRead(page: Int, fromArticles: Boolean) = post(KSEvent.Event.READER_MOVE_TO_PAGE, "page" to page)

    /**
     * Box types other than these four post nothing; the else branch keeps the when usable as an
     * expression.
     */
    override fun onEnrichmentClicked(box: Box) = when (box) {
        is ExternalLinkBox -> post(KSEvent.Event.READER_OPEN_LINK, "link" to box.url)
        is InternalVideoBox -> post(KSEvent.Event.READER_OPEN_VIDEO, "video" to box.videoUri.toString())
        is SlideShowBox -> post(KSEvent.Event.READER_OPEN_SLIDESHOW, "slideshow" to box.title)
        is HTMLBox -> post(KSEvent.Event.READER_OPEN_HTML5, "html" to box.url)
        else -> Unit
    }

    override fun onArticlesOpened(article: IArticle) = post(KSEvent.Event.READER_OPEN_ARTICLE, "article" to article.info())

    override fun onArticleChange(article: IArticle) = post(KSEvent.Event.READER_SWIPE_ARTICLE, "article" to article.info())

    override fun onShareClicked(article: IArticle) {
        // The event is posted before the share chooser opens.
        post(KSEvent.Event.ArticleShared, "article" to article.info())
        // Without a share URL in the settings, the article title is shared as both subject and
        // text.
        configuration.share(rootActivity, article.title, settings.shareUrl ?: article.title)
    }

    /**
     * Toggles the bookmark. With {a} stored, a click on b sets marked to true and stores {a, b},
     * and a later click on a stores {b}.
     */
    override fun onArticleBookMarkClicked(article: IArticle, fromArticles: Boolean, listener: BaseListener<Boolean>) {
        val ids = bookmarked()
        val marked = article.id !in ids
        // ids + id and ids - id build new sets, so the set returned by preferences is never
        // changed in place; apply saves in the background, but later reads see the new set at
        // once.
        bookmarks.edit().putStringSet(issueMid, if (marked) ids + article.id else ids - article.id).apply()
        // The reader gets the new state: true when just bookmarked.
        listener.onSuccessListener(marked)
    }

    /**
     * Reopens the same release at the issue's page, or page 1; the launcher's CLEAR_TOP replaces
     * the reader already open.
     */
    override fun onOpenIssue(issue: ArticleParentIssueModel) = rootActivity.openReader(release, issue.page ?: 1)

    override fun onTextToPlayStateChanged(article: IArticle, state: TextToPlayState) {
        // Only the STARTED state posts an event; other text-to-play states are ignored.
        if (state == TextToPlayState.STARTED) post(KSEvent.Event.TTS_STARTED, "article" to article.info())
    }

    override fun articleReaderSettingUpdated(displayMode: DisplayMode, textSize: Int, lineSpacing: Int) =
        post(KSEvent.Event.ArticleReaderSettingUpdated, "displayMode" to displayMode, "textSize" to textSize, "lineSpacing" to lineSpacing)

    override fun externalLinkClicked(url: String) = post(KSEvent.Event.READER_OPEN_LINK, "link" to url)

    override fun onCloseButtonClickListener() = post(KSEvent.Event.READER_CLOSE)

    override fun canOpenTutorials(): Boolean = configuration.readerTutorialEnabled()

    /**
     * The activity and article are not used; the configuration alone decides for every article.
     */
    override fun shouldOpenArticle(activity: Activity, article: IArticle): Boolean = configuration.readerArticlesEnabled()
}

/*
 * Reports the reader's events to the host (reading, navigation, enrichment taps, articles,
 * sharing, settings, close) and asks it two yes/no questions. Every method has a body, so none
 * must be implemented.
 */
package com.evdarix.onereader.data.session

import android.app.Activity
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.repository.BaseListener

/**
 * Reader events for the host app, which implements what it needs. Questions answer false by
 * default, so articles and tutorials stay closed unless the host allows them.
 */
interface ReaderListener {
    fun onIssueRead() {}
    fun onIssuePageRead(page: Int, fromArticles: Boolean) {}
    fun onEnrichmentClicked(box: Box) {}
    fun onMiniSummaryOpened() {}
    fun onSummaryOpened(fromArticles: Boolean) {}
    fun onArticlesOpened(article: IArticle) {}
    fun onArticleChange(article: IArticle) {}
    /**
     * The host's answer comes back through listener rather than a return value, so it may arrive
     * after this method returns.
     */
    fun onArticleBookMarkClicked(article: IArticle, fromArticles: Boolean, listener: BaseListener<Boolean>) {}
    fun onShareClicked(article: IArticle) {}
    fun onOpenIssue(issue: ArticleParentIssueModel) {}
    fun onTextToPlayStateChanged(article: IArticle, state: TextToPlayState) {}
    /**
     * Carries all three reader settings in one call.
     */
    fun articleReaderSettingUpdated(displayMode: DisplayMode, textSize: Int, lineSpacing: Int) {}
    fun externalLinkClicked(url: String) {}
    fun canOpenTutorials(): Boolean = false
    /**
     * Gets the current activity so the host can use it before answering.
     */
    fun shouldOpenArticle(activity: Activity, article: IArticle): Boolean = false
    fun onCloseButtonClickListener() {}
}

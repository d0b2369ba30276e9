/*
 * Declares how a news-feed article page is built from the root activity and the article: the full
 * HTML, its CSS and extra stylesheets, header, body, body text and image, footer and subscription
 * block.
 */
package com.evdarix.mlks.config.feed

import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.mlks.core.KSRootActivity

/**
 * Builds the HTML of a news-feed article. The sign-in and sign-up listeners replace the article
 * page's own actions when given.
 */
interface IArticleFeedConfiguration {
    fun getArticleHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String
    fun getArticleCss(rootActivity: KSRootActivity, article: KCFeedArticle): String
    fun getAdditionalCSSFiles(rootActivity: KSRootActivity, article: KCFeedArticle): String
    fun getArticleHeaderHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String
    fun getArticleBodyHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String
    fun getArticleBodyContentHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String
    fun getArticleBodyImageHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String
    fun getArticleFooterHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String
    fun getSubscriptionBlockBody(rootActivity: KSRootActivity, article: KCFeedArticle): String
    /**
     * Default methods return null, so an implementation needs to give only the listeners it
     * handles.
     */
    fun onSignInClickListener(rootActivity: KSRootActivity): (() -> Unit)? = null
    fun onSignUpClickListener(rootActivity: KSRootActivity): (() -> Unit)? = null
}

/*
 * Builds the complete HTML page that a WebView shows for one feed article. Colors, date text,
 * kiosk title and extra templates come from the root activity's app configuration. getArticleHtml
 * is the entry point: it puts the stylesheet, extra CSS references and header into the head, and
 * wraps the body from getArticleBodyHtml and the footer in one ml-article div. The body is stacked
 * in a fixed order: title block, one media block, content, a subscription prompt and a user-info
 * template. Plain text fields such as titles and URLs pass through TextUtils.htmlEncode, while
 * article content is inserted as markup so its own tags render.
 */
package com.evdarix.mlks.config.feed

import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.mlks.R
import com.evdarix.mlks.core.KSRootActivity
import android.text.TextUtils
import java.text.DateFormat

/**
 * Each hook returns an HTML or CSS fragment, and an empty string leaves that piece out. A subclass
 * can therefore replace any section by overriding one method while getArticleHtml keeps the page
 * layout.
 */
open class DefaultArticleFeedConfiguration : IArticleFeedConfiguration {

    /**
     * Long date with medium time in the device's default locale. java.text.DateFormat is not
     * synchronized, so sharing this instance across threads would need outside locking.
     */
    val dateFormat: DateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM)

    /**
     * Produces the surtitle, title and date stack. The title div is always emitted, while the
     * surtitle and date divs appear only when the article has those values, so a null article
     * yields just an empty title div.
     */
    fun buildTitleBlockHtml(rootActivity: KSRootActivity, article: KCFeedArticle?): String {
        // Each color is nullable and, when present, becomes a CSS color declaration through
        // toHexColor.
        val surtitleColor = rootActivity.appConfiguration.rssSurtitleColor(rootActivity)
        val titleColor = rootActivity.appConfiguration.rssTitleColor(rootActivity)
        val dateColor = rootActivity.appConfiguration.rssDateColor(rootActivity)

        val surtitleStyle = listOf(
            surtitleColor?.let { "color: ${it.toHexColor()};" },
        )

        val titleStyle = listOf(
            titleColor?.let { "color: ${it.toHexColor()};" }
        )

        val dateStyle = listOf(
            dateColor?.let { "color: ${it.toHexColor()};" }
        )

        // The surtitle text is HTML-encoded before insertion; when the article or its surtitle is
        // null, this part becomes an empty string.
        val articleSurtitle = article?.surtitle?.let {
            """
            <div id="ml-surtitle">
                <font style="${surtitleStyle.joinToString(" ")}">${TextUtils.htmlEncode(it)}</font>
            </div>
            """
        } ?: ""

        // The block is shown only when publicationDate is set, but its text comes from
        // rssItemDateText given the whole article, not from the date value itself.
        val articleDate = article?.publicationDate?.let {
            """
            <div id="ml-date">
                <font style="${dateStyle.joinToString(" ")}">${rootActivity.appConfiguration.rssItemDateText(rootActivity, article)}</font>
            </div>
            """
        } ?: ""

        return """
            $articleSurtitle
            <div id="ml-title">
                <font style="${titleStyle.joinToString(" ")}">${article?.title?.let { TextUtils.htmlEncode(it) } ?: ""}</font>
            </div>
            $articleDate
        """.trimIndent()
    }

    /**
     * Wraps the article text in the ml-content div, whose CSS forces embedded images, figures and
     * iframes to full width. For example, content "" with abs "Short summary" becomes <p>Short
     * summary</p>, and null content with null abs becomes an empty paragraph.
     */
    override fun getArticleBodyContentHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        val abstractColor = rootActivity.appConfiguration.rssAbstractColor(rootActivity)
        val contentStyle = abstractColor
            ?.let { "color: ${abstractColor.toHexColor()};" }
        // Falls back to the abstract when the content is missing or empty
        val articleContent = article.content
            ?.takeIf { it.isNotEmpty() } ?: ("<p>" + (article.abs ?: "") + "</p>")

        return """
            <div id="ml-content" style="${contentStyle}">
                $articleContent
            </div>
        """.trimIndent()
    }

    /**
     * Page order is: title block, an audio player when audioUrl is set, then either a video player
     * or the image block, then content, the subscription prompt and finally the raw user-info
     * template. When videoUrl is set, the image block is skipped and rawImageUrl becomes the
     * video's poster instead, so an article never shows both.
     */
    override fun getArticleBodyHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        return """
            ${buildTitleBlockHtml(
                rootActivity,
                article
            )}
            ${article.audioUrl
            ?.let {
                """
                    <div id="ml-audio">
                        <audio controls src="${TextUtils.htmlEncode(it)}" width="100%" />
                    </div>
                """.trimIndent()
            } ?: ""}
            ${article.videoUrl
            ?.let {
                val poster = article.rawImageUrl
                    ?.let { mediaUrl -> """ poster="${TextUtils.htmlEncode(mediaUrl)}"""" } ?: ""
                """
                    <div id="ml-video">
                        <video controls $poster src="${TextUtils.htmlEncode(it)}" width="100%" />
                    </div>
                """
            } ?: getArticleBodyImageHtml(rootActivity, article)}
            ${getArticleBodyContentHtml(rootActivity, article)}
            ${getSubscriptionBlockBody(rootActivity, article)}
            ${rootActivity.appConfiguration.rssRawUserInfoTemplate(article.rawUserInfo)}
        """.trimIndent()
    }

    /**
     * Returns WebView formatted html for the article header.
     *
     * @param rootActivity  Your main activity.
     * @param article       The article to format.
     */
    override fun getArticleHeaderHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        // Empty, so nothing is added to the head after the styles; because the class is open, a
        // subclass override can inject meta tags or scripts here.
        return ""
    }

    /**
     * Returns css for the WebView formatted article.
     *
     * @param rootActivity  Your main activity.
     * @param article       The article to format.
     */
    override fun getArticleCss(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        // The built-in rules come first and rssCustomStyleTemplate is appended after them, so
        // custom rules of equal specificity win in the cascade. The ml-locked-mask rule pairs a
        // 150px height with a -150px top margin to lay a white fade over the last 150px of text
        // above the subscription block. The YouTube wrapper's padding-top percentage is relative
        // to width, giving a box about 52.5% as tall as it is wide for the absolutely positioned
        // iframe.
        return """
            ${
            """
body {
    font-family: 'Helvetica Neue', Helvetica, Arial, sans-serif;
    margin: 0 10px !important;
}
a {
    outline: none;
    text-decoration: underline;
    border-bottom: 0px;
}
h1, h2, h3 {
    line-height: 90%;
}
p {
    line-height: 130%;
}
li {
    margin-top: 14px;
    line-height: 150%;
}
table {
    display: block;
    overflow-x: auto;
    border-collapse: collapse; /* Remove cell spacing */
}
th {
    color: #FFFFFF;
    background-color: #56555E;
    min-width: 180px;
}
td {
    min-width: 180px;
}
table, th, td {
    border: 1px solid #666;
}
#ml-article {
    padding: 0 0 20px;
}
#ml-surtitle {
    line-height: 120%;
    font-size: 140%;
    font-weight: light;
    margin-top: 10px;
}
#ml-title {
    line-height: 120%;
    font-size: 140%;
    font-weight: bold;
    margin-top: 10px;
}
#ml-date {
    font-size: 80%;
    margin-top:10px;
}
#ml-audio, #ml-video, #ml-image {
    margin: 14px 0;
}
#ml-image img {
    width: 100% !important;
    height: auto !important;
}
#ml-content img, #ml-content figure, #ml-content iframe {
    width: 100% !important;
    height: auto !important;
    margin: 0 0 10px 0;
}
figcaption {
    margin-top: 5px;
    font-size: 0.8em;
    color: #666666;
}
figcaption p {
    margin: 0;
}
#ml-date font {
    color: #666666;
}
#ml-content strong {
    font-weight: bold;
}
#ml-locked-mask {
    background: -webkit-linear-gradient(left, rgba(255, 255, 255,0), rgb(255, 255, 255));
    background: -o-linear-gradient(right, rgba(255, 255, 255,0), rgba(255, 255, 255,1));
    background: -moz-linear-gradient(right, rgba(255,255,255,0), rgba(255,255,255,1));
    background: linear-gradient(to bottom, rgba(255,255,255,0), rgb(255,255,255));
    height: 150px;
    margin-top: -150px;
    width: 100%;
    position: relative;
    z-index: 99;
}
#ml-subscription-block {
    max-width: 500px;
    background: #ffe26e;
    padding-top: 20px;
    padding-left: 10px;
    padding-right: 10px;
    padding-bottom: 20px;
    margin-left: auto;
    margin-right: auto;
    margin-top: 10px;
}
#ml-subscription-block h2 {
    margin: 0px;
    font-size: 1.4em;
    font-weight: bold;
    text-transform: uppercase;
    color:#000000;
}
#ml-subscription-block p {
    margin: 0px;
    margin-bottom: 20px;
    color:#000000;
}
#ml-subscription-block .button-container a {
    padding: 0.5rem 0.3rem;
    text-align: center;
    font-size: 1rem;
    text-transform: uppercase;
    text-decoration: none;
    line-height: 250%;
}
#ml-subscription-block .button-container .abo-button {
    font-weight: bold;
    margin-right: 0.3rem;
}
#ml-article i, em {
    font-style: italic
}
#ml-article h1, #ml-article h2, #ml-article h3, #ml-article h4, #ml-article h5, #ml-article strong, #ml-article b {
    font-weight: bold;
}
#ml-article .media-youtube-video {
    position: relative;
    padding-top: calc(591.44 / 1127.34 * 100%);
}
#ml-article .media-youtube-video iframe {
    position: absolute;
    top: 0;
    left: 0;
    height: 100%;
}
"""
        }
            ${rootActivity.appConfiguration.rssCustomStyleTemplate()}
        """.trimIndent()
    }

    /**
     * Returns the html code for an article.
     *
     * @param rootActivity  Your main activity.
     * @param article       The article to format.
     */
    override fun getArticleHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        // Head and body hooks are called in document order. The result is not trimIndent-ed, so
        // the template's indentation stays in the string, which HTML ignores.
        return """
            <html>
                <head>
                    <meta http-equiv="content-type" content="text/html; charset=utf-8" />
                    <style>
                    ${getArticleCss(rootActivity, article)}
                    </style>
                    ${getAdditionalCSSFiles(rootActivity, article)}
                    ${getArticleHeaderHtml(rootActivity, article)}
                </head>
                <body>
                    <div id="ml-article">
                        ${getArticleBodyHtml(rootActivity, article)}
                        ${getArticleFooterHtml(rootActivity, article)}
                    </div>
                </body>
            </html>
        """
    }

    /**
     * Returns WebView formatted html for the article footer.
     *
     * @param rootActivity  Your main activity.
     * @param article       The article to format.
     */
    override fun getArticleFooterHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        // Empty by default; any fragment returned here lands after the body inside the ml-article
        // div.
        return ""
    }

    /**
     * Returns additional CSS file references for the article head.
     *
     * @param rootActivity  Your main activity.
     * @param article       The article to format.
     */
    override fun getAdditionalCSSFiles(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        // Its output goes into the head right after the inline style block, so it suits link tags
        // that point to external stylesheets.
        return ""
    }

    /**
     * The onerror handler hides the img when the URL fails to load, and the legend div is added
     * only when rawImageLegend is present. Without rawImageUrl there is neither an image nor a
     * legend.
     */
    override fun getArticleBodyImageHtml(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        return article.rawImageUrl
            ?.let {
                """
                    <img id="ml-image" src="${TextUtils.htmlEncode(it)}" onerror="this.style.display='none'" />
                    ${article.rawImageLegend?.let { """<div class="legende" style="font-size: 70%;">${TextUtils.htmlEncode(it)}</div>""" } ?: ""}
                """.trimIndent()
            } ?: ""
    }

    /**
     * The prompt appears only for articles that are both paid and delivered as a preview; a free
     * article or a full paid one gets an empty string. Its buttons call clickConnection and
     * clickSubscribe on a JavaScript object named app, which the hosting WebView must expose for
     * them to do anything.
     */
    override fun getSubscriptionBlockBody(rootActivity: KSRootActivity, article: KCFeedArticle): String {
        return if(!article.isFree && article.isPreview) {
            val kioskName = rootActivity.appConfiguration.kioskTitle(rootActivity)
            val subscriptionTitle = rootActivity.getString(R.string.web_feed_subscription_block_title)
            val subscriptionDescription =
                rootActivity.getString(R.string.web_feed_subscription_block_description, kioskName)
            val connectLabel = rootActivity.getString(R.string.web_feed_subscription_block_connect)
            val subscribeLabel =
                rootActivity.getString(R.string.web_feed_subscription_block_subscribe)
            """
                <div id="ml-locked-mask"></div>
                <div id="ml-subscription-block">
                    <h2>$subscriptionTitle</h2>
                    <p>$subscriptionDescription</p>
                    <div class="button-container">
                        <a class="connect-button" onclick="app.clickConnection()">$connectLabel</a>
                        <a class="abo-button" onclick="app.clickSubscribe()">$subscribeLabel</a>
                    </div>
                </div>
            """.trimIndent()
        }
        else {
            ""
        }
    }

    // util method

    fun Int.toHexColor(): String {
        // Masking with 0xFFFFFF drops the alpha byte of an ARGB int, and %06X pads to six hex
        // digits. For example, 0xFF336699 gives #336699, and 0x0000FF gives #0000FF.
        return "#%06X".format(0xFFFFFF and this)
    }

}

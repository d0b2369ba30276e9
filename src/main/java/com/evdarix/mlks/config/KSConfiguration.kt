/*
 * Gathers the app's settings behind the library's API, sign-in and app-info interfaces, plus the
 * kiosk's own hooks. The API strings, login method, app name and version are read once when the
 * object is built, while the open functions answer on each call. An app subclass overrides only
 * the functions it needs. readerSettings and contextSettings are assembled from other open
 * functions, so overriding those parts changes the assembled result too.
 */
package com.evdarix.mlks.config

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import com.evdarix.lib.mlkc.context.KCContextSettings
import com.evdarix.lib.mlkc.model.feed.KCFeed
import com.evdarix.lib.mlkc.config.IAppInfoConfiguration
import com.evdarix.lib.mlkc.model.authentication.IAuthConfiguration
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.mlks.R
import com.evdarix.mlks.config.feed.DefaultArticleFeedConfiguration
import com.evdarix.mlks.config.feed.IArticleFeedConfiguration
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.networking.IApiConfiguration
import com.evdarix.onereader.data.session.ReaderSettings
import java.text.DateFormat

/**
 * The app's configuration. Each member answers a plain default, or a setting from resources
 * (kiosk_settings.xml: the API settings); an app overrides what it needs.
 */
open class KSConfiguration(context: Context) : IApiConfiguration, IAuthConfiguration, IAppInfoConfiguration {

    /**
     * The application's resources are used so that the configuration does not hold the context it
     * was built with.
     */
    private val res = context.applicationContext.resources

    //
    // API
    //
    override val v4BaseUrl: String = res.getString(R.string.ks_api_v4_base_url)
    /**
     * Read once at construction; KSApplication builds a single instance in onCreate, so these
     * values stay fixed for the process.
     */
    override val kioskPointOfSaleMid: String = res.getString(R.string.ks_api_point_of_sale)
    override val basicAuth: String = res.getString(R.string.ks_api_basic_auth)
    override val businessMid: String = res.getString(R.string.ks_api_business)
    /**
     * Unlike the properties above, this is looked up again on every call.
     */
    override fun v5BaseUrl(): String = res.getString(R.string.ks_api_v5_base_url)

    //
    // Library: catalog loading, rights, carousels, the store's payment service provider
    //
    open fun contextSettings(): KCContextSettings =
        KCContextSettings(carouselSourceUrls = carouselSourceUrls(), paymentServiceProvider = "google_play")

    //
    // General
    //
    open val articleFeedConfiguration: IArticleFeedConfiguration = DefaultArticleFeedConfiguration()
    /**
     * Resolved with the context passed in, so the caller's locale and configuration apply.
     */
    open fun kioskTitle(context: Context): String = context.getString(R.string.app_name)
    open fun isConsentEnabled(): Boolean = false
    open fun navigationTintColor(context: Context): Int = Color.DKGRAY
    open fun navigationTintColorComplement(): Int = Color.WHITE
    /** The advertising id goes to an ads service, which this app has none of. */
    open fun updateIdfa(rootActivity: KSRootActivity) {}
    /** The URLs of the carousel documents. */
    open fun carouselSourceUrls(): Set<String> = setOf(res.getString(R.string.ks_carousel_url))

    //
    // Member
    //
    open fun memberEnableAuthentication(): Boolean = true
    /**
     * False by default, so the kiosk can be used without signing in.
     */
    open fun memberForceLogin(): Boolean = false
    /**
     * The sign-in form follows this value; the default is mail and password against the v4 server.
     */
    override val loginMethod: LoginMethod = LoginMethod.LOGIN_PASSWORD_V4
    override val forgotPasswordUrl: String? = null
    /**
     * Null by default, which means no page to manage the account.
     */
    open fun memberManageAccountURL(): String? = null

    //
    // App info (user agent)
    //
    override val appName: String = context.getString(R.string.app_name)
    /**
     * versionName can be null, so the empty string is used instead; getPackageInfo looks up the
     * app's own package.
     */
    override val appVersion: String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    //
    // Reader
    //
    open fun readerTutorialEnabled(): Boolean = false
    /**
     * Also feeds readerSettings, so overriding it changes the reader's summary setting.
     */
    open fun readerIsSummaryEnabled(): Boolean = true
    open fun readerArticlesEnabled(): Boolean = true
    /**
     * Sharing, text-to-speech, bookmarks and printing are always on here; only the summary and
     * tutorial flags come from overridable functions.
     */
    open fun readerSettings(): ReaderSettings =
        ReaderSettings(isSummaryEnabled = readerIsSummaryEnabled(), showReaderTutorials = readerTutorialEnabled(),
            shareEnabled = true, textToSpeechEnabled = true, bookmarkEnabled = true, isPrintEnabled = true)

    //
    // News feeds
    //
    /** The URLs of the categories documents the news feeds come from. */
    open fun feedSourceList(): List<String> = listOf(res.getString(R.string.ks_rss_categories_url))
    /**
     * The subscribe page offered from the news feeds, read from resources on each call.
     */
    open fun rssGetSubscribeUrl(): String = res.getString(R.string.ks_rss_subscribe_url)
    open fun rssOpenWebView(): Boolean = false
    open fun rssOrderByPublicationDate(): Boolean = true
    /**
     * By default the category is titled with the feed's own title, which may be null.
     */
    open fun rssTitleForCategory(rootActivity: KSRootActivity, feed: KCFeed): String? = feed.title
    /**
     * A missing surtitle becomes the empty string, so callers never get null.
     */
    open fun rssExtractArticleSurtitle(article: KCFeedArticle): String = article.surtitle ?: ""
    /**
     * Shares the article's content URL, or its title when there is no URL.
     */
    open fun rssShareArticle(rootActivity: KSRootActivity, article: KCFeedArticle) =
        share(rootActivity, article.title, article.rawContentUrl ?: article.title)
    /** Shares a title and a text (a link, or the title again) through an ACTION_SEND chooser. */
    open fun share(context: Context, title: String?, text: String?) {
        // A plain-text send with the title as subject and the given text as body.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        // The chooser is titled with the share title; a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which this code does not add.
        context.startActivity(Intent.createChooser(send, title))
    }
    /**
     * Typefaces and colours from here to rssAbstractColor return null by default.
     */
    open fun rssRegularTypeface(context: Context): Typeface? = null
    open fun rssTitleTypeface(context: Context): Typeface? = null
    open fun rssSurtitleTypeface(context: Context): Typeface? = null
    open fun rssLightTypeface(context: Context): Typeface? = null
    open fun rssSurtitleColor(context: Context): Int? = null
    open fun rssTitleColor(context: Context): Int? = null
    open fun rssDateColor(context: Context): Int? = null
    open fun rssAbstractColor(context: Context): Int? = null
    /**
     * Formatted in the device's locale in medium date style; an article with no publication date
     * shows an empty string.
     */
    open fun rssItemDateText(rootActivity: KSRootActivity, article: KCFeedArticle): String =
        article.publicationDate?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: ""
    /**
     * Both templates are empty by default, adding nothing to the article page.
     */
    open fun rssRawUserInfoTemplate(rawUserInfo: String?): String = ""
    open fun rssCustomStyleTemplate(): String = ""
}

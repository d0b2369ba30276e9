/*
 * Shows one feed article as HTML in a WebView, looking it up by its mid in the Realm database, and
 * routes link taps, sharing and sign-in or subscribe actions out of the page. onCreate reads the
 * mid from saved state or arguments, fetches the article and registers a change listener that
 * reloads the page when its content field changes; onViewCreated configures the WebView and does
 * the first load. WebClient catches every navigation and passes it to openUrl, so links open in
 * another activity rather than in the article view. Page scripts call JSInterface to sign in or
 * subscribe, and an in-page subscribe page sets atStart to false so the home button reloads the
 * article instead of leaving.
 */
package com.evdarix.mlks.module.feed.article

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.mlks.R
import com.evdarix.mlks.WebActivity
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.databinding.ScreenArticleFragmentBinding
import com.evdarix.mlks.module.base.KSFragment

import io.realm.ObjectChangeSet

class ArticleFragment : KSFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: ScreenArticleFragmentBinding? = null
    private var articleMid: String? = null
    /**
     * Stays uninitialized when no row matches articleMid, which is why onViewCreated and onDestroy
     * check isInitialized before using it.
     */
    private lateinit var article: KCFeedArticle
    private var fromDeeplink: Boolean = false
    /**
     * menu and menuItem are kept so clearMenu can remove the share item and onOptionsItemSelected
     * can match it by itemId.
     */
    private var menu: Menu? = null
    private var menuItem: MenuItem? = null
    /**
     * True while the WebView shows the article itself; signUp sets it false after loading the
     * subscribe page in place.
     */
    private var atStart = true

    companion object {
        fun newInstance(article: KCFeedArticle): ArticleFragment {
            return newInstance(article.mid)
        }

        fun newInstance(articleId: String?): ArticleFragment {
            val bundle = Bundle()
            bundle.putString("ARTICLE_MID", articleId)
            // Both factories set this flag, so onCreate reports the mid to feedsManager for these
            // instances.
            bundle.putBoolean("isFromDeeplink", true)
            val fragment = ArticleFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Realm change callback: reloads only when the content field is among the changed fields,
         * so a null change set or changes to other fields do nothing.
         */
        fun onArticleChanged(fragment: ArticleFragment, article: KCFeedArticle, changeSet: ObjectChangeSet?) {
            if (changeSet?.isFieldChanged("content") == true) {
                fragment.loadArticle()
            }
        }
    }

    fun loadArticle() {
        binding
            ?.screenArticleFragmentWebview
            ?.loadDataWithBaseURL(
                "file:///android_asset/",
                mConfiguration.articleFeedConfiguration.getArticleHtml(rootActivity, article),
                "text/html",
                "UTF-8",
                null
            )
    }

    fun getBinding() = binding!!

    /**
     * Called from onDestroy and after the subscribe page is shown, so the share action disappears
     * from the bar.
     */
    fun clearMenu() {
        menuItem = null
        menu?.clear()
        menu = null
    }

    /**
     * Returning true from both overrides means the article page itself never navigates. Extending
     * ScrollWebViewClient keeps the scroll-script injection after each page load.
     */
    inner class WebClient : CustomWebView.ScrollWebViewClient() {
        /**
         * Removes every occurrence of both substrings, e.g. "about:/page%22" becomes "page".
         */
        fun cleanUrl(url: String): String {
            return url.replace("about:/", "").replace("%22", "")
        }

        /**
         * Deprecated string overload, still used by older platform versions; every URL goes to
         * openUrl.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            openUrl(cleanUrl(url))
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            request.url.toString().let {
                val cleanedUrl = cleanUrl(it)

                // Vimeo player navigations are swallowed without opening anything
                if (!cleanedUrl.contains("player.vimeo")) {
                    openUrl(cleanedUrl)
                }
            }
            return true
        }
    }

    /**
     * Saved state takes priority over arguments so a recreated fragment keeps its mid and flag;
     * articleMid must be set before the query below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootActivity.appConfiguration.updateIdfa(rootActivity)
        setHasOptionsMenu(true)
        if (savedInstanceState != null) {
            articleMid = savedInstanceState.getString("ARTICLE_MID")
            fromDeeplink = savedInstanceState.getBoolean("isFromDeeplink", false)
        } else {
            articleMid = arguments?.getString("ARTICLE_MID")
            fromDeeplink = arguments?.getBoolean("isFromDeeplink", false) ?: false
        }

        // Records the open article in feedsManager; onDestroy resets it to null.
        if (fromDeeplink) {
            (context?.applicationContext as? KSApplication)?.dependencies?.feedsManager?.updateDeeplinkArticleMid(articleMid)
        }

        val realm = Utils.getRealmInstance()
        val realmArticle = realm.where(KCFeedArticle::class.java)
            .equalTo("mid", articleMid)
            .findFirst()
        // With no matching row the fragment asks the activity to go back and returns with article
        // left uninitialized.
        if (realmArticle == null) {
            activity?.onBackPressed()
            return
        }

        article = realmArticle
        // Keeps the page in sync with database updates; the listener is removed in onDestroy.
        article.addChangeListener { article: KCFeedArticle, changeSet: ObjectChangeSet? ->
            onArticleChanged(this, article, changeSet)
        }
    }

    /**
     * Adds one untitled item shown as an icon when there is room; the icon is tinted with the
     * configured complement color only when mRootActivity is available.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        this.menu = menu
        menuItem = menu.add("")
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        context?.let {
            val drawable = ContextCompat.getDrawable(it, R.drawable.ic_share)
            if (mRootActivity != null && drawable != null) {
                drawable.colorFilter = PorterDuffColorFilter(
                    mRootActivity!!.appConfiguration.navigationTintColorComplement(),
                    PorterDuff.Mode.SRC_IN
                )
            }
            // Set even when untinted; a null drawable leaves the item without an icon.
            menuItem?.setIcon(drawable)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScreenArticleFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Frees the menu, detaches Realm listeners if the article was found, and clears the deeplink
     * mid set in onCreate.
     */
    override fun onDestroy() {
        clearMenu()
        if (this::article.isInitialized) article.removeAllChangeListeners()
        (context?.applicationContext as KSApplication).dependencies.feedsManager.updateDeeplinkArticleMid(null)
        super.onDestroy()
    }

    /**
     * Destroys the WebView while binding is still set, since getBinding throws once it is null.
     */
    override fun onDestroyView() {
        getBinding().screenArticleFragmentWebview.destroy()
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share item: runs the configured share action and returns false, leaving the event
        // unconsumed.
        if (menuItem != null && item.itemId == menuItem!!.itemId) {
            rootActivity.appConfiguration.rssShareArticle(rootActivity, article)
            return false
        }
        // While the article is showing, home gets default handling; after the subscribe page was
        // loaded, it clears WebView history, reloads the article and consumes the event.
        if (item.itemId == android.R.id.home) {
            if (atStart) return super.onOptionsItemSelected(item)
            atStart = true
            getBinding().screenArticleFragmentWebview.clearHistory()
            loadArticle()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Writes the same keys onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("ARTICLE_MID", articleMid)
        outState.putBoolean("isFromDeeplink", fromDeeplink)
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An article missing from the database was left in onCreate; its page stays empty.
        if (!this::article.isInitialized) return

        // Title comes from the article's feed through the configuration, falling back to "Article"
        // when the article has no feed.
        rootActivity.setTitle(article.feed?.let { rootActivity.appConfiguration.rssTitleForCategory(rootActivity, it) }
                ?: "Article")

        CookieManager.getInstance().setAcceptThirdPartyCookies(getBinding().screenArticleFragmentWebview, true)

        getBinding().screenArticleFragmentWebview.settings.javaScriptEnabled = true
        getBinding().screenArticleFragmentWebview.settings.defaultFontSize = 18
        getBinding().screenArticleFragmentWebview.settings.domStorageEnabled = true

        // Uses cached resources whenever present, even if expired, and only goes to the network
        // otherwise.
        getBinding().screenArticleFragmentWebview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        // Page scripts reach JSInterface as window.app.
        getBinding().screenArticleFragmentWebview.addJavascriptInterface(JSInterface(), "app")
        getBinding().screenArticleFragmentWebview.webViewClient = WebClient()

        // First render; later renders come from the change listener and the home button.
        loadArticle()
    }

    inner class JSInterface {
        /**
         * When no sign-in callback is configured, opens the account module instead.
         */
        private fun signIn(fragment: ArticleFragment) {
            fragment.rootActivity.appConfiguration.articleFeedConfiguration.onSignInClickListener(fragment.rootActivity)?.invoke()
                ?: com.evdarix.mlks.utils.Utils.displayAccountModule(fragment.rootActivity, false)
        }

        /**
         * Without a configured sign-up callback, loads the subscribe URL inside the article
         * WebView, sets atStart false so home reloads the article, and removes the share item.
         */
        private fun signUp(fragment: ArticleFragment) {
            fragment.rootActivity.appConfiguration.articleFeedConfiguration.onSignUpClickListener(fragment.rootActivity)?.invoke()
                ?: run {
                    fragment.getBinding().screenArticleFragmentWebview.loadUrl(fragment.rootActivity.appConfiguration.rssGetSubscribeUrl())
                    fragment.atStart = false
                    fragment.clearMenu()
                }
        }

        @JavascriptInterface
        fun clickConnection() {
            rootActivity.runOnUiThread { signIn(this@ArticleFragment) }
        }

        @JavascriptInterface
        fun clickSubscribe() {
            rootActivity.runOnUiThread { signUp(this@ArticleFragment) }
        }
    }

    /**
     * URLs with either of the two prefixes leave the app through an ACTION_VIEW intent; all others
     * open in WebActivity titled with the article's feed title or "Article".
     */
    fun openUrl(url: String) {
        if (url.startsWith("https://paid.outbrain") || url.startsWith("http://paid.outbrain")) {
            rootActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            val intent = Intent(rootActivity, WebActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", "${article.feed?.title ?: "Article"}")
            rootActivity.startActivity(intent)
        }
    }
}

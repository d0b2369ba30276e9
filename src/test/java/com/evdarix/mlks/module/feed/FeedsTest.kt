/*
 * Drives the news module of KSRootActivity from start to finish under Robolectric. The stub server
 * files are copied into a temporary directory and served by ApiServer. A TestConfiguration sends
 * the feed source to that server and records shares. news() installs the configuration, builds the
 * activity, selects the news tab and pumps the loopers, so it must run before any of the view
 * helpers. The helpers reach the fragment in the main container, the ViewPager that is its view's
 * second child, and the CustomRecyclerView of a feed, found through its adapter's feed title. The
 * tests cover listing and layout, the article page's HTML, the paywall bridge, links, sharing, and
 * articles removed by rewriting the served RSS file.
 */
package com.evdarix.mlks.module.feed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.mlks.R
import com.evdarix.mlks.WebActivity
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.module.account.KSMemberFragment
import com.evdarix.mlks.module.feed.article.ArticleFragment
import com.evdarix.mlks.module.feed.article.CustomWebView
import com.evdarix.mlks.module.feed.article.KSArticlePagerFragment
import com.evdarix.rssfeed.MainRssObject
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.ApiServer

/** The news module from KSRootActivity, its feeds served by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FeedsTest {

    /**
     * Tests rewrite headlines.rss in this copy, so the stubs in the project stay untouched; JUnit
     * builds a new instance, and so a fresh copy, for each test.
     */
    private val stubs = Files.createTempDirectory("stubs").toFile().also { File("stubs/server").copyRecursively(File(it, "server")) }
    /**
     * Port 0 is passed to the server; the configuration reads the actual port back through
     * server.port().
     */
    private val server = ApiServer.start(0, stubs)
    /**
     * A getter, so each use reads the application Robolectric currently runs.
     */
    private val app get() = RuntimeEnvironment.getApplication() as KSApplication
    /**
     * Titles of the articles handed to rssShareArticle, in call order.
     */
    private val shared = mutableListOf<String?>()
    /**
     * Kept so a test can recreate the same activity instance through its controller.
     */
    private lateinit var kiosk: ActivityController<KSRootActivity>

    @After
    fun stop() = server.stop()

    /**
     * An inner class so it can read the server's port; byDate selects whether lists are sorted by
     * publication date.
     */
    private inner class TestConfiguration(val byDate: Boolean) : KSConfiguration(app) {
        override fun feedSourceList() = listOf("https://localhost:${server.port()}/feeds/categories.json")
        override fun rssOrderByPublicationDate() = byDate
        // The surtitle is the article's author, or empty; the row assertions show it joined to the
        // title with a period.
        override fun rssExtractArticleSurtitle(article: KCFeedArticle) = article.author ?: ""
        // Records the title instead of sharing, so tests can check which article reached the
        // configuration.
        override fun rssShareArticle(rootActivity: KSRootActivity, article: KCFeedArticle) { shared += article.title }
    }

    /** Lets the queued operations, then the main thread, finish. */
    private fun idle() = repeat(3) {
        shadowOf(app.dependencies.kcContext.backgroundHandler.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun news(byDate: Boolean = true): KSRootActivity {
        // Set before the activity is built so that the activity reads this configuration.
        app.appConfiguration = TestConfiguration(byDate)
        // Clears the first-start flag so the activity does not take its first-start path before
        // the modules.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KSRootActivity.PREF_FIRST_START, false).commit()
        // The controller is stored in kiosk for the recreate test.
        return Robolectric.buildActivity(KSRootActivity::class.java).also { kiosk = it }.setup().get().apply {
            // Selecting the news tab starts the feed loading; idle() lets the download, storing
            // and display finish.
            binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_news
            idle()
        }
    }

    private fun KSRootActivity.current() = supportFragmentManager.findFragmentById(R.id.app_main_container)

    /**
     * Depends on the ViewPager being the second child of the fragment's root view.
     */
    private fun KSRootActivity.pager() = (current()!!.requireView() as ViewGroup).getChildAt(1) as ViewPager

    /**
     * Each pager child is taken as a CustomRecyclerView and matched by its adapter's feed title
     * rather than by child index.
     */
    private fun KSRootActivity.list(feed: String) = pager().let { p -> (0 until p.childCount).map { p.getChildAt(it) as CustomRecyclerView } }
        .first { (it.adapter as FeedArticleAdapter).feed.title == feed }

    private fun CustomRecyclerView.titles() = (adapter as FeedArticleAdapter).data!!.map { it.title }

    /**
     * The cast fails if the row at that position has not been laid out.
     */
    private fun CustomRecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position) as FeedArticleViewHolder

    /** Taps the row and gives the article page shown. */
    private fun KSRootActivity.open(feed: String, position: Int): ArticleFragment {
        val list = list(feed)
        // The mid is read before the click so the opened page can be picked out of the pager
        // fragment's child fragments by its ARTICLE_MID argument.
        val mid = (list.adapter as FeedArticleAdapter).getItem(position)!!.mid
        list.row(position).itemView.performClick()
        idle()
        return (current() as KSArticlePagerFragment).childFragmentManager.fragments
            .first { it.arguments?.getString("ARTICLE_MID") == mid } as ArticleFragment
    }

    /**
     * The binding's view is cast to the platform WebView so the Robolectric shadow can report what
     * was loaded.
     */
    private fun ArticleFragment.web() = shadowOf(getBinding().screenArticleFragmentWebview as android.webkit.WebView)

    @Test
    fun categoriesBecomePagesListingTheirArticlesNewestFirst() {
        val activity = news()
        val pager = activity.pager()
        assertEquals(listOf("Headlines", "Sport"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        val list = activity.list("Headlines")
        // With date order, Council budget moves ahead of Bridge reopens; the file order appears in
        // the test without date order.
        assertEquals(listOf("Council budget", "Bridge reopens", "Market day"), list.titles())
        assertEquals(listOf("Cup final tonight", "Transfer window"), activity.list("Sport").titles())
        // On a normal screen the grid has a single column.
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanCount)
        val row = list.row(1)
        assertEquals("Dec 14, 2026", row.textDate.text.toString())
        assertEquals("Ann Lee. Bridge reopens", row.textTitle.text.toString())
        // In the Headlines list only row 0 shows its banner; row 1 shows its picture with the
        // banner invisible.
        assertEquals(View.VISIBLE, row.picture.visibility)
        assertEquals(View.INVISIBLE, row.banner.visibility)
        assertEquals(View.VISIBLE, list.row(0).banner.visibility)
    }

    @Test
    @Config(qualifiers = "xlarge")
    fun aLargeScreenShowsTwoColumnsUnderAWideFirstArticle() {
        val activity = news()
        val list = activity.list("Headlines")
        // The xlarge qualifier gives the grid two columns.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        // Only the wide first row has an abstract view; the second row's is null, so the rows use
        // different layouts.
        assertTrue(list.row(0).textAbstract != null)
        assertNull(list.row(1).textAbstract)
        // The wide row shows the article's abstract.
        assertEquals("Both teams are ready.", activity.list("Sport").row(0).textAbstract!!.text.toString())
    }

    @Test
    fun withoutDateOrderArticlesKeepPageAndPosition() {
        // Without date order, articles stay in the order the feed file lists them.
        assertEquals(listOf("Bridge reopens", "Council budget", "Market day"), news(byDate = false).list("Headlines").titles())
    }

    @Test
    fun aTapOpensTheArticlePageWithTheConfiguredHtml() {
        val activity = news()
        val page = activity.open("Sport", 0)
        val article = Utils.getRealmInstance().where(KCFeedArticle::class.java).equalTo("title", "Cup final tonight").findFirst()!!
        val loaded = page.web().lastLoadDataWithBaseURL
        // The HTML is loaded with the asset folder as its base URL.
        assertEquals("file:///android_asset/", loaded.baseUrl)
        // The page loads exactly the HTML the configuration builds for the stored article, read
        // back from Realm.
        assertEquals(app.appConfiguration.articleFeedConfiguration.getArticleHtml(activity, article), loaded.data)
        // This free article's HTML has no sign-in call.
        assertFalse(loaded.data.contains("clickConnection"))
    }

    @Test
    fun aPaidArticleShowsThePaywallWhoseButtonsSubscribeAndSignIn() {
        val activity = news()
        // In date order the first Headlines article is Council budget, which is paid, so its HTML
        // calls app.clickConnection().
        val page = activity.open("Headlines", 0)
        assertTrue(page.web().lastLoadDataWithBaseURL.data.contains("app.clickConnection()"))
        // The bridge is registered under "app", the name the page's script calls.
        val bridge = page.web().getJavascriptInterface("app") as ArticleFragment.JSInterface
        bridge.clickSubscribe()
        idle()
        // Subscribing loads the configured subscribe URL in the article's own web view.
        assertEquals(app.appConfiguration.rssGetSubscribeUrl(), page.web().lastLoadedUrl)
        bridge.clickConnection()
        idle()
        // Signing in replaces the main container's fragment with KSMemberFragment.
        assertTrue(activity.current() is KSMemberFragment)
    }

    @Test
    fun aLinkInAnArticleOpensWebActivity() {
        val activity = news()
        // Position 1 in date order is Bridge reopens.
        val page = activity.open("Headlines", 1)
        val client = page.web().webViewClient
        assertTrue(client is CustomWebView.ScrollWebViewClient)
        val link = "https://localhost:${server.port()}/feeds/works.html"
        // The client returns true, so the web view does not follow the link itself; WebActivity is
        // started instead.
        assertTrue(client.shouldOverrideUrlLoading(page.getBinding().screenArticleFragmentWebview, link))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // The extra carries the feed's title, not the article's.
        assertEquals("Headlines", intent.getStringExtra("TITLE"))
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // WebActivity's content view holds a WebView as its first child, and that WebView loaded
        // the link.
        assertEquals(link, shadowOf(web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as android.webkit.WebView).lastLoadedUrl)
    }

    @Test
    fun shareHandsTheArticleToTheConfiguration() {
        val activity = news()
        activity.open("Sport", 1)
        // The first toolbar item is taken to be share and is dispatched as an options-panel
        // selection.
        val item = activity.binding.toolbar.menu.getItem(0)
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
        // Only the article that is open was shared.
        assertEquals(listOf("Transfer window"), shared)
    }

    @Test
    fun anOpenArticleRemovedFromItsFeedGoesBackWhenTheKioskIsRecreated() {
        val activity = news()
        activity.open("Headlines", 0)
        val feed = File(stubs, "server/feeds/headlines.rss")
        // The non-greedy pattern, with dots matching newlines, removes just the Council budget
        // item, including its lines.
        feed.writeText(feed.readText().replace(Regex("<item>\\s*<title>Council budget.*?</item>", RegexOption.DOT_MATCHES_ALL), ""))
        // The feeds are read anew twice, as each display of the news does: disabled, then removed.
        repeat(2) { MainRssObject.rssToExecuteOnRSSDisplay(app.appConfiguration, app.dependencies.kcContext).run(); idle() }
        // After the two runs the open article is deleted from Realm.
        assertNull(Utils.getRealmInstance().where(KCFeedArticle::class.java).equalTo("title", "Council budget").findFirst())
        // Recreating restores the article pager for an article that no longer exists.
        val recreated = kiosk.recreate().get()
        idle()
        // Its restored page goes back (while restoring, that closes the kiosk) instead of crashing.
        assertTrue(recreated.isFinishing)
    }

    @Test
    fun anArticleGoneFromItsFeedIsDisabledThenRemovedOnTheNextRefresh() {
        val activity = news()
        val feed = File(stubs, "server/feeds/headlines.rss")
        // Market day is removed from the served feed, while the other Headlines items stay.
        feed.writeText(feed.readText().replace(Regex("<item>\\s*<title>Market day.*?</item>", RegexOption.DOT_MATCHES_ALL), ""))
        // Leaving for the library tab and coming back counts as a new display of the news, which
        // reads the feeds again.
        fun refresh() {
            activity.binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_library
            activity.binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_news
            idle()
        }
        fun market() = Utils.getRealmInstance().where(KCFeedArticle::class.java).equalTo("title", "Market day").findFirst()
        refresh()
        // After one refresh the article is kept but disabled and no longer listed.
        assertTrue(market()!!.disabled)
        assertEquals(listOf("Council budget", "Bridge reopens"), activity.list("Headlines").titles())
        refresh()
        // The second refresh deletes it.
        assertNull(market())
    }
}

/*
 * Runs KSRootActivity under Robolectric from the kiosk's start, through the library, and into the
 * page reader and article reader. The tests check which fragment is shown, which KSEvent values
 * are posted on the activity's event stream, and which intents are started. Most tests call start.
 * It marks the first start as done unless told otherwise, copies the sample issue from the stubs
 * directory into the app's files, builds the activity and drains the main looper so the library
 * list is bound. Robolectric only records the intent that starts OneReaderActivity, so reader
 * tests either read the listener bound to that intent or build the reader from it themselves. Each
 * event subscription is made before the action it watches, so only events that follow are
 * recorded.
 */
package com.evdarix.mlks.core

import android.content.Intent
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.items.ArticleItem
import app.summary.ArticleAdapter
import app.summary.SummaryFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evdarix.mlks.R
import com.evdarix.mlks.core.events.KSEvent
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.mlks.module.account.KSMemberFragment
import com.evdarix.mlks.module.feed.KSFeedPagerFragment
import com.evdarix.mlks.module.library.LibraryFragment
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.feature.OneReaderActivity
import reader.fragment.ReaderFragment
import com.evdarix.mlks.module.tutorial.TutorialsFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import android.os.Looper

/** The kiosk's start: KSApplication and KSRootActivity with the local library. */
@RunWith(RobolectricTestRunner::class)
class KSRootActivityTest {

    /**
     * A getter, so each use returns the Robolectric application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * With firstStart false, the first-start flag is written as false before the activity is
     * built, so the activity skips the tutorials. With true, the preferences are left as they are,
     * and the activity shows the tutorials. copyRecursively keeps its default overwrite = false,
     * so it throws if a sample already exists in filesDir.
     */
    private fun start(firstStart: Boolean = false, withSample: Boolean = true): KSRootActivity {
        if (!firstStart) PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KSRootActivity.PREF_FIRST_START, false).commit()
        if (withSample) File("stubs/issues/sample").copyRecursively(File(app.filesDir, "issues/sample"))
        // setup takes the activity to resumed. The idle afterwards runs the main-looper tasks
        // already posted, so fragment transactions and list binding are done before any view is
        // read.
        return Robolectric.buildActivity(KSRootActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * The slot whose fragment is replaced when the kiosk switches module. Tests compare its type
     * to learn what is on screen.
     */
    private fun KSRootActivity.current() = supportFragmentManager.findFragmentById(R.id.app_main_container)

    /**
     * Only found while the library is shown. On any other screen findViewById yields null, and the
     * first call made on it throws.
     */
    private fun KSRootActivity.issues() = findViewById<RecyclerView>(R.id.fragment_library_page_issues)

    @Test
    fun startsOnTheLibraryWithTheSampleIssue() {
        val activity = start()
        assertTrue(activity.current() is LibraryFragment)
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. The !!
        // turns a missing first row into a test failure, not a silent pass.
        val row = activity.issues().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sample Weekly", row.findViewById<TextView>(android.R.id.text1).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragment_library_page_empty).visibility)
    }

    @Test
    fun firstStartShowsTheTutorialsOnce() {
        val first = start(firstStart = true)
        assertTrue(first.current() is TutorialsFragment)
        first.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.current() is LibraryFragment)
        val second = Robolectric.buildActivity(KSRootActivity::class.java).setup().get()
        assertTrue(second.current() is LibraryFragment)
    }

    @Test
    fun theTutorialsSignInPageOpensTheLogin() {
        val activity = start(firstStart = true)
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        // itemCount - 1 is the last page index, for example 3 when the tutorials have 4 pages.
        // Passing false skips the smooth scroll, so one idle is enough to bind that page and its
        // button.
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        idle()
        activity.findViewById<View>(R.id.signInButton).performClick()
        idle()
        assertTrue(activity.current() is KSMemberFragment)
    }

    @Test
    fun drawerAndBottomNavigationSwitchModules() {
        val activity = start()
        // performIdentifierAction runs the drawer's item handler without opening the drawer. The
        // activity title must follow the module.
        activity.binding.navViewLeft.menu.performIdentifierAction(R.id.ks_module_news, 0)
        assertTrue(activity.current() is KSFeedPagerFragment)
        assertEquals(app.getString(R.string.ks_news_title), activity.title.toString())
        // Setting selectedItemId runs the bottom bar's selection listener, as a tap on the library
        // item would.
        activity.binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_library
        assertTrue(activity.current() is LibraryFragment)
    }

    @Test
    fun closingTheReaderReturnsWithReaderJustFinished() {
        // The controller is kept so the same activity can go through pause, stop, restart and
        // resume.
        val controller = Robolectric.buildActivity(KSRootActivity::class.java)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KSRootActivity.PREF_FIRST_START, false).commit()
        File("stubs/issues/sample").copyRecursively(File(app.filesDir, "issues/sample"))
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Events are mapped to their type before test(), so assertValues compares enum values
        // only.
        val events = activity.getKSEvents().map { it.event }.test()
        activity.issues().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Pausing and stopping, then restarting and resuming, acts as the reader covering the
        // kiosk and then closing. The expected events record the tap, then APP_STOP, then
        // APP_START, in that order.
        controller.pause().stop()
        controller.restart().resume()
        assertTrue(activity.isReaderActivityJustFinished())
        assertTrue(activity.current() is LibraryFragment)
        events.assertValues(KSEvent.Event.CORE_PRESENT_READER, KSEvent.Event.APP_STOP, KSEvent.Event.APP_START)
    }

    /** Taps the sample issue and takes the listener from the intent that starts the page reader. */
    private fun readerListener(activity: KSRootActivity): ReaderListener {
        activity.issues().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity removes and returns the oldest intent Robolectric recorded for the
        // kiosk. The next call in the same test sees the following intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(OneReaderActivity::class.java.name, intent.component!!.className)
        // The listener is read from the session bound to the intent, so tests can call the
        // reader's callbacks without a running reader.
        return ReaderSessionBinder.get(intent).readerListener!!
    }

    @Test
    fun tappingAnIssueOpensItInThePageReader() {
        val activity = start()
        val events = activity.getKSEvents().test()
        readerListener(activity)
        // single() fails unless the tap posted exactly one event. Its release must carry the
        // sample issue as parent.
        val event = events.values().single()
        assertEquals(KSEvent.Event.CORE_PRESENT_READER, event.event)
        assertEquals("weekly-2024-05-17", (event.infos["release"] as KCIssueRelease).parentIssue!!.mid)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Makes up to 300 rounds of a 10 ms sleep plus a main-looper idle, about 3 s in all. It never
     * fails by itself: on timeout the assertions that follow fail. Once the condition holds, the
     * remaining rounds only check it again.
     */
    private fun waitFor(condition: () -> Boolean) = repeat(300) { if (!condition()) { Thread.sleep(10); idle() } }

    /** Taps the sample issue in the library and opens the page reader it starts. */
    private fun openReader(activity: KSRootActivity): OneReaderActivity {
        activity.issues().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The reader is built from the intent the tap recorded, and then idled so its first page
        // and views are bound.
        return Robolectric.buildActivity(OneReaderActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get().also { idle() }
    }

    /** Opens the reader's summary. */
    private fun OneReaderActivity.openSummary() = apply {
        findViewById<View>(R.id.summary_button).performClick()
        idle()
    }

    /** The article rows of the open summary. */
    private fun OneReaderActivity.summaryRows(): List<ArticleItem> {
        // The summary is found by its class name used as the fragment tag. requireView throws if
        // the fragment has no view yet.
        val summary = supportFragmentManager.findFragmentByTag(SummaryFragment::class.java.name)!!.requireView()
        // filterIsInstance keeps only ArticleItem entries. Index 0 is then the first article even
        // if the adapter holds items of other kinds.
        return (summary.findViewById<RecyclerView>(R.id.articles_recycler).adapter as ArticleAdapter).items.filterIsInstance<ArticleItem>()
    }

    /** Opens the sample issue's first article ("City budget approved", native) from the reader's summary. */
    private fun openArticle(activity: KSRootActivity): OneReaderActivity {
        // A device always has this setting; the article reader reads it without a default.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        return openReader(activity).openSummary().apply {
            // onItemClick returns the row's action as a nullable function, which is invoked
            // directly instead of tapping a view.
            summaryRows()[0].onItemClick()!!.invoke()
            idle()
        }
    }

    @Test
    fun pagingPostsReaderMoveToPage() {
        val activity = start()
        val reader = openReader(activity)
        // The filter sits before test(), so page moves that happened while the reader was opening
        // are not recorded.
        val events = activity.getKSEvents().filter { it.event == KSEvent.Event.READER_MOVE_TO_PAGE }.test()
        (reader.supportFragmentManager.findFragmentById(R.id.oneReaderContainer) as ReaderFragment).showPage(2, false)
        // The page event may arrive after the showPage call returns, hence the wait for one
        // carrying page 2 before the last value is read.
        waitFor { events.values().any { it.infos["page"] == 2 } }
        val event = events.values().last()
        assertEquals(2, event.infos["page"])
        assertEquals("weekly-2024-05-17", (event.infos["release"] as KCIssueRelease).parentIssue!!.mid)
    }

    @Test
    fun aBoxPostsItsReaderOpenEvent() {
        val activity = start()
        val listener = readerListener(activity)
        val events = activity.getKSEvents().test()
        // The link box is passed straight to the listener, as a tap on the page would pass it.
        // Exactly one READER_OPEN_LINK must follow, with the box's URL under the link key.
        listener.onEnrichmentClicked(ExternalLinkBox(0f, 0f, 1f, 1f, BoxType.LINK, "https://example.org/"))
        val event = events.values().single()
        assertEquals(KSEvent.Event.READER_OPEN_LINK, event.event)
        assertEquals("https://example.org/", event.infos["link"])
    }

    @Test
    fun articleShareStartsAChooserWithItsTitle() {
        val activity = start()
        val reader = openArticle(activity)
        val events = activity.getKSEvents().map { it.event }.test()
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.share_constraint).visibility)
        reader.findViewById<View>(R.id.share_constraint).performClick()
        // The chooser is read from the intents recorded for the kiosk activity, not for the
        // reader.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("City budget approved", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // Both the chooser title and the subject of the wrapped share intent must be the article
        // title.
        assertEquals("City budget approved", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
        // assertValue requires ArticleShared to be the only event since the subscription.
        events.assertValue(KSEvent.Event.ArticleShared)
    }

    @Test
    fun listenSpeaksTheArticleAndItsIconFollows() {
        val activity = start()
        val reader = openArticle(activity)
        val events = activity.getKSEvents().map { it.event }.test()
        val icon = reader.findViewById<ImageView>(R.id.listen_icon)
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.listen_constraint).visibility)
        reader.findViewById<View>(R.id.listen_constraint).performClick()
        // The shadow of the last TextToSpeech created is the one the listen click made. Its init
        // callback is called by hand with SUCCESS.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // Tasks are run one at a time until TTS_STARTED is seen, so the icon can be checked while
        // speech is going on. A full idle here would also run the tasks that switch the icon back.
        while (KSEvent.Event.TTS_STARTED !in events.values()) shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(R.drawable.ic_or_mute, shadowOf(icon.drawable).createdFromResId)
        idle()
        // The first text handed to the engine is the title in lower case, ending with a period.
        assertEquals("city budget approved.", tts.spokenTextList.first())
        // Once the remaining tasks have run, the icon is back to the listen drawable.
        assertEquals(R.drawable.ic_or_listen, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun aBookmarkIsShownInTheSummaryAndKeptWhenTheIssueIsReopened() {
        val activity = start()
        val reader = openReader(activity).openSummary()
        // The sample issue has four articles, and none is bookmarked at the start.
        assertEquals(listOf(false, false, false, false), reader.summaryRows().map { it.isBookmarked() })
        reader.summaryRows()[1].onBookmarkClick()!!.invoke()
        idle()
        assertEquals(listOf(false, true, false, false), reader.summaryRows().map { it.isBookmarked() })
        // A new reader opened on the same issue shows the second article still bookmarked, so the
        // bookmark outlives the reader that set it.
        assertEquals(listOf(false, true, false, false), openReader(activity).openSummary().summaryRows().map { it.isBookmarked() })
    }

    @Test
    fun theParentIssueOpensThePageReaderAtItsPage() {
        val activity = start()
        readerListener(activity).onOpenIssue(ArticleParentIssueModel(null, null, "20", 2, "Sample Weekly"))
        val intent = shadowOf(activity).nextStartedActivity
        // The bitwise and keeps only the CLEAR_TOP bit. A non-zero result means the started intent
        // asks for it.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get()
        // The reader may settle on its page asynchronously, hence the wait before the reading
        // progress is compared with 2.
        waitFor { reader.findViewById<ProgressBar>(R.id.reading_progress).progress == 2 }
        assertEquals(2, reader.findViewById<ProgressBar>(R.id.reading_progress).progress)
    }

    @Test
    fun thePageReaderShowsThePrintButton() {
        val reader = openReader(start())
        val pages = reader.findViewById<RecyclerView>(R.id.pages_recycler_view)
        // Pages are bound asynchronously, so the wait lasts until the first page view exists.
        waitFor { pages.childCount > 0 }
        // The reader starts with its toolbar and sheet hidden: a tap on the page shows them.
        pages.getChildAt(0).findViewById<View>(R.id.page_image).performClick()
        // idleFor moves the main looper's clock on by a second, so the delayed tasks that show the
        // toolbar and sheet run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.print_button).visibility)
    }

    @Test
    fun emptyLibraryShowsItsEmptyText() {
        // No sample is copied, so the library must show its empty text and an adapter with zero
        // items.
        val activity = start(withSample = false)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fragment_library_page_empty).visibility)
        assertEquals(0, activity.issues().adapter!!.itemCount)
    }
}

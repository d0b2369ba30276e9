/*
 * Exercises the summary screen inside OneReaderActivity, reached by tapping the summary button
 * after the activity is built over the sample issue. open wires an EvdaRixSearchProvider to the
 * ApiServer started over the stubs folder, and adds a listener that lets any article open and
 * records bookmark clicks in bookmarked. Searches go through the screen's own input, and search
 * polls until an empty state or a results header shows. The tests then read the row and rubric
 * adapters, open the reader, and check back navigation, restore and network failures.
 */
package app.summary

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import app.reader.personalize.ArticleFragment
import app.items.ArticleItem
import app.items.RubricItem
import app.items.RubricItemViewModel
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView.EmptyState
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.reader.XmlPdfReaderDataSource
import com.evdarix.reader.search.EvdaRixSearchProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ApiServer

@RunWith(RobolectricTestRunner::class)
class SummaryFragmentTest {
    /**
     * Started when the test instance is made, so each test gets its own server, which stop() shuts
     * after the test.
     */
    private val server = ApiServer.start(0, File("stubs"))
    private val bookmarked = mutableListOf<IArticle>()
    private lateinit var activity: OneReaderActivity
    private lateinit var controller: ActivityController<OneReaderActivity>

    @After
    fun stop() = server.stop()

    private fun open(baseUrl: String = server.v4BaseUrl(), withListener: Boolean = true): SummaryFragment {
        val app = RuntimeEnvironment.getApplication()
        // A device always has this setting; the article reader reads it without a default.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        val settings = ReaderSettings()
        val data = XmlPdfReaderDataSource(settings).apply { init(app, "stubs/issues/sample") }
        val s = server.settings
        // The account values come from the server's settings and the issue id comes from the data
        // source. baseUrl lets a test point searches at a stopped server or an unknown host.
        val provider = EvdaRixSearchProvider(s["point_of_sale"].asString, s["basic_auth"].asString,
            s["business"].asString, data.getIssueID()!!, data, baseUrl)
        val listener = object : ReaderListener {
            override fun shouldOpenArticle(activity: Activity, article: IArticle) = true
            override fun onArticleBookMarkClicked(article: IArticle, fromArticles: Boolean, listener: BaseListener<Boolean>) {
                bookmarked += article
                listener.onSuccessListener(true)
            }
        }
        controller = Robolectric.buildActivity(OneReaderActivity::class.java,
            OneReaderActivity.newIntent(app, settings, data, listener.takeIf { withListener }, provider)).setup()
        activity = controller.get()
        idle()
        // This tap adds the SummaryFragment, which fragment() then finds by its class-name tag;
        // the !! fails if the fragment did not open.
        activity.findViewById<View>(R.id.summary_button).performClick()
        idle()
        return fragment()!!
    }

    private fun fragment() = activity.supportFragmentManager.findFragmentByTag(SummaryFragment::class.java.name) as SummaryFragment?
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun view() = fragment()!!.requireView()
    /**
     * The rows of the article list. After a search, the first row is a RubricItemViewModel header
     * and the hits follow it.
     */
    private fun rows() = (view().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.articles_recycler).adapter as ArticleAdapter).items
    private fun rubrics() = (view().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rubrics_recycler).adapter as RubricAdapter).items
    private fun emptyState() = view().findViewById<com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView>(R.id.emptyView).state

    private fun search(text: String) {
        view().findViewById<View>(R.id.search_button).performClick()
        view().findViewById<EditText>(R.id.search_view_input).setText(text)
        idle()
        view().findViewById<View>(R.id.search_view_icon).performClick()
        // The reply comes back asynchronously, so the loop sleeps in real time and drains the main
        // looper every 20 ms until an empty state or a results header appears. It gives up after
        // 10 seconds and leaves the asserts to fail.
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(20)
            idle()
        } while (emptyState() == null && rows().none { it is RubricItemViewModel } && System.currentTimeMillis() < end)
    }

    @Test
    fun showsEveryArticleAndRubricChipsFiltersBookmarksAndOpens() {
        open()
        assertEquals(listOf("City budget approved", "New tram line approved", "Summer festival programme", "Interview with a painter"),
            rows().map { (it as ArticleItem).title })
        assertEquals(listOf("All", "NEWS", "CULTURE"), rubrics().map { (it as RubricItem).rubric })
        fragment()!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rubrics_recycler).apply {
            // A RecyclerView creates no holders until it is measured and laid out, so this is done
            // by hand before position 2, the CULTURE chip, is clicked.
            measure(0, 0); layout(0, 0, 1000, 100)
            findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        }
        assertEquals(listOf("Summer festival programme", "Interview with a painter"), rows().map { (it as ArticleItem).title })
        (rows()[0] as ArticleItem).onBookmarkClick()!!.invoke()
        assertEquals("Summer festival programme", bookmarked.single().title)
        assertEquals(true, (rows()[0] as ArticleItem).isBookmarked())
        (rows()[0] as ArticleItem).onItemClick()!!.invoke()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(ArticleFragment::class.java.name) != null)
    }

    @Test
    fun searchStatesAndBack() {
        open()
        search("ap")
        // Two letters are too short to search, so the screen shows the length error instead of
        // results.
        assertEquals(EmptyState.ErrorLengthState, emptyState())
        search("approved")
        assertNull(emptyState())
        // The header counts two hits, and their subtitles keep the highlight markup as the server
        // sent it.
        assertEquals(2, (rows()[0] as RubricItemViewModel).count())
        assertEquals("City budget <em class=\"highlight\">approved</em>", (rows()[1] as ArticleItem).subtitle)
        search("zebra")
        assertEquals(EmptyState.SearchResultEmpty("zebra"), emptyState())
        // The first back leaves the search and restores the four-article list; the second back
        // closes the summary.
        activity.onBackPressed()
        idle()
        assertNull(emptyState())
        assertEquals(4, rows().size)
        activity.onBackPressed()
        idle()
        assertNull(fragment())
    }

    @Test
    fun aResultOpensTheArticleReaderOnTheResultsAndItsPreviewReturnsToThePage() {
        open()
        search("approved")
        (rows()[2] as ArticleItem).onItemClick()!!.invoke()
        idle()
        val reader = activity.supportFragmentManager.findFragmentByTag(ArticleFragment::class.java.name)!!.requireView()
        assertEquals("2 of 2", reader.findViewById<TextView>(R.id.counter).text.toString())
        reader.findViewById<View>(R.id.main_fish_eye_card_view).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(ArticleFragment::class.java.name))
        assertNull(fragment())
        assertEquals(3, activity.findViewById<ProgressBar>(R.id.reading_progress).progress)
    }

    @Test
    fun aResultReaderIsRestoredOnItsResultsAfterTheProcessIsKilled() {
        open()
        search("approved")
        (rows()[2] as ArticleItem).onItemClick()!!.invoke()
        idle()
        // The saved bundle goes to a new activity built from the same intent, as after the process
        // is killed.
        val state = Bundle().also { controller.pause().stop().saveInstanceState(it).destroy() }
        activity = Robolectric.buildActivity(OneReaderActivity::class.java, controller.intent).setup(state).get()
        idle()
        val reader = activity.supportFragmentManager.findFragmentByTag(ArticleFragment::class.java.name)!!.requireView()
        assertEquals("2 of 2", reader.findViewById<TextView>(R.id.counter).text.toString())
    }

    @Test
    fun withNoReaderListenerARowAndAResultOpenTheArticleReader() {
        open(withListener = false)
        (rows()[0] as ArticleItem).onItemClick()!!.invoke()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(ArticleFragment::class.java.name) != null)
        // Returns to the summary before searching, because search needs the summary's view.
        activity.supportFragmentManager.popBackStackImmediate()
        search("approved")
        (rows()[2] as ArticleItem).onItemClick()!!.invoke()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(ArticleFragment::class.java.name) != null)
    }

    @Test
    fun serverStoppedGivesErrorWithRetryAndUnknownHostOffline() {
        // The address is read before stopping, so searches go to a server that no longer answers.
        val url = server.v4BaseUrl()
        server.stop()
        open(url)
        search("approved")
        assertEquals(EmptyState.ErrorState, emptyState())
        activity.finish()
        // A host that does not resolve gives the offline state instead of the general error.
        open("https://nohost.invalid/4.0/")
        search("approved")
        assertEquals(EmptyState.InternetErrorState, emptyState())
        assertTrue(EmptyState.InternetErrorState.isRetryable)
    }
}

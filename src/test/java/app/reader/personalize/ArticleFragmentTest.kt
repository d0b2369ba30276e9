/*
 * Drives the article reader over the sample issue's four articles through a small host activity.
 * open hands the fragment factory to ArticleHostActivity through its companion field, puts a
 * ReaderSession with the shared data source, settings and recording listener into the intent, and
 * builds the activity. The listener appends share, bookmark, change and parent-issue events to
 * events and speech states to states, which the tests compare. Some tests destroy or only stop the
 * activity and call open again to check what the reader keeps.
 */
package app.reader.personalize

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import article.adapter.ArticleNativeAdapter
import article.adapter.ArticleNativeAdapter.ArticleNativeType
import article.adapter.ArticlesAdapter
import base.BaseReaderActivity
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderArticlesActivity
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Plain host holding a ReaderSession, showing one article screen as the reader activities do. */
class ArticleHostActivity : BaseReaderActivity() {
    /**
     * Robolectric builds this activity with no arguments, so the fragment to show comes from
     * opener; opener must be set first, or the !! throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the base activity and the fragment's
        // views inflate with it.
        setTheme(R.style.OneReader_Theme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.oneReaderContainer })
        // commitNow attaches the fragment and creates its view before onCreate returns, unlike a
        // plain commit.
        supportFragmentManager.beginTransaction().add(R.id.oneReaderContainer, opener!!(), "articles").commitNow()
    }

    companion object {
        var opener: (() -> Fragment)? = null
    }
}

/** The article reader on the sample issue: pages, rows, personalise panel and actions. */
@RunWith(RobolectricTestRunner::class)
class ArticleFragmentTest {
    @get:Rule
    val temp = TemporaryFolder()

    private val events = mutableListOf<Any>()
    private val states = mutableListOf<TextToPlayState>()
    private val listener = object : ReaderListener {
        override fun onArticleChange(article: IArticle) { events += "change ${article.title}" }
        override fun onTextToPlayStateChanged(article: IArticle, state: TextToPlayState) { states += state }
        override fun onShareClicked(article: IArticle) { events += "share ${article.title}" }
        override fun onOpenIssue(issue: ArticleParentIssueModel) { events += issue }
        // Logs isBookmarked as it is at call time, then reports success. shareBookmarkAndImageTap
        // expects true here, so the article is already marked when this is called.
        override fun onArticleBookMarkClicked(article: IArticle, fromArticles: Boolean, listener: BaseListener<Boolean>) {
            events += "bookmark ${article.title} ${article.isBookmarked}"
            listener.onSuccessListener(true)
        }
    }
    private val app = RuntimeEnvironment.getApplication()
    private val settings = ReaderSettings(shareEnabled = true, bookmarkEnabled = true, textToSpeechEnabled = true)
    private val data = XmlPdfReaderDataSource(settings).apply { init(app, "stubs/issues/sample") }
    /**
     * Filled when the test instance is built. Indexes 0 to 3 are the four articles the pager
     * shows, and index 2 is a web article.
     */
    private val articles = ArrayList<IArticle>().also { list -> data.getAllArticles({ list += it }, {}) }
    private lateinit var activity: ArticleHostActivity
    private lateinit var controller: ActivityController<ArticleHostActivity>

    init {
        // Set on every device; the panel seeds its brightness bar from it.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
    }

    /**
     * data defaults to the sample source; only the headless listen case passes another. The
     * activity and controller fields are replaced on each call, so later helpers act on the newest
     * screen.
     */
    private fun open(data: XmlPdfReaderDataSource = this.data, fragment: () -> Fragment): ArticleHostActivity {
        ArticleHostActivity.opener = fragment
        // A finger is on the screen: views take no focus, as on a device.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val intent = Intent(app, ArticleHostActivity::class.java)
        BaseReaderActivity.putSession(intent, ReaderSession(app, data, settings, listener))
        controller = Robolectric.buildActivity(ArticleHostActivity::class.java, intent).setup()
        activity = controller.get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun click(id: Int) = view<View>(id).performClick().also { idle() }
    private val pager get() = view<RecyclerView>(R.id.articles_recycler)
    private val pages get() = (pager.adapter as ArticlesAdapter).currentList
    /**
     * findViewByPosition only finds pages that are laid out, so i must be a page that is currently
     * laid out; otherwise the !! throws.
     */
    private fun page(i: Int): View = (pager.layoutManager as LinearLayoutManager).findViewByPosition(i)!!
    /**
     * Each native page is itself a RecyclerView whose ArticleNativeAdapter holds the row models.
     */
    private fun rows(i: Int) = ((page(i) as RecyclerView).adapter as ArticleNativeAdapter).items

    /** Brings row [type] of the page on screen into view and clicks its view [id]. */
    private fun clickRow(type: ArticleNativeType, id: Int) {
        // Always works on page 0, so it only fits tests opened on articles[0]. indexOfFirst gives
        // -1 if the type is absent, and the !! below then fails.
        val list = page(0) as RecyclerView
        val row = rows(0).indexOfFirst { it.type == type }
        list.scrollToPosition(row)
        // Scrolling is posted, so settle lets the layout finish before the holder is looked up.
        settle()
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Advances the main looper clock 20 times by 50 ms, one second in all, running delayed work
     * such as scroll and panel animations.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** Clicks [id] until it is disabled; gives the number of clicks. */
    private fun clicksUntilDisabled(id: Int): Int {
        var n = 0
        // The cap of 20 ends the loop if the button never disables, so the test fails on the count
        // instead of hanging.
        while (view<View>(id).isEnabled && n < 20) { click(id); n++ }
        return n
    }

    /** A finger drag from right to left across the pager, then time for the page to settle. */
    private fun swipeLeft() {
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, dt: Long) =
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, 200f, 0))
        touch(MotionEvent.ACTION_DOWN, 300f, 0)
        // Ten moves of 28 px each, 100 ms apart, carry x from 300 to 20, the same point the up
        // event uses at 1100 ms.
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, 300f - 28 * i, 100L * i)
        touch(MotionEvent.ACTION_UP, 20f, 1100)
        settle()
    }

    @Test
    fun nativeArticleShowsItsRowsAndSwipesToTheNext() {
        open { ArticleFragment.newInstance(article = articles[0]) }
        assertEquals(4, pages.size)
        assertEquals(
            listOf(ArticleNativeType.NO_IMAGE_HEADER, ArticleNativeType.IMAGE, ArticleNativeType.HEADING),
            rows(0).take(3).map { it.type }
        )
        assertTrue(rows(0).map { it.type }.containsAll(listOf(ArticleNativeType.QUOTE, ArticleNativeType.PARAGRAPH, ArticleNativeType.NEXT_ARTICLE)))
        swipeLeft()
        // Opening on the first article reports no change, so the swipe's change to the second
        // article is the only event.
        assertEquals(listOf<Any>("change New tram line approved"), events)
    }

    @Test
    fun rowsOpenTheParentIssueAndTheNextArticle() {
        open { ArticleFragment.newInstance(article = articles[0]) }
        clickRow(ArticleNativeType.PARENT_ISSUE, R.id.parentConstraint)
        assertEquals("Sample Weekly", (events.single() as ArticleParentIssueModel).title)
        clickRow(ArticleNativeType.NEXT_ARTICLE, R.id.next_button)
        settle()
        assertEquals("change New tram line approved", events.last())
    }

    @Test
    fun shareBookmarkAndImageTap() {
        open { ArticleFragment.newInstance(article = articles[0]) }
        click(R.id.share_constraint)
        click(R.id.bookmark_constraint)
        // Share and bookmark reach the listener in click order, with nothing else reported in
        // between.
        assertEquals(listOf<Any>("share City budget approved", "bookmark City budget approved true"), events)
        assertTrue(view<View>(R.id.bookmark_icon).isActivated)
        clickRow(ArticleNativeType.IMAGE, R.id.articleImage)
        // Robolectric does not start the activity; it records the intent, which is read back here.
        assertEquals(ZoomableImageFullScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun personaliseStepsAreBoundedAndTheChoiceIsKept() {
        open { ArticleFragment.newInstance(article = articles[0]) }
        click(R.id.personalize_constraint)
        settle()
        assertTrue(view<View>(R.id.personalize_widget_container).isShown)
        // Five steps reach the upper end: 1.0 + 5 × 0.1 = 1.5, and then the plus button disables.
        assertEquals(5, clicksUntilDisabled(R.id.plus_image))
        assertEquals(1.5, pages[0].textSizeMultiplier!!, 1e-6)
        // Ten steps down from 1.5 reach 0.5, so the whole text-size range is ten steps of 0.1.
        assertEquals(10, clicksUntilDisabled(R.id.minus_image))
        assertEquals(0.5, pages[0].textSizeMultiplier!!, 1e-6)
        assertEquals(5, clicksUntilDisabled(R.id.increase_line_spacing_image))
        // Line spacing also starts five steps below its top, and ten steps down from the top end
        // at 1.0.
        assertEquals(10, clicksUntilDisabled(R.id.decrease_line_spacing_image))
        assertEquals(1.0, pages[0].lineSpacingMultiplier!!, 1e-6)
        click(R.id.dark_mode_image)
        assertEquals(DisplayMode.DARK, pages[0].displayMode)
        // Setting progress from code fires the seek bar listener; 51 gives a window brightness of
        // 0.2, which is 51/255.
        view<SeekBar>(R.id.brightness_seekbar).progress = 51
        assertEquals(0.2f, activity.window.attributes.screenBrightness, 1e-6f)
        click(R.id.personalize_constraint)
        settle()
        assertFalse(view<View>(R.id.personalize_widget_container).isShown)
        controller.pause().stop().destroy()

        open { ArticleFragment.newInstance(article = articles[0]) }
        assertTrue(view<View>(R.id.dark_mode_image).isActivated)
        assertEquals(DisplayMode.DARK, pages[0].displayMode)
        assertEquals(0.5, pages[0].textSizeMultiplier!!, 1e-6)
        assertEquals(1.0, pages[0].lineSpacingMultiplier!!, 1e-6)

        // A step is kept at once: the app may be killed in the background, with no destroy
        click(R.id.personalize_constraint)
        click(R.id.plus_image)
        controller.pause().stop()
        open { ArticleFragment.newInstance(article = articles[0]) }
        // One plus step from the kept 0.5 gives 0.6, even though only pause and stop ran before
        // reopening.
        assertEquals(0.6, pages[0].textSizeMultiplier!!, 1e-6)
    }

    /** Clicks listen and lets the engine start; gives the spoken lines. */
    private fun listen(): List<String> {
        states.clear()
        click(R.id.listen_constraint)
        assertTrue(view<View>(R.id.listen_progress_bar).isShown)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Robolectric does not call the init listener by itself; calling it with SUCCESS lets the
        // reader start speaking.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // Runs one task at a time so that the icon can be checked while speech is under way,
        // before the queue completes it.
        while (TextToPlayState.STARTED !in states) shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(R.drawable.ic_or_mute, shadowOf(view<ImageView>(R.id.listen_icon).drawable).createdFromResId)
        idle()
        assertEquals(listOf(TextToPlayState.LOADING, TextToPlayState.STARTED, TextToPlayState.COMPLETED), states)
        assertEquals(R.drawable.ic_or_listen, shadowOf(view<ImageView>(R.id.listen_icon).drawable).createdFromResId)
        // Each call to speak adds one entry, so the list shows how the text was split.
        return tts.spokenTextList
    }

    @Test
    fun listenSpeaksTheNativeTextOrTheWebFileAndTheIconFollows() {
        open { ArticleFragment.newInstance(article = articles[0]) }
        // The native text is spoken line by line, lowercased, with each line ending in a period.
        assertEquals(
            listOf("city budget approved.", "schools and transport get the largest share.", "ann smith.", "budget 2025."),
            listen().take(4)
        )
        controller.pause().stop().destroy()

        open { ArticleFragment.newInstance(article = articles[2]) }
        // The web page is a FrameLayout holding the WebView as child 0. It is laid out because the
        // pager opened at index 2.
        val web = (page(2) as FrameLayout).getChildAt(0) as WebView
        assertEquals((articles[2] as ArticleWeb).url, shadowOf(web).lastLoadedUrl)
        // The web page's text is spoken as one line, with the heading and the paragraph joined by
        // a space.
        assertEquals(listOf("Summer festival programme Concerts every evening on the square."), listen())
        controller.pause().stop().destroy()

        // A web file without a head is read whole
        val copy = temp.newFolder().also { File("stubs/issues/sample").copyRecursively(it, true) }
        File(copy, "weekly-2024-05-17/summary/articles/a3.html")
            .writeText("<html><body><h1>Summer festival programme</h1><p>Concerts every evening on the square.</p></body></html>")
        val headless = XmlPdfReaderDataSource(settings).apply { init(app, copy.path) }
        // open gets the copy's source, so the session reads the rewritten file; the article comes
        // from the same source by its id.
        open(headless) { ArticleFragment.newInstance(article = headless.getArticle("a3")!!) }
        assertEquals(listOf("Summer festival programme Concerts every evening on the square."), listen())
    }

    @Test
    fun searchResultsShowTheCounterAndThePagePreview() {
        // The reader gets a result list and the article to show. articles[3] is the second of the
        // two, hence 2 of 2.
        open { ArticleFragment.newInstance(listOf(articles[1], articles[3]), articles[3]) }
        assertEquals("2 of 2", view<TextView>(R.id.counter).text.toString())
        assertTrue(view<View>(R.id.search_result_counter).isShown)
        assertFalse(view<View>(R.id.summary_button).isShown)
        assertEquals("Page 5", view<TextView>(R.id.main_pdf_page_indicator).text.toString())
    }

    @Test
    fun articlesActivityOpensAllArticlesAtThePosition() {
        // The intent carries the settings, the data source, the listener and the start position 2.
        val intent = OneReaderArticlesActivity.newIntent(app, settings, data, listener, 2)
        fun assertAtThePosition(articlesActivity: OneReaderArticlesActivity) {
            idle()
            val pager = articlesActivity.findViewById<RecyclerView>(R.id.articles_recycler)
            assertEquals(4, pager.adapter!!.itemCount)
            assertEquals(2, (pager.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
        }
        val first = Robolectric.buildActivity(OneReaderArticlesActivity::class.java, intent).setup()
        assertAtThePosition(first.get())
        // Killed in the background, the screen is restored from its saved state alone
        val state = Bundle().also { first.pause().stop().saveInstanceState(it).destroy() }
        assertAtThePosition(Robolectric.buildActivity(OneReaderArticlesActivity::class.java, intent).setup(state).get())
    }
}

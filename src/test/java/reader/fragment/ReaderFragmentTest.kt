/*
 * Starts OneReaderActivity through newIntent with an XmlPdfReaderDataSource and a listener that
 * records the pages read. It then checks the pager, progress bar, flat-plan bottom sheet, mini
 * summary, error fallback and printing. Pages load and render off the main thread, so waitFor
 * alternates idling the main looper with short sleeps until a condition holds. The controller of
 * the latest open is kept for lifecycle calls. Reflection reaches the transition listeners and the
 * PrintManager's service.
 */
package reader.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.print.PrintManager
import android.transition.Transition
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.render.BitmapPrintAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.reader.XmlPdfReaderDataSource
import java.io.File
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The page reader on the sample issues, started as the kiosk starts it. */
@RunWith(RobolectricTestRunner::class)
class ReaderFragmentTest {

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Page numbers in the order onIssuePageRead reports them.
     */
    private val pagesRead = ArrayList<Int>()
    private val listener = object : ReaderListener {
        override fun onIssuePageRead(page: Int, fromArticles: Boolean) {
            pagesRead += page
        }
    }

    /**
     * The date formatter is set on the given settings before the source is built. A cover sets the
     * shared-element image URL with ratio 0.7; without one, both stay null.
     */
    private fun open(path: String = "stubs/issues/sample", settings: ReaderSettings = ReaderSettings(), cover: String? = null): OneReaderActivity {
        settings.subtitleDateFormatter = SimpleDateFormat("yyyy-MM-dd")
        val app = RuntimeEnvironment.getApplication()
        val repository = XmlPdfReaderDataSource(settings).apply { init(app, path) }
        val intent = OneReaderActivity.newIntent(app, settings, repository, listener, sharedElementImageUrl = cover, sharedElementRatio = cover?.let { 0.7f })
        // The controller is kept so a test can pause, stop and destroy the activity later.
        return Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().also { controller = it }.get()
    }

    private var controller: ActivityController<OneReaderActivity>? = null

    /** Runs the main looper until [done], while the reader's threads and Glide work. */
    private fun waitFor(done: () -> Boolean) {
        // Gives up after 300 rounds of about 10 ms each, plus the time spent idling, by throwing
        // AssertionError.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun <T : View> OneReaderActivity.view(id: Int): T = findViewById(id)
    private val OneReaderActivity.fragment get() = supportFragmentManager.findFragmentById(R.id.oneReaderContainer) as ReaderFragment
    private val OneReaderActivity.pages get() = view<RecyclerView>(R.id.pages_recycler_view)
    private val OneReaderActivity.progress get() = view<ProgressBar>(R.id.reading_progress).progress
    private val OneReaderActivity.sheet get() = BottomSheetBehavior.from(view<View>(R.id.flat_plan))

    /** Runs the end of the window's shared element enter transition, as the framework does. */
    private fun OneReaderActivity.endEnterTransition() {
        // !! requires that the window has a shared-element enter transition set.
        val transition = window.sharedElementEnterTransition!!
        @Suppress("UNCHECKED_CAST")
        val listeners = Transition::class.java.getDeclaredField("mListeners").apply { isAccessible = true }.get(transition) as List<Transition.TransitionListener>?
        listeners.orEmpty().toList().forEach { it.onTransitionEnd(transition) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The page numbers bound to each laid-out pager position. */
    private fun OneReaderActivity.boundPages() = (0 until pages.childCount).map { i ->
        pages.getChildAt(i).findViewById<PdfZoomView>(R.id.page_image).let { listOfNotNull(it.firstPage?.number, it.secondPage?.number) }
    }

    @Test
    fun opensTheIssueOnItsFirstPage() {
        val activity = open()
        // Waits until a page is bound and the progress shows page 1.
        waitFor { activity.boundPages().isNotEmpty() && activity.progress == 1 }
        assertEquals("Sample Weekly", activity.view<TextView>(R.id.title).text)
        assertEquals("2024-05-17", activity.view<TextView>(R.id.subtitle).text)
        // The progress bar's maximum is the issue's page count.
        assertEquals(6, activity.view<ProgressBar>(R.id.reading_progress).max)
        assertEquals(listOf(1), activity.boundPages().first())
        // The page's LD image is shown once loaded
        val page = activity.pages.getChildAt(0).findViewById<PdfZoomView>(R.id.page_image)
        // The page view holds a BitmapDrawable once its LD image has loaded.
        waitFor { page.drawable is BitmapDrawable }
        assertEquals(listOf(1), pagesRead)
    }

    @Test
    fun showPageMovesTheReaderAndTellsTheListener() {
        val activity = open()
        waitFor { activity.progress == 1 }
        activity.fragment.showPage(4, false)
        waitFor { activity.progress == 4 }
        // findFirstVisibleItemPosition is 0-based, so position 3 is page 4.
        assertEquals(4, (activity.pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1)
        assertEquals(listOf(1, 4), pagesRead)
    }

    @Test
    fun pagingStartsNoThreadAndClosingRightAfterIsSafe() {
        // The threads alive before the reader opens.
        val threads = Thread.getAllStackTraces().keys
        val activity = open()
        waitFor { activity.progress == 1 }
        activity.fragment.showPage(3, false)
        waitFor { activity.progress == 3 }
        // java.util.Timer threads are named Timer-N, and paging must leave none of them behind.
        assertEquals(emptyList<String>(), (Thread.getAllStackTraces().keys - threads).map { it.name }.filter { it.startsWith("Timer") })
        // The reader closed before its holder refresh runs
        controller!!.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun aCoverThatFailsToLoadSetsTheReaderUpOnce() {
        // The cover path names a file that does not exist, so its load fails.
        val activity = open(cover = File(temp.root, "missing.jpg").path)
        waitFor { activity.progress == 1 }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.sheet.state)
        activity.endEnterTransition()
        // Ending the enter transition afterwards leaves the sheet hidden, so the reader is not set
        // up a second time.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.sheet.state)
    }

    @Test
    fun aReaderViewCreatedAgainDrivesItsOwnSheet() {
        val activity = open()
        waitFor { activity.progress == 1 }
        val fragment = activity.fragment
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detaching and attaching again destroys the fragment's view and creates a new one.
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor { activity.boundPages().isNotEmpty() }
        val state = activity.sheet.state
        activity.pages.getChildAt(0).findViewById<View>(R.id.page_image).performClick()
        // Fails by timing out unless a tap on a page of the new view changes the sheet's state.
        waitFor { activity.sheet.state != state }
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeShowsSpreadsOnlyWhenDoublePagesAreOn() {
        val double = open()
        // Double pages are on by default, so in landscape the 6 pages take 4 positions: 1, 2-3,
        // 4-5 and 6.
        waitFor { double.boundPages() == listOf(listOf(1)) }
        assertEquals(4, double.pages.adapter!!.itemCount)
        double.fragment.showPage(4, false)
        // showPage(4) lands on the spread that holds pages 4 and 5.
        waitFor { double.boundPages() == listOf(listOf(4, 5)) }
        // The articles indicator counts those of both pages
        waitFor { double.view<TextView>(R.id.available_articles).text == "2 articles" }
        // A second activity with double pages off gives one position per page.
        val single = open(settings = ReaderSettings(enabledDoublePage = false))
        waitFor { single.boundPages().isNotEmpty() }
        assertEquals(6, single.pages.adapter!!.itemCount)
    }

    @Test
    fun rightToLeftIssuePagesTheOtherWay() {
        val activity = open("stubs/issues/single")
        waitFor { activity.boundPages().isNotEmpty() }
        // A right-to-left issue reverses the layout and rotates the progress bar by 180 degrees.
        assertTrue((activity.pages.layoutManager as LinearLayoutManager).reverseLayout)
        assertEquals(180f, activity.view<ProgressBar>(R.id.reading_progress).rotation)
    }

    @Test
    fun flatPlanMarksTheCurrentPageAndJumpsOnTap() {
        val activity = open(settings = ReaderSettings(enabledDoublePage = false))
        val plan = activity.view<RecyclerView>(R.id.flat_plan_recycler)
        // Waits until more than two thumbnails are laid out, so positions 0 to 2 can be looked up.
        waitFor { plan.childCount > 2 }
        fun selected(position: Int) = plan.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.selected).visibility
        // Only the current page's thumbnail shows its selected marker.
        assertEquals(View.VISIBLE to View.GONE, selected(0) to selected(1))
        // A tap on the third thumbnail jumps to page 3.
        plan.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.page_image).performClick()
        waitFor { activity.progress == 3 && selected(2) == View.VISIBLE }
        assertEquals(listOf(1, 3), pagesRead)
    }

    @Test
    fun miniSummaryListsTheArticlesAndCountsThoseOfThePage() {
        val activity = open(settings = ReaderSettings(targetPageNumber = 3))
        val summary = activity.view<RecyclerView>(R.id.mini_summary_recycler)
        val indicator = activity.view<TextView>(R.id.available_articles)
        // All 4 articles are listed; page 3 holds a1 (pages 2-3) and a2 (page 3), hence "2
        // articles".
        waitFor { summary.adapter!!.itemCount == 4 && indicator.text == "2 articles" }
        waitFor { summary.childCount > 0 }
        assertEquals("City budget approved", summary.getChildAt(0).findViewById<TextView>(R.id.article_title).text)
        activity.fragment.showPage(5, false)
        // Page 5 holds only a4, hence "1 article".
        waitFor { indicator.text == "1 article" }
    }

    @Test
    fun productErrorShowsTheFallbackWithRetryAndClose() {
        File(temp.root, "manifest.json").writeText("""{"products": [{"href": "p"}]}""")
        // A bare product element has no title, so the product fails to load.
        File(temp.newFolder("p"), "material.xml").writeText("<product/>")
        val activity = open(temp.root.path)
        waitFor { activity.view<View>(R.id.fallback_view).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.or_reader_error_product_error_title), activity.view<TextView>(R.id.popin_title).text)
        // The main button, for retry, is shown.
        assertEquals(View.VISIBLE, activity.view<View>(R.id.popin_main_button).visibility)
        // The secondary button closes the reader and finishes the activity.
        activity.view<View>(R.id.popin_secondary_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun printHandsABitmapAdapterToThePrintManager() {
        val activity = open(settings = ReaderSettings(isPrintEnabled = true))
        waitFor { activity.progress == 1 }
        // The print button renders the cached page PDF with android.graphics.pdf.PdfRenderer, which
        // cannot run under Robolectric: the click is followed up to it.
        Thread.sleep(300)
        // Gives the background page load time to finish before the click.
        shadowOf(Looper.getMainLooper()).idle()
        // The click is expected to throw; exceptionOrNull()!! fails the test if it does not.
        val error = runCatching { activity.view<View>(R.id.print_button).performClick() }.exceptionOrNull()!!
        assertTrue(error.stackTrace.any { it.className == "android.graphics.pdf.PdfRenderer" })
        // The rendered bitmap goes to PrintManager (its system service stands here as a proxy)
        val printManager = activity.getSystemService(PrintManager::class.java)
        val service = Class.forName("android.print.IPrintManager")
        var handed: Any? = null
        // Sets a private PrintManager field on the activity's instance through reflection.
        fun set(name: String, value: Any) = PrintManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(printManager, value)
        set("mContext", activity)
        set("mService", Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            if (method.name == "print") handed = args[1]
            // The proxy answers every service call with null, and keeps the second argument of
            // print.
            null
        })
        // A 10 by 10 bitmap is handed straight to printBitmap, bypassing the PdfRenderer step.
        activity.fragment.printBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), true)
        // The handed object's mDocumentAdapter field holds the adapter that was given to the print
        // manager.
        val adapter = handed!!.javaClass.getDeclaredField("mDocumentAdapter").apply { isAccessible = true }.get(handed)
        assertTrue(adapter is BitmapPrintAdapter)
    }
}

/*
 * Opens OneReaderActivity on the sample issue and taps each kind of box by calling
 * ReaderFragment's private handleBox through reflection. The boxes come from all six pages of a
 * second XmlPdfReaderDataSource on the same issue. Video, audio and HTML open as fragments in
 * oneReaderContainer. The slideshow, mail and web links start activities, which Robolectric
 * records. The listener's canOpenTutorials follows the tutorials field, and the main looper is
 * idled after each open, tap and back so transactions have run before the checks.
 */
package reader.fragment

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.VideoView
import app.reader.personalize.ArticleFragment
import app.reader.home.ReaderFragment as TutorialFragment
import app.reader.html.HtmlFragment
import app.reader.media.MediaFragment
import app.render.getPreferences
import com.evdarix.onereader.R
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.image.SlideShowActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import java.text.SimpleDateFormat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tap on each of the sample issue's boxes (ReaderFragment.handleBox) opens its target; back closes it. */
@RunWith(RobolectricTestRunner::class)
class HandleBoxTest {

    /**
     * Read by the listener at each call, so a test sets it before open.
     */
    private var tutorials = false
    private val listener = object : ReaderListener {
        override fun canOpenTutorials() = tutorials
    }
    private val app = RuntimeEnvironment.getApplication()
    private val source by lazy {
        XmlPdfReaderDataSource(ReaderSettings(subtitleDateFormatter = SimpleDateFormat("yyyy-MM-dd"))).apply { init(app, "stubs/issues/sample") }
    }
    /**
     * getBoxes is expected to answer at once: the success listener appends to the list before it
     * is returned, and an error is thrown.
     */
    private val boxes: List<Box> by lazy {
        (1..6).flatMap { page -> mutableListOf<Box>().also { l -> source.getBoxes(page, { b, _ -> l += b }, { throw it }) } }
    }

    private fun open(): OneReaderActivity {
        val settings = ReaderSettings(subtitleDateFormatter = SimpleDateFormat("yyyy-MM-dd"))
        // newIntent carries the settings, the data source and the listener; setup takes the
        // activity through create, start and resume.
        val activity = Robolectric.buildActivity(OneReaderActivity::class.java,
            OneReaderActivity.newIntent(app, settings, source, listener)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun OneReaderActivity.tap(box: Box) {
        val reader = supportFragmentManager.fragments.first { it is ReaderFragment }
        // handleBox is private, so it is found by its Box parameter and made accessible first.
        ReaderFragment::class.java.getDeclaredMethod("handleBox", Box::class.java).apply { isAccessible = true }.invoke(reader, box)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun OneReaderActivity.back() {
        // Going through the dispatcher lets the registered back callbacks handle the press.
        onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() fails if the sample has no box of that type, or more than one.
     */
    private inline fun <reified B> box() = boxes.filterIsInstance<B>().single()

    @Test
    fun mediaAndHtmlOpenOverTheReaderAndBackClosesThem() {
        val activity = open()
        for (box in listOf(box<InternalVideoBox>(), box<AudioBox>(), box<HTMLBox>())) {
            activity.tap(box)
            // The top fragment in the reader's container is the one the tap just opened.
            val top = activity.supportFragmentManager.findFragmentById(R.id.oneReaderContainer)!!
            when (box) {
                is InternalVideoBox -> assertEquals(box.videoUri.toString(), shadowOf(top.requireView().findViewById<VideoView>(R.id.video_view)).videoURIString)
                is AudioBox -> assertEquals(box.audioUri.toString(), shadowOf(top.requireView().findViewById<VideoView>(R.id.video_view)).videoURIString)
                is HTMLBox -> assertTrue(shadowOf(top.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl.endsWith(box.file))
            }
            // After back, neither the media fragment nor the HTML fragment is left, by tag.
            activity.back()
            assertNull(activity.supportFragmentManager.findFragmentByTag(MediaFragment::class.java.name))
            assertNull(activity.supportFragmentManager.findFragmentByTag(HtmlFragment::class.java.name))
        }
    }

    @Test
    fun slideShowMailAndWebLinksStartTheirIntents() {
        val activity = open()
        activity.tap(box<SlideShowBox>())
        // nextStartedActivity takes the recorded intent off the queue, so each later check sees
        // the next one.
        val slides = shadowOf(activity).nextStartedActivity
        assertEquals(SlideShowActivity::class.java.name, slides.component!!.className)
        assertEquals("Market day", slides.getStringExtra("title"))
        val mail = box<MailLinkBox>()
        activity.tap(mail)
        val sendTo = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sendTo.action)
        // The recipients reach the SENDTO intent as the same arrays the box holds.
        assertArrayEquals(mail.to, sendTo.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertArrayEquals(mail.cc, sendTo.getStringArrayExtra(Intent.EXTRA_CC))
        assertArrayEquals(mail.bcc, sendTo.getStringArrayExtra(Intent.EXTRA_BCC))
        assertEquals(mail.subject to mail.body, sendTo.getStringExtra(Intent.EXTRA_SUBJECT) to sendTo.getStringExtra(Intent.EXTRA_TEXT))
        activity.tap(box<ExternalLinkBox>())
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.example.com/", view.action to view.dataString)
    }

    @Test
    fun internalLinkGoesToItsPageAndARefusedArticleOpensNothing() {
        val activity = open()
        val progress = { activity.findViewById<ProgressBar>(R.id.reading_progress).progress }
        // Waits up to 300 rounds of 10 ms for the reader to show page 1.
        repeat(300) { if (progress() != 1) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        activity.tap(box<InternalLinkBox>())
        // The internal link points at page 3, so the progress moves there.
        assertEquals(3, progress())
        activity.tap(boxes.filterIsInstance<ArticleBox>().first())
        // Tapping the first article box adds no ArticleFragment.
        assertNull(activity.supportFragmentManager.findFragmentByTag(ArticleFragment::class.java.name))
    }

    @Test
    fun tutorialShowsOnFirstOpenOnly() {
        tutorials = true
        val first = open()
        assertTrue(first.supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.name) != null)
        // Opening with tutorials allowed shows the tutorial fragment and stores TUTORIAL_DISPLAYED
        // as true.
        assertTrue(app.getPreferences().getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false))
        first.back()
        assertNull(first.supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.name))
        // A second open reads the stored flag and shows no tutorial.
        assertNull(open().supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.name))
    }
}

/*
 * Checks, under Robolectric, the screens that a page box leads to. Boxes are read from the sample
 * issue, and a slide-show box feeds the slide-show and zoomable-image activities, which are built
 * straight from their newIntent factories. Fragments go through open, which needs host's layout to
 * hold the reader container. Each test ends by going back and checking that the screen finished or
 * left the fragment manager.
 */
package app.reader

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReaderActivityBinding
import app.reader.home.ReaderFragment
import app.render.getPreferences
import com.evdarix.onereader.R
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.image.SlideShowActivity
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.reader.XmlPdfReaderDataSource
import java.text.SimpleDateFormat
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

/** The screens a page box opens, with the sample issue's boxes; back closes each. */
@RunWith(RobolectricTestRunner::class)
class BoxScreensTest {

    /**
     * Built lazily, so only tests that read boxes parse the issue. JUnit makes a new test instance
     * for each test, so each such test parses it again. Boxes of pages 1 to 6 are gathered in page
     * order through the callback, and the error callback rethrows so that a load failure fails the
     * test.
     */
    private val boxes: List<Box> by lazy {
        val source = XmlPdfReaderDataSource(ReaderSettings(subtitleDateFormatter = SimpleDateFormat("yyyy-MM-dd")))
            .apply { init(RuntimeEnvironment.getApplication(), "stubs/issues/sample") }
        (1..6).flatMap { page -> mutableListOf<Box>().also { l -> source.getBoxes(page, { b, _ -> l += b }, { throw it }) } }
    }

    private val host by lazy {
        // The reader activity layout is inflated into a bare AppCompatActivity so that
        // R.id.oneReaderContainer exists for open to add fragments into.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
            setContentView(ReaderActivityBinding.inflate(layoutInflater).root)
        }
    }

    /** Adds the fragment over the reader with a back stack entry, as ReaderNavigator does. */
    private fun open(fragment: Fragment): Fragment {
        host.supportFragmentManager.beginTransaction()
            .add(R.id.oneReaderContainer, fragment, fragment.javaClass.name)
            .addToBackStack(fragment.javaClass.name).commitAllowingStateLoss()
        // The commit is asynchronous, and draining the main looper runs it, so the fragment's view
        // exists when this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun slideShowShowsItsImagesAndTitle() {
        // single() fails unless the six pages hold exactly one slide-show box.
        val box = boxes.filterIsInstance<SlideShowBox>().single()
        val activity = Robolectric.buildActivity(SlideShowActivity::class.java,
            SlideShowActivity.newIntent(host, box.imageList, box.title, box.description)).setup().get()
        assertEquals("Market day", activity.findViewById<android.widget.TextView>(R.id.title).text.toString())
        assertEquals(box.imageList.size, activity.findViewById<RecyclerView>(R.id.images_recycler).adapter!!.itemCount)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun zoomableImageTakesTheNavigatorsTransitionName() {
        val image = boxes.filterIsInstance<SlideShowBox>().single().imageList[0]
        val activity = Robolectric.buildActivity(ZoomableImageFullScreenActivity::class.java,
            ZoomableImageFullScreenActivity.newIntent(host, image)).setup().get()
        assertEquals(ZoomableImageFullScreenActivity.TRANSITION_NAME, activity.findViewById<ZoomView>(R.id.imageView).transitionName)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tutorialStoresThatItWasShown() {
        val prefs = host.getPreferences()
        assertFalse(prefs.getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false))
        val fragment = open(ReaderFragment.newInstance())
        // The tutorial list is expected to have three pages, and the shown flag is already set at
        // this point, before any skip.
        assertEquals(3, fragment.requireView().findViewById<RecyclerView>(R.id.tutorial_recycler).adapter!!.itemCount)
        assertTrue(prefs.getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false))
        fragment.requireView().findViewById<android.view.View>(R.id.skip_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Skip removes the fragment; the lookup uses the class-name tag that open added it under.
        assertNull(host.supportFragmentManager.findFragmentByTag(ReaderFragment::class.java.name))
    }
}

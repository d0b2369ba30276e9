package com.evdarix.mlks.core

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.mlks.R
import com.evdarix.mlks.core.events.KSEvent
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.mlks.module.feed.KSFeedPagerFragment
import com.evdarix.mlks.module.library.LibraryFragment
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.feature.OneReaderActivity
import reader.fragment.ReaderFragment
import com.evdarix.mlks.module.tutorial.TutorialsFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The kiosk's start: KSApplication and KSRootActivity with the local library. */
@RunWith(RobolectricTestRunner::class)
class KSRootActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun start(firstStart: Boolean = false, withSample: Boolean = true): KSRootActivity {
        if (!firstStart) PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KSRootActivity.PREF_FIRST_START, false).commit()
        if (withSample) File("stubs/issues/sample").copyRecursively(File(app.filesDir, "issues/sample"))
        return Robolectric.buildActivity(KSRootActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun KSRootActivity.current() = supportFragmentManager.findFragmentById(R.id.app_main_container)

    private fun KSRootActivity.issues() = findViewById<RecyclerView>(R.id.fragment_library_page_issues)

    @Test
    fun startsOnTheLibraryWithTheSampleIssue() {
        val activity = start()
        assertTrue(activity.current() is LibraryFragment)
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
    fun drawerAndBottomNavigationSwitchModules() {
        val activity = start()
        activity.binding.navViewLeft.menu.performIdentifierAction(R.id.ks_module_news, 0)
        assertTrue(activity.current() is KSFeedPagerFragment)
        assertEquals(app.getString(R.string.ks_news_title), activity.title.toString())
        activity.binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_library
        assertTrue(activity.current() is LibraryFragment)
    }

    @Test
    fun closingTheReaderReturnsWithReaderJustFinished() {
        val controller = Robolectric.buildActivity(KSRootActivity::class.java)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KSRootActivity.PREF_FIRST_START, false).commit()
        File("stubs/issues/sample").copyRecursively(File(app.filesDir, "issues/sample"))
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val events = activity.getKSEvents().map { it.event }.test()
        activity.issues().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        controller.pause().stop()
        controller.restart().resume()
        assertTrue(activity.isReaderActivityJustFinished())
        assertTrue(activity.current() is LibraryFragment)
        events.assertValues(KSEvent.Event.CORE_PRESENT_READER, KSEvent.Event.APP_STOP, KSEvent.Event.APP_START)
    }

    /** Taps the sample issue and takes the listener from the intent that starts the page reader. */
    private fun readerListener(activity: KSRootActivity): ReaderListener {
        activity.issues().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(OneReaderActivity::class.java.name, intent.component!!.className)
        return ReaderSessionBinder.get(intent).readerListener!!
    }

    @Test
    fun tappingAnIssueOpensItInThePageReader() {
        val activity = start()
        val events = activity.getKSEvents().test()
        readerListener(activity)
        val event = events.values().single()
        assertEquals(KSEvent.Event.CORE_PRESENT_READER, event.event)
        assertEquals("weekly-2024-05-17", (event.infos["release"] as KCIssueRelease).parentIssue!!.mid)
    }

    @Test
    fun pagingPostsReaderMoveToPage() {
        val activity = start()
        activity.issues().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val events = activity.getKSEvents().filter { it.event == KSEvent.Event.READER_MOVE_TO_PAGE }.test()
        (reader.supportFragmentManager.findFragmentById(R.id.oneReaderContainer) as ReaderFragment).showPage(2, false)
        repeat(300) { if (events.values().none { it.infos["page"] == 2 }) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        val event = events.values().last()
        assertEquals(2, event.infos["page"])
        assertEquals("weekly-2024-05-17", (event.infos["release"] as KCIssueRelease).parentIssue!!.mid)
    }

    @Test
    fun aBoxPostsItsReaderOpenEvent() {
        val activity = start()
        val listener = readerListener(activity)
        val events = activity.getKSEvents().test()
        listener.onEnrichmentClicked(ExternalLinkBox(0f, 0f, 1f, 1f, BoxType.LINK, "https://example.org/"))
        val event = events.values().single()
        assertEquals(KSEvent.Event.READER_OPEN_LINK, event.event)
        assertEquals("https://example.org/", event.infos["link"])
    }

    @Test
    fun emptyLibraryShowsItsEmptyText() {
        val activity = start(withSample = false)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fragment_library_page_empty).visibility)
        assertEquals(0, activity.issues().adapter!!.itemCount)
    }
}

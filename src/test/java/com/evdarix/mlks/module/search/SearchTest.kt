/*
 * Seeds Realm with two KCTitle names and opens the search module from KSRootActivity. The test
 * types into SearchEditText and checks that the results list and the no-results panel swap
 * visibility. It then checks that the panel's new-search button clears the query and lists every
 * title again.
 */
package com.evdarix.mlks.module.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.lib.mlkc.model.KCTitle
import com.evdarix.mlks.R
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.core.ui.search.views.SearchEditText
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The search module's titles tab over the stored catalog titles. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * Only the main looper is pumped; the search results arrive there in this test.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aTitleNameListsItAndANameMatchingNothingShowsTheNoResultsPanel() {
        val app = RuntimeEnvironment.getApplication()
        // Clears the first-start flag so the activity goes straight to its modules.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KSRootActivity.PREF_FIRST_START, false).commit()
        // Titles are written before the activity is built, so the search sees them from the start.
        Realm.getDefaultInstance().executeTransaction { realm ->
            listOf("Sample Weekly", "Daily News").forEach { realm.createObject(KCTitle::class.java).name = it }
        }
        val activity = Robolectric.buildActivity(KSRootActivity::class.java).setup().get()
        activity.binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_search
        idle()
        val field = activity.findViewById<SearchEditText>(R.id.editText)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val noResults = activity.findViewById<View>(R.id.viewNoResults)

        // The lowercase query matches "Sample Weekly", so matching ignores case.
        field.setText("weekly")
        idle()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.INVISIBLE, noResults.visibility)
        // Each list child is itself a TextView showing a title's name.
        assertEquals(listOf("Sample Weekly"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })

        field.setText("monthly")
        idle()
        assertEquals(View.VISIBLE, noResults.visibility)
        assertEquals(View.INVISIBLE, list.visibility)
        // The message is the search_no_results string with the query filled in.
        assertEquals(app.getString(R.string.search_no_results, "monthly"), noResults.findViewById<TextView>(R.id.textView).text.toString())

        noResults.findViewById<View>(R.id.buttonNewSearch).performClick()
        idle()
        // The button empties the field, and an empty query lists both stored titles.
        assertEquals("", field.text)
        assertEquals(2, list.adapter!!.itemCount)
    }
}

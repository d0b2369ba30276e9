/*
 * Checks SummaryViewModel against the sample issue folder and a search provider that always fails
 * with UnknownHostException. Loading puts the "All" entry ahead of the sample's rubrics, and
 * choosing rubric 1 narrows the articles to two. A two-character search ends in a length error,
 * while a three-character search reports the failed lookup as an internet error.
 */
package summary

import android.os.Looper
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.reader.XmlPdfReaderDataSource
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import summary.SummaryViewModel.SearchState

/** Rubric list building and the search state machine. */
@RunWith(RobolectricTestRunner::class)
class SummaryViewModelTest {
    @Test
    fun rubricsAndSearchStates() {
        val app = RuntimeEnvironment.getApplication()
        // Articles come from the sample issue under stubs/issues, so the rubric names and counts
        // asserted below depend on that folder.
        val data = XmlPdfReaderDataSource(ReaderSettings()).apply { init(app, "stubs/issues/sample") }
        val provider = object : SearchProvider {
            override fun search(searchText: String, completion: (Result<com.evdarix.onereader.feature.search.model.SearchResponse>) -> Unit) =
                completion(Result.failure(UnknownHostException()))
        }
        val session = ReaderSession(app, data, ReaderSettings(), null, provider)
        // The last argument is the label of the first rubric, which the next assertion finds at
        // index 0.
        val vm = SummaryViewModel(session, session.assetsRepository, provider, app.getSharedPreferences("t", 0), false, "All")
        vm.loadAllArticles()
        assertEquals(listOf("All", "NEWS", "CULTURE"), vm.rubrics)
        // Index 1 is NEWS in the list just checked, so the two articles are that rubric's articles
        // in the sample.
        vm.selectRubric(1)
        assertEquals(2, vm.filteredArticles.value!!.size)
        // Idling the main looper runs what the view model queued there, so the state read
        // afterwards is settled.
        vm.startSearch("ab"); shadowOf(Looper.getMainLooper()).idle()
        vm.searchArticles(); shadowOf(Looper.getMainLooper()).idle()
        // With two characters the state is the length error, not the internet error that the
        // provider's failure gives.
        assertEquals(SearchState.SearchErrorLength("ab"), vm.searchStateLiveData.value)
        vm.startSearch("abc"); shadowOf(Looper.getMainLooper()).idle()
        vm.searchArticles(); shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SearchState.SearchErrorInternet("abc"), vm.searchStateLiveData.value)
    }
}

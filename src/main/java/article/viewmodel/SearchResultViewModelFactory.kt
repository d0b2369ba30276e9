/*
 * Creates SearchResultViewModel for ViewModelProvider with the session, starting article, optional
 * result list and preferences it holds.
 */
package article.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderSession

class SearchResultViewModelFactory(private val readerSession: ReaderSession,
                                   private val currentArticle: IArticle?,
                                   private val searchResults: List<IArticle>?,
                                   private val sharedPreferences: SharedPreferences
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked; a null result list makes the model load all articles instead.
        return SearchResultViewModel(readerSession, currentArticle, searchResults, sharedPreferences) as T
    }

}

/*
 * Creates ArticleIndexViewModel for ViewModelProvider, passing on the session, starting position
 * and preferences it holds.
 */
package article.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.session.ReaderSession

class ArticleIndexViewModelFactory(private val readerSession: ReaderSession,
                                   private val currentPosition: Int,
                                   private val sharedPreferences: SharedPreferences
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked; the unchecked cast returns an ArticleIndexViewModel whatever
        // T is requested.
        return ArticleIndexViewModel(readerSession, currentPosition, sharedPreferences) as T
    }

}

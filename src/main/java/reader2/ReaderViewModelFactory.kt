/*
 * Builds ReaderViewModel instances for a ViewModelProvider, passing in the session and display
 * mode captured when the factory is made.
 */
package reader2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.session.ReaderSession

/**
 * Every ViewModel this factory creates gets the same session and mode, fixed at construction.
 */
internal class ReaderViewModelFactory(
    private val readerSession: ReaderSession,
    private val displayMode: DisplayMode,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and the cast is unchecked, so callers must only request
     * ReaderViewModel or one of its supertypes through this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReaderViewModel(readerSession, displayMode) as T
    }
}

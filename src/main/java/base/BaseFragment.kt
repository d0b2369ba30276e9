package base

import androidx.fragment.app.Fragment
import com.evdarix.onereader.data.session.ReaderSession

/**
 * A fragment of a reader screen, reading the session of its BaseReaderActivity.
 */
abstract class BaseFragment : Fragment() {

    val readerSession: ReaderSession
        get() = (requireActivity() as BaseReaderActivity).readerSession
}

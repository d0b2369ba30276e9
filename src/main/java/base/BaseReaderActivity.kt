package base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder

/**
 * A reader screen: its ReaderSession comes by reference in the starting intent (same process).
 */
abstract class BaseReaderActivity : AppCompatActivity() {

    /**
     * Throws IllegalArgumentException when the intent was not built with putSession.
     */
    val readerSession: ReaderSession by lazy { ReaderSessionBinder.get(intent) }

    override fun onDestroy() {
        super.onDestroy()
        // The session ends with the screen, not with a configuration change.
        if (isFinishing) readerSession.close()
    }

    companion object {
        fun putSession(intent: Intent, session: ReaderSession) {
            intent.putExtras(ReaderSessionBinder.from(session))
        }
    }
}

/*
 * Wraps a BaseListener so both callbacks are posted through runOnUiThread; cancel() nulls the
 * listener, and since the null check runs inside the posted block, results already posted are
 * dropped too.
 */
package page.cache

import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnUiThread

class UiCancellableTask<T>(private var listener: BaseListener<T>? = null) : BaseListener<T> {

    fun cancel() {
        listener = null
    }

    val isCancelled: Boolean
        get() = listener == null

    override fun onFailure(readerError: ReaderError) {
        runOnUiThread { listener?.onFailure(readerError) }
    }

    override fun onSuccessListener(result: T) {
        runOnUiThread { listener?.onSuccessListener(result) }
    }
}

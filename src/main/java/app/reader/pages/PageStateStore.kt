package app.reader.pages

import app.colors.dispatch
import app.render.observable
import com.evdarix.onereader.data.error.ReaderError
import reader.ListenerBlock
import reader.PDFPageLoaderState
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Only listeners are kept per page. Status, filename and error are single values shared by all
 * pages, so isReady(n) reports the last outcome of any page.
 */
class PageStateStore : PageStateHolder {

    var status by observable(PDFPageLoaderState.IDLE)

    var readerError by observable<ReaderError?>(null)

    var filename by observable<String?>(null)

    private val pageListeners = ConcurrentHashMap<Int, ConcurrentLinkedQueue<ListenerBlock>>()

    override fun onPageError(pageNumber: Int, readerError: ReaderError) {
        synchronized(this) {
            this.readerError = readerError
            this.status = PDFPageLoaderState.ERROR
        }
    }

    override fun onPageLoaded(pageNumber: Int, filename: String) {
        synchronized(this) {
            this.filename = filename
            this.status = PDFPageLoaderState.READY
        }
    }

    override fun addListener(pageNumber: Int, listenerBlock: ListenerBlock) {
        synchronized(this) {
            // Check and insert are both under the lock so that two callers cannot create separate
            // queues for one page.
            if (!pageListeners.containsKey(pageNumber)) {
                pageListeners.put(pageNumber, ConcurrentLinkedQueue<ListenerBlock>())
            }
            pageListeners[pageNumber]?.add(listenerBlock)
        }
    }

    override fun isError(pageNumber: Int): Boolean = status == PDFPageLoaderState.ERROR
    override fun isIdle(pageNumber: Int): Boolean = status == PDFPageLoaderState.IDLE
    override fun isReady(pageNumber: Int): Boolean = status == PDFPageLoaderState.READY
    override fun clear() {
        synchronized(this) {
            // Pending listeners are dropped without being notified.
            pageListeners.clear()
            this.filename = null
            this.readerError = null
            this.status = PDFPageLoaderState.IDLE
        }
    }

    override fun startLoading(pageNumber: Int) {
        synchronized(this) {
            this.status = PDFPageLoaderState.STARTED
        }
    }

    override fun notifyError(pageNumber: Int) {
        synchronized(this) {
            if (pageListeners.containsKey(pageNumber))
                // Each listener gets the error stored at the time of the call. It is removed after
                // it runs, so it fires once.
                pageListeners[pageNumber].dispatch(readerError) { listenerBlockQueue, readerError ->
                    val iterator = listenerBlockQueue.iterator()
                    while (iterator.hasNext()) {
                        iterator.next().onErrorListener.invoke(readerError)
                        iterator.remove()
                    }
                }
        }
    }

    override fun notifyLoaded(pageNumber: Int) {
        synchronized(this) {
            if (pageListeners.containsKey(pageNumber))
                pageListeners[pageNumber].dispatch(filename) { listenerBlockQueue, filename ->
                val iterator = listenerBlockQueue.iterator()
                while (iterator.hasNext()) {
                    // Listeners get pageNumber - 1, so page 3 is reported as 2.
                    iterator.next().onSuccessListener.invoke(filename, pageNumber - 1)
                    iterator.remove()
                }
            }
        }
    }
}

/*
 * Tracks loading per page by keeping one PDFSinglePageLoader for each page number in a shared
 * queue and forwarding every interface call to that page's loader. Every method locks on the
 * queue, so lookup, creation and the forwarded call happen as one step.
 */
package app.reader.pages

import app.render.limitedQueue
import com.evdarix.onereader.data.error.ReaderError
import reader.ListenerBlock
import reader.PDFSinglePageLoader
import java.util.concurrent.ConcurrentLinkedQueue

class QueuedPageStore : PageStateHolder {

    private val pdfPageLoaderList by limitedQueue(ConcurrentLinkedQueue<PDFSinglePageLoader>(), 6)

    override fun onPageError(pageNumber: Int, readerError: ReaderError) {
        synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).fail(readerError)
        }
    }

    override fun onPageLoaded(pageNumber: Int, filename: String) {
        synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).complete(filename)
        }
    }

    override fun addListener(pageNumber: Int, listenerBlock: ListenerBlock) {
        synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).addListener(listenerBlock)
        }
    }

    override fun isError(pageNumber: Int): Boolean {
        return synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).isError()
        }
    }

    override fun isIdle(pageNumber: Int): Boolean {
        return synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).isIdle()
        }
    }

    override fun isReady(pageNumber: Int): Boolean {
        return synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).isReady()
        }
    }

    override fun clear() {
        synchronized(pdfPageLoaderList) {
            // Removes all loaders, so the next call for any page starts from a freshly created
            // loader.
            pdfPageLoaderList.clear()
        }
    }

    override fun startLoading(pageNumber: Int) {
        synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).start()
        }
    }

    override fun notifyError(pageNumber: Int) {
        synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).notifyErrorListeners()
        }
    }

    override fun notifyLoaded(pageNumber: Int) {
        synchronized(pdfPageLoaderList) {
            getOrCreateLoader(pageNumber).notifySuccessListeners()
        }
    }

    /**
     * Finds the loader by page with a linear scan and appends a new one if absent, so even isIdle,
     * isReady and isError create a loader for a page never seen; callers must hold the queue lock,
     * as every caller here does.
     */
    private fun getOrCreateLoader(pageNumber: Int): PDFSinglePageLoader {

        var pdfPageLoader = pdfPageLoaderList.firstOrNull { it.page == pageNumber }
        if (pdfPageLoader == null) {
            pdfPageLoader = PDFSinglePageLoader(pageNumber)
            pdfPageLoaderList.add(pdfPageLoader)
        }
        return pdfPageLoader
    }
}

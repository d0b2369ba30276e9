/*
 * Declares the page-loading lifecycle a store keeps: reset, start, record success or error, query
 * state, register listeners, then notify them once the outcome is recorded.
 */
package app.reader.pages

import com.evdarix.onereader.data.error.ReaderError
import reader.ListenerBlock

interface PageStateHolder {
    fun clear()
    fun startLoading(pageNumber: Int)
    fun isIdle(pageNumber: Int): Boolean
    fun onPageLoaded(pageNumber: Int, filename: String)
    fun onPageError(pageNumber: Int, readerError: ReaderError)

    //access to the file
    fun isReady(pageNumber: Int): Boolean
    fun isError(pageNumber: Int): Boolean
    fun addListener(pageNumber: Int, listenerBlock: ListenerBlock)

    //notify
    fun notifyError(pageNumber: Int)
    fun notifyLoaded(pageNumber: Int)

}

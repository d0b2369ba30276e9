package reader

import com.evdarix.onereader.data.error.ReaderError
import java.util.concurrent.ConcurrentLinkedQueue
import app.render.observable

/**
 * Identifies a single page extraction task.
 *
 * Valid states: <b>IDLE</b> > <b>STARTED</b> > <b>READY</b> or <b>ERROR</b>
 *
 * It holds all the possible listeners and fires them before removing them.
 *
 * Listener registration is synchronized on the loader itself.
 */
class PDFSinglePageLoader(val page: Int) {

    var status : PDFPageLoaderState by observable(PDFPageLoaderState.IDLE)
    var filename : String? by observable<String?>(null)
    var readerError : ReaderError? by observable<ReaderError?>(null)
    val listenerBlocks = ConcurrentLinkedQueue<ListenerBlock>()

    /**
     * Stores the extracted [filename] and sets status to [PDFPageLoaderState.READY].
     */
    fun complete(filename: String) {
        // filename is assigned before status, so it is already set once READY is set here.
        this.filename = filename
        this.status = PDFPageLoaderState.READY
    }

    fun fail(error: ReaderError) {
        // readerError is assigned before status, so it is already set once ERROR is set here.
        this.readerError = error
        this.status = PDFPageLoaderState.ERROR
    }

    /**
     * Go through the list of listeners, fire them all and destroy them.
     */
    fun notifyErrorListeners() {
        // With no stored error this does nothing and listeners stay queued. Each listener is
        // removed after it fires, so a repeat call cannot fire it twice. A throwing listener stays
        // queued and stops the loop.
        readerError?.let { error ->
            val it = listenerBlocks.iterator()

            while (it.hasNext()) {
                it.next().onErrorListener(error)
                it.remove()
            }
        }
    }

    /**
     * Go through the list of listeners, fire them all and destroy them.
     */
    fun notifySuccessListeners() {
        // Does nothing until a filename is stored; the Int passed is always 0.
        filename?.let { filename ->
            val it = listenerBlocks.iterator()

            while (it.hasNext()) {
                it.next().onSuccessListener(filename, 0)
                it.remove()
            }
        }
    }

    /**
     * Registers a success and error listener, but does not check if the process
     * is still running.
     */
    fun addListener(listenerBlock: ListenerBlock) = synchronized(this) {
        // Only registration locks the loader; the notify methods iterate the concurrent queue
        // without locking.
        listenerBlocks.add(listenerBlock)
    }

    /**
     * Sets status to [PDFPageLoaderState.STARTED].
     */
    fun start() {
        this.status = PDFPageLoaderState.STARTED
    }

    fun isError(): Boolean {
        return status == PDFPageLoaderState.ERROR
    }

    fun isIdle(): Boolean {
        return status == PDFPageLoaderState.IDLE
    }

    fun isReady(): Boolean {
        return status == PDFPageLoaderState.READY
    }

    /**
     * Equality and hashCode use page alone, so loaders for one page match whatever their state.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is PDFSinglePageLoader -> return false
            else -> return this.page == other.page
        }
    }

    override fun toString(): String {
        return "PDFSinglePageLoader(page=$page)"
    }

    override fun hashCode(): Int {
        return page
    }

    companion object
}

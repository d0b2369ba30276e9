/*
 * Implements PageRenderer on top of ProductRepository. Page PDFs are fetched through the
 * repository, written into a lazily created DiskPageCache and tracked per page in the shared
 * PageStateHolder, which notifies the listeners registered for that page. Page and thumbnail
 * bitmaps come from repository URIs handed to the disk cache, and article images come from a local
 * file or a Glide download; results flow back through UiCancellableTask or BaseListener callbacks.
 * loadCachedPage rasterises one page of a cached PDF with PdfRenderer, and release closes the
 * cache and clears the state holder.
 */
package page.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.util.Log
import android.util.Size
import app.reader.pages.PageStateHolder
import app.render.openFileDescriptor
import app.render.renderToBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.repository.ProductRepository
import reader.CachedPdfModel
import reader.ListenerBlock
import java.io.File

class PdfPageRepository(
    context: Context,
    private val settings: ReaderSettings,
    private val repository: ProductRepository,
    private val loaderManager: PageStateHolder
) : PageRenderer {

    /**
     * Built with the application context so the cache does not keep an activity alive; because it
     * is lazy, release() creates it just to close it if it was never used.
     */
    private val fileCache by lazy { DiskPageCache(context.applicationContext) }

    /**
     * Renders the page at its own width and height with an identity matrix, and use closes page
     * and renderer as the bitmap is returned. It never returns null: a null descriptor or an index
     * outside 0 until pageCount throws Error instead, e.g. with pageCount 3, index 3 throws.
     */
    override fun loadCachedPage(filename: String, pageIndex: Int): Bitmap? {
        openFileDescriptor(filename)?.let { parcelFileDescriptor ->
            PdfRenderer(parcelFileDescriptor).use { renderer ->
                if (pageIndex in 0 until renderer.pageCount)
                    renderer.openPage(pageIndex).use {
                        val bitmap = Bitmap.createBitmap(
                            it.width, it.height, Bitmap.Config.ARGB_8888
                        )
                        it.renderToBitmap(bitmap, transform = Matrix())
                        return bitmap
                    }
                else
                    throw Error("getBitmapFromPdf: pageNumber: $pageIndex out of index")
            }
        } ?: throw Error("getBitmapFromPdf: filename: $filename doesn't exist in cache")
    }

    /**
     * Adapts fetchPdf's two lambdas to one BaseListener, wrapping the cached file path and index
     * in a CachedPdfModel.
     */
    override fun loadPageInfo(pageNumber: Int, listener: BaseListener<CachedPdfModel>) {
        fetchPdf(pageNumber, { filename, index ->
            listener.onSuccessListener(CachedPdfModel(filename, index))
        }, {
            listener.onFailure(it)
        })
    }

    /**
     * Resolves the page's resource URI asynchronously, then lets the disk cache decode it at
     * targetSize; the bitmap and any lookup error go to the same task, so a cancelled task drops
     * either.
     */
    override fun renderPage(
        context: Context,
        pageNumber: Int,
        targetSize: Size?,
        uiCancellableTask: UiCancellableTask<Bitmap>
    ) {
        repository.getResourceLDUri(
            pageNumber = pageNumber, onSuccessListener = { uri ->
                fileCache.loadBitmap(
                    context = context,
                    uri = uri,
                    targetSize = targetSize,
                    listener = uiCancellableTask
                )
            }, onErrorListener = { readerError ->
                uiCancellableTask.onFailure(readerError = readerError)
            }
        )
    }

    /**
     * Same flow as renderPage, using the repository's thumbnail URI instead.
     */
    override fun renderPageThumbnail(
        context: Context,
        pageNumber: Int,
        targetSize: Size?,
        uiCancellableTask: UiCancellableTask<Bitmap>
    ) {
        repository.getResourceThumbnailUri(
            pageNumber = pageNumber, onSuccessListener = { uri ->
                fileCache.loadBitmap(
                    context = context,
                    uri = uri,
                    targetSize = targetSize,
                    listener = uiCancellableTask
                )
            }, onErrorListener = { readerError ->
                uiCancellableTask.onFailure(readerError = readerError)
            }
        )
    }

    override fun getBoxes(pageNumber: Int,
                          onSuccessListener: (List<Box>, Int) -> Unit,
                          onErrorListener: (Throwable) -> Unit) {
        repository.getBoxes(pageNumber, onSuccessListener, onErrorListener)
    }

    /**
     * Tries an existing local file, then a Glide download of serverPath, then fails; on success
     * the task only ever receives a path string, never image data.
     */
    override fun renderArticleImage(
        articleImage: ArticleImage,
        context: Context,
        uiCancellableTask: UiCancellableTask<String>
    ) {
        // A localPath that is set but whose file no longer exists falls through to the server
        // download.
        if (articleImage.localPath != null && File(articleImage.localPath!!).exists()) {
            uiCancellableTask.onSuccessListener(articleImage.localPath!!)
            return
        } else if (articleImage.serverPath != null) {
            // DiskCacheStrategy.DATA keeps the original downloaded bytes in Glide's disk cache;
            // submit() runs the request without a view target, so the outcome reaches the task
            // only through this listener.
            Glide.with(context)
                .load(articleImage.serverPath).priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object : RequestListener<Drawable> {
                    // Returning true consumes the result, so no target receives the drawable.
                    // Success reports serverPath only when the resource is a BitmapDrawable; any
                    // other drawable, such as an animated image, is reported as a failure.
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable>?,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        if (resource is BitmapDrawable)
                            uiCancellableTask.onSuccessListener(articleImage.serverPath!!)
                        else
                            uiCancellableTask.onFailure(
                                ReaderError.IssueError.ArticleImageRenderError(message = "Image is not a bitmap")
                            )
                        return true
                    }

                    // Returning false leaves Glide free to continue its own failure handling; the
                    // task has already been told here.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        uiCancellableTask.onFailure(
                            ReaderError.IssueError.ArticleImageRenderError(
                                message = "Error while downloading image", cause = e
                            )
                        )
                        return false
                    }
                }).submit()
            return
        } else {
            // Reached when no local file exists and serverPath is null.
            uiCancellableTask.onFailure(
                ReaderError.IssueError.ArticleImageRenderError(message = "localPath and serverPath are null")
            )
            return
        }
    }

    override fun isDebugBoxesEnabled(): Boolean {
        return settings.debugBoxes
    }

    /**
     * Each step has its own try, so a cache that fails to close still lets the state holder be
     * cleared; errors are only logged.
     */
    override fun release() {
        try {
            fileCache.close()
        } catch (e: Throwable) {
            Log.i(TAG, "File cache could not be closed", e)
        }
        try {
            loaderManager.clear()
        } catch (e: Throwable) {
            Log.i(TAG, "Pdf page loader could not be cleared", e)
        }
    }

    /**
     * Check if pdf was already downloaded.
     * If pdf isn't downloaded yet fetch pdf data and store in local storage
     */
    private fun fetchPdf(
        pageNumber: Int, onSuccessListener: (String, Int) -> Unit, onErrorListener: (ReaderError) -> Unit
    ) {
        val issueID = repository.getIssueID()
        // A single-PDF issue stores one file for all pages under index -1, otherwise each page
        // gets its own entry. Example: issue 42, page 5 gives "42#-1" for a single PDF and "42#5"
        // otherwise.
        val cacheKey = if (repository.isSinglePDF()) {
            "$issueID#-1"
        } else {
            "$issueID#$pageNumber"
        }
        // Holding the lock makes register-check-start one step against other fetchPdf calls: the
        // listener is queued first, notified at once if the page already loaded or failed, and
        // only a page still idle starts a download, so later calls for that page just queue their
        // listener.
        synchronized(loaderManager) {
            loaderManager.addListener(pageNumber, ListenerBlock(onSuccessListener, onErrorListener))
            val received = loaderManager.isReady(pageNumber)
            if (received) {
                loaderManager.notifyLoaded(pageNumber)
            }
            val hasError = loaderManager.isError(pageNumber)
            if (hasError) {
                loaderManager.notifyError(pageNumber)
            }
            val shouldRequest = loaderManager.isIdle(pageNumber)
            if (shouldRequest) {
                // JVM monitors are reentrant, so entering the same lock again adds no further
                // locking.
                synchronized(loaderManager) {
                    loaderManager.startLoading(pageNumber)
                    // These callbacks may run after the lock is released; each records the outcome
                    // (file path or error) before notifying, so a later fetchPdf call finds the
                    // page ready or failed.
                    repository.getResourcePDF(pageNumber, { pdfInputStream, path ->
                        fileCache.writeFile(pdfInputStream, cacheKey, object : BaseListener<File> {
                            override fun onSuccessListener(result: File) {
                                val absolutePath = result.absolutePath
                                loaderManager.onPageLoaded(pageNumber, absolutePath)
                                loaderManager.notifyLoaded(pageNumber)
                            }

                            override fun onFailure(readerError: ReaderError) {
                                loaderManager.onPageError(pageNumber, readerError)
                                loaderManager.notifyError(pageNumber)
                            }
                        })
                    }, { e: ReaderError ->
                        loaderManager.onPageError(pageNumber, e)
                        loaderManager.notifyError(pageNumber)
                    })
                }
            }
        }
    }

    companion object {
        val TAG: String = PdfPageRepository::class.java.simpleName
    }
}

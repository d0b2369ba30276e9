/*
 * Renders a rectangle of a page's PDF into a given bitmap for zoom tiles. The PDF file and page
 * index are first looked up asynchronously, then Pdfium draws into the bitmap in place.
 * Cancellation ends the work without any report.
 */
package render

import android.content.Context
import android.graphics.Bitmap
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.repository.BaseListener
import page.cache.PageRenderer
import pdf.render.PdfiumPageRenderer
import reader.CachedPdfModel
import java.io.File

/**
 * Renders one zoom tile of a page: the page's PDF comes from the page renderer's cache
 * (loadPageInfo), the tile from PdfiumPageRenderer. A cancelled tile reports nothing.
 */
class PdfTileRenderer(private val context: Context, private val pageRenderer: PageRenderer) {

    fun render(
        page: Page,
        pageWidth: Int,
        pageHeight: Int,
        x: Int,
        y: Int,
        bitmap: Bitmap,
        isCancelled: () -> Boolean,
        listener: BaseListener<Bitmap>
    ) {
        pageRenderer.loadPageInfo(page.number, object : BaseListener<CachedPdfModel> {
            override fun onSuccessListener(result: CachedPdfModel) {
                try {
                    PdfiumPageRenderer(context).renderPage(
                        File(result.filename), result.pageIndex, pageWidth, pageHeight, x, y, bitmap, isCancelled
                    )
                } catch (e: InterruptedException) {
                    // An interruption counts as cancellation, so the listener hears nothing.
                    return
                } catch (e: Exception) {
                    listener.onFailure(ReaderError.IssueError.PagePDFRenderError("Page ${page.number} PDF rendering failed", e))
                    return
                }
                // The bitmap passed in is the result, delivered only if the tile was not cancelled
                // while drawing.
                if (!isCancelled()) listener.onSuccessListener(bitmap)
            }

            override fun onFailure(readerError: ReaderError) {
                // Errors from looking up the page's PDF are passed on unchanged.
                listener.onFailure(readerError)
            }
        })
    }
}

/*
 * Renders one tile of a PDF page with Pdfium. Each call opens the file read-only and loads the
 * page. It then renders the page shifted by the tile origin into a pooled bitmap and paints that
 * bitmap onto the caller's bitmap over white. Native handles live in fields only while one call
 * runs, and close in finally releases them on success, cancellation or error.
 */
package pdf.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.SizeF
import com.shockwave.pdfium.PdfiumCore
import com.shockwave.pdfium.PdfDocument
import bitmap.BitmapPool
import pdf.tile.ScaleConfig
import java.io.File
import java.io.FileNotFoundException

/**
 * Renders a PDF page tile using Pdfium.
 */
class PdfiumPageRenderer(private val context: Context) : PdfPageRenderer {

    /**
     * Set at the start of each renderPage and cleared by close, so no native state carries over
     * between calls.
     */
    private var pdfium: PdfiumCore? = null
    private var descriptor: ParcelFileDescriptor? = null
    private var document: PdfDocument? = null
    private val paint: Paint = Paint().apply {
        color = Color.WHITE
    }

    // Red outline and cross over each tile, only built when DEBUG is on
    private val debugPaint by lazy {
        if (DEBUG) {
            Paint().apply {
                color = Color.RED
                strokeWidth = 10f
                style = Paint.Style.STROKE
            }
        } else {
            null
        }
    }

    fun drawDebugOverlay(canvas: Canvas, bitmap: Bitmap) =
        debugPaint?.let { paint ->
            val dstSize = SizeF(
                bitmap.width.toFloat(),
                bitmap.height.toFloat()
            )
            canvas.drawRect(0f, 0f, dstSize.width, dstSize.height, paint)
            // Diagonals are inset by the stroke width, so on a 256-pixel tile they run from 10 to
            // 246.
            val margin = paint.strokeWidth
            val right = dstSize.width - margin
            val bottom = dstSize.height - margin
            canvas.drawLine(margin, margin, right, bottom, paint)
            canvas.drawLine(right, margin, margin, bottom, paint)
        }

    @Throws(FileNotFoundException::class, InterruptedException::class)
    override fun renderPage(
        pdfPageFile: File?,
        pdfPageNumber: Int,
        pdfPageWidth: Int,
        pdfPageHeight: Int,
        srcX: Int,
        srcY: Int,
        dstBitmap: Bitmap?,
        isCancelled: () -> Boolean,
    ) {
        // A null target bitmap releases the new core at once and draws nothing.
        pdfium = PdfiumCore(context)
        if (dstBitmap == null) {
            close()
            return
        }
        try {
            if (isCancelled()) {
                // The message records which stage saw the cancellation, and the catch block logs
                // it.
                throw InterruptedException("1")
            }
            descriptor = ParcelFileDescriptor.open(
                pdfPageFile,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            document = pdfium!!.newDocument(descriptor!!)
            pdfium!!.openPage(document!!, pdfPageNumber)
            if (isCancelled()) {
                throw InterruptedException("2")
            }
            // The intermediate bitmap comes from the pool that is keyed by the current tile size.
            val renderedBitmap = BitmapPool.getInstance(
                context,
                ScaleConfig.getTileSize()
            ).obtain()
            // Negative offsets shift the page so that point (srcX, srcY) lands at the bitmap's
            // top-left. With srcX 512, the tile shows the page from x = 512 onward.
            pdfium!!.renderPageBitmap(
                document!!,
                renderedBitmap,
                pdfPageNumber,
                -srcX,
                -srcY,
                pdfPageWidth,
                pdfPageHeight
            )
            if (isCancelled()) {
                // On a late cancellation the pooled bitmap goes back to the pool before the throw.
                BitmapPool.getInstance(
                    context,
                    ScaleConfig.getTileSize()
                ).recycle(renderedBitmap)
                throw InterruptedException("3")
            }
            val canvas = Canvas(dstBitmap)
            // The white fill keeps any area the rendered bitmap leaves uncovered white.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(renderedBitmap, 0f, 0f, paint)
            drawDebugOverlay(canvas, dstBitmap)
        } catch (ex: Exception) {
            // Cancellation is logged and rethrown, as the interface says; any other exception is
            // logged with the file and page, then rethrown.
            when (ex) {
                is InterruptedException -> {
                    Log.d(TAG, "Cancelled at step: ${ex.message}")
                    throw ex
                }
                else -> {
                    Log.e(TAG, "Exception :: $pdfPageFile :: page :: $pdfPageNumber", ex)
                    throw ex
                }
            }
        } finally {
            close()
        }
    }

    // Ensure proper cleanup
    override fun close() {
        // The document is closed while the core is still set, then the descriptor, then every
        // reference is dropped. A second call does nothing because each step checks for null.
        document?.let { pdfium?.closeDocument(it) }
        descriptor?.close()
        descriptor = null
        document = null
        pdfium = null
    }

    companion object {
        private const val DEBUG = false
        private val TAG = PdfiumPageRenderer::class.java.simpleName
    }
}

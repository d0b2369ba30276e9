/*
 * Contract for drawing one region of a PDF page into a bitmap. It checks a cancellation flag while
 * it works and releases its native resources on close.
 */
package pdf.render

import android.graphics.Bitmap
import java.io.File
import java.io.FileNotFoundException

interface PdfPageRenderer {

    @Throws(FileNotFoundException::class, InterruptedException::class)
    fun renderPage(
        pdfPageFile: File?,
        pdfPageNumber: Int,
        pdfPageWidth: Int,
        pdfPageHeight: Int,
        srcX: Int,
        srcY: Int,
        dstBitmap: Bitmap?,
        isCancelled: () -> Boolean,
    )

    fun close()

}

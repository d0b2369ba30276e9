/*
 * Prints one bitmap as a single-page PDF through the Android print framework. The framework calls
 * onLayout first, which reports one photo page, and then onWrite, which draws the bitmap onto a
 * PDF page and streams it into the supplied descriptor. Orientation only chooses landscape or
 * portrait A4 for the print attributes, while the PDF page itself takes the bitmap's own size.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import java.io.FileOutputStream
import java.io.OutputStream

class BitmapPrintAdapter(
    private val mContext: Context,
    private val mBitmap: Bitmap,
    private val mJobName: String,
    private val mOrientation: PageOrientation
) : PrintDocumentAdapter() {

    enum class PageOrientation {
        LANDSCAPE,
        PORTRAIT
    }

    override fun onLayout(
        oldAttributes: PrintAttributes, newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal, callback: LayoutResultCallback,
        extras: Bundle
    ) {
        // A cancelled layout is reported once and returns before any document info is built.
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val builder: PrintDocumentInfo.Builder =
            PrintDocumentInfo.Builder(mJobName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                .setPageCount(1)

        val info: PrintDocumentInfo = builder.build()
        // Passing true tells the framework the layout content changed, so it asks for a fresh
        // write.
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>, destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal, callback: WriteResultCallback
    ) {

        val size = if (mOrientation == PageOrientation.LANDSCAPE) {
            PrintAttributes.MediaSize.ISO_A4.asLandscape()
        } else {
            PrintAttributes.MediaSize.ISO_A4.asPortrait()
        }

        try {
            val output: OutputStream = FileOutputStream(destination.fileDescriptor)
            // The resolution's DPI arguments are the bitmap's pixel width and height, so a
            // 1200x800 bitmap declares 1200 by 800 dpi.
            val attributes = PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(size)
                .setResolution(
                    PrintAttributes.Resolution("pdf", "pdf", mBitmap.width, mBitmap.height))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()

            val doc = PrintedPdfDocument(mContext, attributes)
            // The page is sized in points to the bitmap's pixel size rather than to A4, so drawing
            // at the origin with no scaling fills it exactly.
            val pageInfo = PdfDocument.PageInfo.Builder(mBitmap.width, mBitmap.height, 1).create()
            val page: PdfDocument.Page = doc.startPage(pageInfo)
            page.canvas.drawBitmap(mBitmap, 0f, 0f, null)
            doc.finishPage(page)
            // The document is written and closed before the stream, and only after that is success
            // reported for all pages.
            doc.writeTo(output)
            doc.close()
            output.close()
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            // Any exception, including one from opening the descriptor's stream, is reported as a
            // write failure carrying the exception text.
            callback.onWriteFailed(e.toString())
        }
    }
}

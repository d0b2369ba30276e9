/*
 * Stand-in for the pdfium renderer (com.shockwave.pdfium, com.github.barteksc:pdfium-android),
 * whose native libraries cannot load here. It has the members PdfiumPageRenderer calls. It really
 * opens the PDF file it is given (and refuses a file that is not a PDF), but it cannot draw pages:
 * rendering fills the tile bitmap with plain white.
 */
package com.shockwave.pdfium

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException

class PdfDocument internal constructor(val descriptor: ParcelFileDescriptor)

class PdfiumCore(context: Context) {

    /** Opens a document. */
    fun newDocument(descriptor: ParcelFileDescriptor): PdfDocument {
        val header = ByteArray(5)
        val stream = FileInputStream(descriptor.fileDescriptor)
        if (stream.read(header) != 5 || String(header, Charsets.US_ASCII) != "%PDF-") throw IOException("Not a PDF file")
        return PdfDocument(descriptor)
    }

    /** Opens a page. */
    fun openPage(document: PdfDocument, pageIndex: Int) {}

    /** Renders a page part into the bitmap: here a plain white fill. */
    fun renderPageBitmap(document: PdfDocument, bitmap: Bitmap, pageIndex: Int, startX: Int, startY: Int, drawSizeX: Int, drawSizeY: Int) {
        bitmap.eraseColor(Color.WHITE)
    }

    /** Closes the document. */
    fun closeDocument(document: PdfDocument) {}
}

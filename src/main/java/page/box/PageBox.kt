package page.box

import android.graphics.RectF
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page

/**
 * A box placed on its page, with the click handling it was given. The page's size is read when
 * the PageBox is made, so make it while the page holds the size the boxes are measured in (the
 * product's, before PdfZoomView replaces it by the bitmap's).
 */
class PageBox(val box: Box, page: Page, val onClick: (Box) -> Unit) {

    val pageNumber: Int = page.number
    private val pageWidth: Float = page.width
    private val pageHeight: Float = page.height

    /** The box as fractions (0..1) of its page's width and height. */
    fun toRectF(): RectF = RectF(
        box.x / pageWidth,
        box.y / pageHeight,
        (box.x + box.width) / pageWidth,
        (box.y + box.height) / pageHeight
    )
}

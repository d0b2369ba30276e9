package pdf.drawable

import android.graphics.drawable.ColorDrawable

/** One colour at a page's size, shown until the page image arrives. */
class PlaceholderDrawable(color: Int, private val width: Int, private val height: Int) : ColorDrawable(color) {
    override fun getIntrinsicWidth(): Int = width
    override fun getIntrinsicHeight(): Int = height
}

/*
 * Scales each bitmap to the taller height with integer arithmetic and lays them side by side. For
 * example, 1000×1500 and 800×1000 give a height of 1500 and widths of 1000 and 1200, so 2200 in
 * all.
 */
package pdf.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/** Two page images side by side, both brought to the taller one's height. */
class TwoPageDrawable(val left: Bitmap, val right: Bitmap) : Drawable() {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val height = maxOf(left.height, right.height)
    private val leftWidth = left.width * height / left.height
    private val rightWidth = right.width * height / right.height

    override fun getIntrinsicWidth(): Int = leftWidth + rightWidth
    override fun getIntrinsicHeight(): Int = height

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The bounds are split in the ratio of the scaled widths. For example, 1100-wide bounds
        // with widths 1000 and 1200 split at 500.
        val split = b.left + b.width() * leftWidth / intrinsicWidth
        canvas.drawBitmap(left, null, Rect(b.left, b.top, split, b.bottom), paint)
        canvas.drawBitmap(right, null, Rect(split, b.top, b.right, b.bottom), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}

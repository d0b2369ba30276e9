/*
 * Acts as a ReplacementSpan that draws the covered characters with the host paint and then strokes
 * a dashed, round-capped line below their baseline. getSize reports the width of the covered
 * range. draw sizes the underline from the separate text passed to the constructor, so the line
 * can be longer or shorter than the drawn characters. The underline paint is built lazily on first
 * draw, which resolves its colour from colorRes at that point.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.style.ReplacementSpan
import android.util.TypedValue
import androidx.annotation.ColorRes

/**
 * Draws its text unchanged and a dashed line below it, as wide as [text].
 */
class HighlightSpan(context: Context, @ColorRes color: Int, text: String) :
    ReplacementSpan() {
    private val context: Context
    private val colorRes: Int
    private val text: String
    private var textWidth = 0f
    /**
     * Holds the last result of getSize in whole pixels; it is readable from outside but set only
     * by getSize.
     */
    var width = 0
        private set
    private var textWidthMeasured = false
    private val strokeWidth: Float
    private val dashLength: Float
    private val underlineOffset: Float
    private val underlinePaint by lazy {
        val paint = Paint()
        // Resolving a colour against a theme needs API 23 (M); older versions fall back to the
        // one-argument getColor.
        paint.color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getResources()
            .getColor(colorRes, context.getTheme())
        else context.getResources().getColor(colorRes)
        paint.style = Paint.Style.STROKE
        // Dashes and gaps both use dashLength, so at density 2.0 the line runs 8px on and 8px off.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint
    }

    init {
        this.context = context
        colorRes = color
        this.text = text
        // At density 2.0 the stroke is 4px wide, each dash is 8px long, and the line sits 8px
        // below the baseline.
        strokeWidth = this.dpToPx(2)
        dashLength = strokeWidth * 2
        underlineOffset = dpToPx(4)
    }

    fun dpToPx(dp: Float): Float {
        // px = dp × density, so 4dp at density 2.0 gives 8px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())
    }

    fun dpToPx(dp: Int): Float {
        return dpToPx(dp.toFloat())
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.drawText(text ?: "", start, end, x, y.toFloat(), paint)
        if (!textWidthMeasured) {
            // Measured with the paint passed to draw, so the underline follows that paint's text
            // size and typeface.
            textWidth = paint.measureText(this.text)
        }
        val underlinePath = Path()
        val yPos = y.toFloat()
        // y is the text baseline, so the line starts at x, underlineOffset pixels below it.
        underlinePath.moveTo(x, yPos + underlineOffset)
        underlinePath.lineTo(x + textWidth, yPos + underlineOffset)
        canvas.drawPath(underlinePath, underlinePaint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // toInt truncates the measured width, so 57.8px is reported as 57; fm is not filled in.
        width = paint.measureText(text as kotlin.CharSequence, start, end).toInt()
        return width
    }
}

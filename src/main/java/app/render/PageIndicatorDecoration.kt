/*
 * Draws a row of page dots over the bottom of a RecyclerView and moves a larger highlighted dot
 * along it as the user scrolls. getItemOffsets reserves a strip below every item, and onDrawOver
 * then centres the row horizontally, draws every dot in the inactive colour, and paints the active
 * dot on top. The active dot sits at the first visible position, shifted by the eased fraction
 * that the visible item has scrolled off to the left. The parent must have an adapter and a
 * LinearLayoutManager when drawing happens.
 */
package app.render

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

internal class PageIndicatorDecoration : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * System display density, so the sizes below are dp values turned into pixels.
         */
        private val density = Resources.getSystem().displayMetrics.density
    }

    var activeColor: Int = Color.argb(222, 0, 0, 0)
    var inactiveColor: Int = Color.argb(51, 0, 0, 0)
    private val bottomMargin: Int = density.times(16).toInt()
    /**
     * Public pixel shift that raises the dots above the parent's bottom edge without changing item
     * offsets.
     */
    var bottomOffset: Float = 0f
    private val dotSize: Float = density.times(8)
    private val dotDiameter = dotSize
    private val dotSpacing = density.times(7)
    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()

    private val paint = Paint().apply {
        strokeWidth = dotDiameter
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item reserves bottomMargin below it, and the dots are drawn centred in that strip.
        outRect.bottom = bottomMargin
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val itemCount = parent.adapter!!.itemCount

        // center horizontally, calculate width and subtract half from center
        val totalLength = dotDiameter * itemCount
        // With density 2 and 5 items, dots of 16px give 80 and four gaps of 14 give 56, so the row
        // is 136px wide and starts at (width - 136) / 2.
        val paddingBetweenItems = max(0, itemCount - 1) * dotSpacing
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = (parent.height - bottomOffset) - bottomMargin / 2f

        drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount)

        val layoutManager = parent.layoutManager as LinearLayoutManager
        // find active page (which should be highlighted)
        val activePosition: Int = layoutManager.findFirstVisibleItemPosition()

        // With no visible item there is no highlight, but the inactive dots are already drawn.
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        // find offset of active page (if the user is scrolling, this will be non-zero)
        val activeChild: View? = layoutManager.findViewByPosition(activePosition)
        val left: Int = activeChild!!.left
        val width: Int = activeChild.width

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress: Float = interpolator.getInterpolation(left * -1 / width.toFloat())

        // Progress is the fraction of the child scrolled off the left edge, for example left -300
        // with width 600 gives 0.5 before easing.
        drawActiveDot(c, indicatorStartX, indicatorPosY, activePosition, progress)
    }

    private fun drawInactiveDots(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        itemCount: Int
    ) {
        paint.color = inactiveColor
        // width of item indicator including padding
        val itemWidth = dotDiameter + dotSpacing

        var start = indicatorStartX
        for (i in 0 until itemCount) {
            c.drawCircle(start, indicatorPosY, dotDiameter / 2, paint)
            start += itemWidth
        }
    }

    private fun drawActiveDot(
        c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int,
        progress: Float
    ) {
        paint.color = activeColor
        // width of item indicator including padding
        val itemWidth = dotDiameter + dotSpacing
        // The highlight centre lies one pitch, a dot diameter plus spacing, per position from the
        // row start.
        var highlightStart = indicatorStartX + itemWidth * highlightPosition
        // Both branches draw a dot 4dp wider than an inactive one, and only the centre moves, by
        // progress times one pitch.
        if (progress == 0F) {
            // no swipe, draw a normal indicator
            val highlightradius = dotDiameter + (density * 4)
            c.drawCircle(highlightStart, indicatorPosY, highlightradius / 2, paint)
        } else {
            highlightStart += itemWidth * progress
            val dotRadius = dotDiameter + (density * 4)
            c.drawCircle(highlightStart, indicatorPosY, dotRadius / 2, paint)
        }
    }
}

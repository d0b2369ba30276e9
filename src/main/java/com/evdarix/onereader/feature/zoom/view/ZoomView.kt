/*
 * Lays a zoom matrix over a base matrix that fits the drawable into the padded view by the
 * requested scale type. The base matrix is rebuilt whenever the drawable, the scale type or the
 * frame changes, and each rebuild resets the zoom. Every zoom change goes through applyMatrix,
 * which keeps the image in place, writes base-then-zoom into the image matrix, and notifies the
 * renderers. The scale detector and the gesture detector turn pinch, drag, fling and double tap
 * into changes of zoomMatrix. Taps are mapped back through the inverted zoom matrix and offered to
 * the renderers before the view's own click.
 */
package com.evdarix.onereader.feature.zoom.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.OverScroller
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that zooms (pinch, double tap) between minimumScale, mediumScale and maximumScale,
 * pans and flings. The image is first placed by scaleType ("base" coordinates: view pixels at
 * scale 1), then zoomed by a matrix. Renderers draw behind and over the image and receive the
 * zoom changes and the taps, in base coordinates.
 */
open class ZoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * A layer of the zoom view. Taps and long presses are given in base coordinates; returning
     * true consumes them.
     */
    abstract class Renderer {
        /**
         * Set only through setZoomView, which addRenderer calls.
         */
        var zoomView: ZoomView? = null
            private set

        /**
         * Overrides must call super, since the setter is private and zoomView otherwise stays
         * null.
         */
        open fun setZoomView(zoomView: ZoomView) {
            this.zoomView = zoomView
        }

        open fun drawBehind(canvas: Canvas) {}
        open fun draw(canvas: Canvas) {}
        /**
         * Called once when the renderer is added and after every applyMatrix, so it also runs on
         * each drag and fling frame.
         */
        open fun onZoomChanged() {}
        /**
         * Renderers are asked in list order, and the first one that returns true stops the rest
         * and suppresses performClick.
         */
        open fun onTap(x: Float, y: Float): Boolean = false
        open fun onLongPress(x: Float, y: Float): Boolean = false
    }

    /**
     * Maps drawable pixels to base coordinates; rebuilt by updateBaseMatrix.
     */
    private val baseMatrix = Matrix()
    /**
     * Maps base coordinates to the screen; it only ever gets uniform scales and translations, and
     * reset means scale 1.
     */
    private val zoomMatrix = Matrix()
    /**
     * Scratch matrix holding base followed by zoom, handed to imageMatrix.
     */
    private val drawMatrix = Matrix()
    /**
     * The scale type callers see and the base fit uses; the superclass itself always stays in
     * MATRIX.
     */
    private var zoomScaleType: ScaleType? = ScaleType.FIT_CENTER
    /**
     * Iterated through toList copies, so a renderer may add or remove renderers from inside a
     * callback; later renderers draw on top.
     */
    private val renderersList = ArrayList<Renderer>()
    private val scroller = OverScroller(context)

    val renderers: List<Renderer> get() = renderersList

    /**
     * setScale clamps to minimumScale..maximumScale; double tap steps through minimumScale,
     * mediumScale and maximumScale in turn.
     */
    var minimumScale = 1f
    var mediumScale = 2f
    var maximumScale = 4f

    init {
        // The image view uses imageMatrix only in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX)
    }

    fun addRenderer(renderer: Renderer) {
        renderersList.add(renderer)
        renderer.setZoomView(this)
        renderer.onZoomChanged()
        invalidate()
    }

    fun removeRenderer(renderer: Renderer) {
        renderersList.remove(renderer)
        invalidate()
    }

    override fun setScaleType(scaleType: ScaleType?) {
        zoomScaleType = scaleType
        super.setScaleType(ScaleType.MATRIX)
        updateBaseMatrix()
    }

    override fun getScaleType(): ScaleType? = zoomScaleType

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateBaseMatrix()
    }

    /**
     * Only a real size change rebuilds the base matrix, and that rebuild also drops the current
     * zoom.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (changed) updateBaseMatrix()
        return changed
    }

    /**
     * Content size without padding; the clamping in applyMatrix uses the full width and height
     * instead.
     */
    fun viewWidth(): Float = (width - paddingLeft - paddingRight).toFloat()
    fun viewHeight(): Float = (height - paddingTop - paddingBottom).toFloat()

    /** The image's place at scale 1, in view pixels. */
    fun baseRect(): RectF = RectF().also { rect ->
        drawable?.let { rect.set(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat()) }
        // Without a drawable the rect stays empty, moved only by the base translation.
        baseMatrix.mapRect(rect)
    }

    /**
     * For example, a 500-wide FIT_CENTER image in a 1000-wide view without padding gives 250.
     */
    fun offsetX(): Float = baseRect().left
    fun offsetY(): Float = baseRect().top

    /** Image width (height) at scale 1 minus the view's: 0 or negative. */
    fun marginX(): Float = baseRect().width() - viewWidth()
    fun marginY(): Float = baseRect().height() - viewHeight()

    /**
     * Because zoomMatrix is scaled uniformly, MSCALE_X is the zoom itself; 1 means the fitted base
     * size.
     */
    fun getScale(): Float = FloatArray(9).also { zoomMatrix.getValues(it) }[Matrix.MSCALE_X]

    /** Maps base coordinates to the screen. */
    fun getZoomMatrix(): Matrix = Matrix(zoomMatrix)

    /** The part of the base coordinates now on screen. */
    fun visibleRect(): RectF = RectF(0f, 0f, width.toFloat(), height.toFloat()).also {
        // Inverts the zoom so that the whole view rectangle, padding included, maps back to base
        // coordinates.
        Matrix().apply { zoomMatrix.invert(this) }.mapRect(it)
    }

    /**
     * The clamped target is reached by post-scaling with target / current around the focus, which
     * keeps the focus point fixed. For example, current 2, request 8, maximum 4 gives a target of
     * 4 and a factor of 2.
     */
    fun setScale(scale: Float, focusX: Float = width / 2f, focusY: Float = height / 2f) {
        val target = scale.coerceIn(minimumScale, maximumScale)
        zoomMatrix.postScale(target / getScale(), target / getScale(), focusX, focusY)
        applyMatrix()
    }

    @Suppress("SENSELESS_COMPARISON")
    private fun updateBaseMatrix() {
        // The image view's constructor may set the drawable or scale type before these fields exist.
        if (baseMatrix == null) return
        // With no drawable, both matrices keep their previous values.
        val d = drawable ?: return
        baseMatrix.reset()
        // At zero view size or zero intrinsic size, the base stays identity and the image sits at
        // its intrinsic size.
        if (width > 0 && height > 0 && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            val src = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            val dst = RectF(paddingLeft.toFloat(), paddingTop.toFloat(), width - paddingRight.toFloat(), height - paddingBottom.toFloat())
            // Any other scale type, including null, CENTER_CROP and CENTER, fits centred.
            baseMatrix.setRectToRect(src, dst, when (zoomScaleType) {
                ScaleType.FIT_START -> Matrix.ScaleToFit.START
                ScaleType.FIT_END -> Matrix.ScaleToFit.END
                ScaleType.FIT_XY -> Matrix.ScaleToFit.FILL
                else -> Matrix.ScaleToFit.CENTER
            })
        }
        // Every refit returns to scale 1.
        zoomMatrix.reset()
        applyMatrix()
    }

    /** Keeps the zoomed image over the view (centred when smaller), then shows it. */
    private fun applyMatrix() {
        // The zoomed image rect in screen pixels, used to clamp the translation.
        val rect = baseRect().also { zoomMatrix.mapRect(it) }
        // If the extent fits in size, it is centred. Otherwise a gap at the start or at the end is
        // closed. For example, size 1000 with extent 100..700 moves by 100 to 200..800, and extent
        // 50..1550 moves by -50.
        fun shift(start: Float, end: Float, size: Float) = when {
            end - start <= size -> (size - (end - start)) / 2 - start
            start > 0 -> -start
            end < size -> size - end
            else -> 0f
        }
        zoomMatrix.postTranslate(shift(rect.left, rect.right, width.toFloat()), shift(rect.top, rect.bottom, height.toFloat()))
        drawMatrix.set(baseMatrix)
        // Post-concatenation applies the base first and then the zoom.
        drawMatrix.postConcat(zoomMatrix)
        imageMatrix = drawMatrix
        renderersList.toList().forEach { it.onZoomChanged() }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The order is renderers behind, then the image, then renderers over it.
        renderersList.toList().forEach { it.drawBehind(canvas) }
        super.onDraw(canvas)
        renderersList.toList().forEach { it.draw(canvas) }
    }

    /**
     * Only the zoom is inverted, so the point comes out in base coordinates, not drawable pixels.
     */
    private fun toBase(e: MotionEvent): FloatArray = floatArrayOf(e.x, e.y).also {
        Matrix().apply { zoomMatrix.invert(this) }.mapPoints(it)
    }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // scaleFactor is the ratio since the last event, so it is multiplied onto the current
            // scale.
            setScale(getScale() * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // A new touch stops a running fling, which also ends its animation loop.
            scroller.forceFinished(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // Panning is skipped while pinching, so the pinch alone moves the image around its
            // focus.
            if (scaleDetector.isInProgress) return false
            // dx and dy are the previous position minus the current one, so they are negated to
            // follow the finger.
            zoomMatrix.postTranslate(-dx, -dy)
            applyMatrix()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            val rect = baseRect().also { zoomMatrix.mapRect(it) }
            // The fling starts at 0,0, bounded by how far the image overhangs each side. For
            // example, right = 1500 in a 1000-wide view gives minX -500, and left = -200 gives
            // maxX 200. An image that fits gets 0..0.
            scroller.fling(0, 0, vx.toInt(), vy.toInt(),
                (width - rect.right).toInt().coerceAtMost(0), (-rect.left).toInt().coerceAtLeast(0),
                (height - rect.bottom).toInt().coerceAtMost(0), (-rect.top).toInt().coerceAtLeast(0))
            // The runnable remembers the last scroller position and applies only the delta each
            // frame. It stops once computeScrollOffset returns false.
            postOnAnimation(object : Runnable {
                var x = 0
                var y = 0
                override fun run() {
                    if (!scroller.computeScrollOffset()) return
                    zoomMatrix.postTranslate((scroller.currX - x).toFloat(), (scroller.currY - y).toFloat())
                    x = scroller.currX
                    y = scroller.currY
                    applyMatrix()
                    postOnAnimation(this)
                }
            })
            return true
        }

        // With scales 1, 2 and 4: 1 goes to 2, 2 or 3 go to 4, and 4 goes back to 1.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val scale = getScale()
            setScale(
                when {
                    scale < mediumScale -> mediumScale
                    scale < maximumScale -> maximumScale
                    else -> minimumScale
                }, e.x, e.y
            )
            return true
        }

        // Delivered only after the double-tap timeout, so the first tap of a double tap never
        // reaches the renderers.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val (x, y) = toBase(e)
            if (renderersList.toList().none { it.onTap(x, y) }) performClick()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val (x, y) = toBase(e)
            if (renderersList.toList().none { it.onLongPress(x, y) }) performLongClick()
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The scale detector goes first so that isInProgress is current when onScroll checks it;
        // every event is consumed.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // A zoomed image keeps the gesture from the scrolling parent.
        parent?.requestDisallowInterceptTouchEvent(getScale() > minimumScale)
        return true
    }
}

package pdf.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.view.ZoomView
import page.box.PageBox

/**
 * The page's boxes over the image. They are drawn when boxesEnabled, at an opacity that follows
 * the blink progress. A tap on a box (article boxes excepted) hands it to its click handling; a
 * long press does so for an article box when longPressEnabled. On a spread the second page's
 * boxes sit on the right part of the image, that page's ratio wide. Hits are tested with
 * doubleZoomPadding around each box.
 */
class BoxRenderer(
    private val boxes: List<PageBox>,
    private val secondPage: Page?,
    private val boxesEnabled: Boolean,
    private val longPressEnabled: Boolean,
    private val doubleZoomPadding: Float
) : ZoomView.Renderer() {

    private val paint = Paint().apply { color = Color.BLUE }
    private var progress = 0

    fun getBoxes(): Collection<PageBox>? = boxes

    /** Blink progress, 0..100. */
    fun setProgress(progress: Int) {
        this.progress = progress
    }

    /** The box's place in the view's base coordinates. */
    fun place(pageBox: PageBox): RectF {
        val image = zoomView?.baseRect() ?: return RectF()
        val second = secondPage
        val page = if (second == null) image else {
            val split = image.right - image.height() * second.ratio
            if (pageBox.pageNumber == second.number) RectF(split, image.top, image.right, image.bottom)
            else RectF(image.left, image.top, split, image.bottom)
        }
        val f = pageBox.toRectF()
        return RectF(
            page.left + f.left * page.width(), page.top + f.top * page.height(),
            page.left + f.right * page.width(), page.top + f.bottom * page.height()
        )
    }

    private fun find(x: Float, y: Float, articles: Boolean): PageBox? = boxes.lastOrNull {
        (it.box is ArticleBox) == articles &&
            place(it).apply { inset(-doubleZoomPadding, -doubleZoomPadding) }.contains(x, y)
    }

    override fun draw(canvas: Canvas) {
        if (!boxesEnabled) return
        val matrix = zoomView?.getZoomMatrix() ?: return
        paint.alpha = 40 + progress * 16 / 10
        boxes.forEach { canvas.drawRect(place(it).also { r -> matrix.mapRect(r) }, paint) }
    }

    override fun onTap(x: Float, y: Float): Boolean =
        find(x, y, articles = false)?.let { it.onClick(it.box); true } ?: false

    override fun onLongPress(x: Float, y: Float): Boolean =
        longPressEnabled && (find(x, y, articles = true)?.let { it.onClick(it.box); true } ?: false)
}

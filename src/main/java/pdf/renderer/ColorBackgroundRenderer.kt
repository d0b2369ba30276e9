package pdf.renderer

import android.graphics.Canvas
import androidx.annotation.ColorInt
import com.evdarix.onereader.feature.zoom.view.ZoomView

/** Fills the view with one colour behind the image. */
class ColorBackgroundRenderer(@ColorInt private val color: Int) : ZoomView.Renderer() {
    override fun drawBehind(canvas: Canvas) {
        canvas.drawColor(color)
    }
}

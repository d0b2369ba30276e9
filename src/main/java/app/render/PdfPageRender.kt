package app.render

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer

/**
 * Renders this page into [bitmap]; no clip and no transform by default,
 * rendered for display unless [renderMode] says otherwise.
 */
fun PdfRenderer.Page.renderToBitmap(
    bitmap: Bitmap,
    destClip: Rect? = null,
    transform: Matrix? = null,
    renderMode: Int = PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
) {
    // Member functions win over extensions in Kotlin, so this calls PdfRenderer's own render and
    // does not recurse.
    render(
        bitmap,
        destClip,
        transform,
        renderMode
    )
}

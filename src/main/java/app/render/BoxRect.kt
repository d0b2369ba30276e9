/*
 * Converts a box's origin and size into left, top, right and bottom edges.
 */
package app.render

import android.graphics.RectF
import com.evdarix.onereader.data.product.Box

internal fun Box.toRectF(): RectF = RectF(x, y, x + width, y + height)

/*
 * Builds a ripple drawable over a rounded rectangle filled from a colour state list and, when a
 * border colour is given, outlined with a one-dp stroke.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import app.colors.dpToPx

fun createRippleBackground(
    cornerRadiusDp: Int,
    backgroundColor: ColorStateList,
    rippleColor: ColorStateList,
    borderColor: ColorStateList?
): Drawable {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.RECTANGLE
    // Eight values, an x and a y radius for each of the four corners, all set to the same pixel
    // size.
    shape.cornerRadii = (0..7).map { cornerRadiusDp.dpToPx().toFloat() }.toFloatArray()
    shape.color = backgroundColor

    if (borderColor != null) {
        shape.setStroke(1.dpToPx(), borderColor)
    }

    // With a null mask, the ripple is clipped to the shape's content.
    return RippleDrawable(rippleColor, shape, null)
}

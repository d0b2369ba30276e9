/*
 * Resolves rubric and loading colors by display mode. rubricBackgroundColors keeps the resource's
 * per-state colors and throws through !! if none is returned. loadingColors wraps one color for
 * every state, and rubricTintColor returns a plain Int. The last two resolve the same resources as
 * getLoadingColor and getRubricTint, so their mappings must be kept in step.
 */
package app.colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode

internal fun DisplayMode.rubricBackgroundColors(context: Context): ColorStateList {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_rubric_background
        DisplayMode.LIGHT -> R.color.or_rubric_background_light
        DisplayMode.DARK -> R.color.or_rubric_background_dark
    }
    return ContextCompat.getColorStateList(context, colorId)!!
}

internal fun DisplayMode.loadingColors(context: Context): ColorStateList {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_loading_color
        DisplayMode.LIGHT -> R.color.or_loading_color_light
        DisplayMode.DARK -> R.color.or_loading_color_dark
    }
    return ColorStateList.valueOf(ContextCompat.getColor(context, colorId))
}

internal fun DisplayMode.rubricTintColor(context: Context): Int {
    val colorId = when (this) {
        DisplayMode.AUTO -> R.color.or_rubric_tint
        DisplayMode.LIGHT -> R.color.or_rubric_tint_light
        DisplayMode.DARK -> R.color.or_rubric_tint_dark
    }
    return ContextCompat.getColor(context, colorId)
}

/*
 * Converts dp to pixels at the system display density and truncates the result, so 3 dp at density
 * 2.625 gives 7 px.
 */
package app.colors

import android.content.res.Resources

internal fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/*
 * Restarts from full opacity on each update, so a stopped frame never stays dimmed.
 */
package com.evdarix.onereader.feature.base.view.shimer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Loading frame: blinks its content while animated. */
class ShimmerFrameLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun update(isAnimated: Boolean) {
        animate().cancel()
        alpha = 1f
        // One fade to half opacity over 800 ms, not repeated.
        if (isAnimated) animate().alpha(0.5f).setDuration(800).start()
    }
}

package pdf.animation

import android.animation.ValueAnimator

/** Runs the boxes' blink: a progress from 0 up to 1 and back, twice. */
class BoxBlinkAnimation {
    private var animator: ValueAnimator? = null

    fun animate(onProgress: (Float) -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f).apply {
            duration = 1600
            addUpdateListener { onProgress(it.animatedValue as Float) }
            start()
        }
    }
}

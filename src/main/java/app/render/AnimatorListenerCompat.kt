/*
 * Supplies empty start, end and cancel callbacks, so implementers still must supply
 * onAnimationRepeat.
 */
package app.render

import android.animation.Animator

interface AnimatorListenerCompat : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}
}

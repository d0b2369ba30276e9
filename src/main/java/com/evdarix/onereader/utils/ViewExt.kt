package com.evdarix.onereader.utils

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.util.Size
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

private const val ANIMATION_DURATION = 300L

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.updateVisibility(visible: Boolean) = if (visible) show() else hide()

/**
 * Laid-out size of this view, or null before its first layout (the renderer then uses its own size).
 */
val View.size: Size?
    get() = if (width > 0 && height > 0) Size(width, height) else null

fun View.animateAlpha(alpha: Float) {
    animate().alpha(alpha).setDuration(ANIMATION_DURATION).start()
}

/**
 * From [start] to [end], or back when [reverse].
 */
fun TextView.animateBackgroundTintChange(@ColorRes start: Int, @ColorRes end: Int, reverse: Boolean) {
    animateColor(start, end, reverse) { ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(it)) }
}

fun TextView.animateTextColorChange(@ColorRes start: Int, @ColorRes end: Int, reverse: Boolean) {
    animateColor(start, end, reverse) { setTextColor(it) }
}

private fun View.animateColor(@ColorRes start: Int, @ColorRes end: Int, reverse: Boolean, apply: (Int) -> Unit) {
    val colors = listOf(ContextCompat.getColor(context, start), ContextCompat.getColor(context, end))
    val (from, to) = if (reverse) colors.reversed() else colors
    ValueAnimator.ofObject(ArgbEvaluator(), from, to).apply {
        duration = ANIMATION_DURATION
        addUpdateListener { apply(it.animatedValue as Int) }
    }.start()
}

fun ProgressBar.setProgressWithAnimation(progress: Int) {
    ObjectAnimator.ofInt(this, "progress", progress).setDuration(ANIMATION_DURATION).start()
}

/**
 * Slides the view up out of sight when [hidden], back to its place otherwise.
 */
fun View.translateToTop(hidden: Boolean) {
    animate().translationY(if (hidden) -height.toFloat() else 0f).setDuration(ANIMATION_DURATION).start()
}

/**
 * Slides the view down by [distance] (its height by default) when [hidden], back otherwise, shown
 * first; [onEnd] runs when the slide ends.
 */
fun View.translateToBottom(hidden: Boolean, onEnd: () -> Unit = {}, distance: Float = height.toFloat()) {
    if (!hidden) show()
    animate().translationY(if (hidden) distance else 0f).setDuration(ANIMATION_DURATION)
        .withEndAction(onEnd).start()
}

private fun View.slide(fromX: Float, toX: Float, fromAlpha: Float, toAlpha: Float, onEnd: () -> Unit) {
    translationX = fromX
    alpha = fromAlpha
    animate().translationX(toX).alpha(toAlpha).setDuration(ANIMATION_DURATION).withEndAction(onEnd).start()
}

fun View.translateFromLeftToCurrentPositionWithAlpha(onEnd: () -> Unit = {}) = slide(-width.toFloat(), 0f, 0f, 1f, onEnd)

fun View.translateFromRightToCurrentPositionWithAlpha(onEnd: () -> Unit = {}) = slide(width.toFloat(), 0f, 0f, 1f, onEnd)

fun View.translateFromCurrentPositionToLeftWithAlpha(onEnd: () -> Unit = {}) = slide(0f, -width.toFloat(), 1f, 0f, onEnd)

fun View.translateFromCurrentPositionToRightWithAlpha(onEnd: () -> Unit = {}) = slide(0f, width.toFloat(), 1f, 0f, onEnd)

/**
 * A horizontal pager made of a RecyclerView starts dragging only after a longer move (four touch
 * slops), so vertical scrolls inside a page are not taken for page swipes.
 */
fun RecyclerView.reduceDragSensitivity() {
    val field = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
    field.set(this, field.get(this) as Int * 4)
}

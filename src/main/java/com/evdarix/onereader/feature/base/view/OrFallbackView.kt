/*
 * Shows an error pop-in over its own area: the progress bar is hidden, the pop-in filled and
 * shown, then this view made visible; dismiss hides the pop-in and this view.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.databinding.FallbackViewBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

/**
 * Stands in for a screen that cannot show its content: an error pop-in with retry and close.
 */
class OrFallbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = FallbackViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * retry and close go straight to PopInView, so a null retry hides its retry button.
     */
    fun show(title: String, message: String, @DrawableRes image: Int, retry: (() -> Unit)?, close: () -> Unit) {
        binding.fallbackProgressBar.hide()
        binding.fallbackPopinView.show(title, message, image, retry, close)
        show()
    }

    /**
     * The progress bar stays hidden as show left it.
     */
    fun dismiss() {
        binding.fallbackPopinView.hide()
        hide()
    }
}

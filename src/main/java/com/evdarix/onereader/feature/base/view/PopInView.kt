/*
 * Fills and shows a card in one call: texts, picture, button labels and click handlers are set on
 * each call, replacing earlier ones, so the same view can be reused for another message.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.databinding.PopInViewBinding
import com.evdarix.onereader.R
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

/**
 * A card with a picture, a title, a message, a main button (retry) and a secondary one (close).
 */
class PopInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = PopInViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Without [retry] the main button is hidden.
     */
    fun show(title: String, message: String, @DrawableRes image: Int, retry: (() -> Unit)?, close: () -> Unit) {
        binding.popinTitle.text = title
        binding.popinMessage.text = message
        binding.popinIllustration.setImageResource(image)
        binding.popinMainButton.setText(R.string.or_retry)
        // The handler is set even when retry is null; the button is then hidden, and a tap would
        // do nothing.
        binding.popinMainButton.setOnClickListener { retry?.invoke() }
        if (retry != null) binding.popinMainButton.show() else binding.popinMainButton.hide()
        binding.popinSecondaryButton.setText(R.string.or_close)
        binding.popinSecondaryButton.setOnClickListener { close() }
        // Makes the card itself visible after filling it, so callers need no separate show.
        show()
    }
}

/*
 * Parses HTML in legacy mode, replaces each URLSpan with a span that sends taps to one static
 * listener, and shows the text with trailing whitespace trimmed. The listener is shared by all
 * instances, so the last one set applies everywhere, and with none set a tap falls back to the
 * usual URLSpan behaviour.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/**
 * A TextView showing article HTML. Its links go to the external-link listener set on the class
 * (the article reader's view model hands them to the host app).
 */
open class OrTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    open fun setHtml(html: String) {
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // Collected before the loop, so removing and adding spans while iterating does not change
        // the array.
        val links = text.getSpans(0, text.length, URLSpan::class.java)
        links.forEach {
            val start = text.getSpanStart(it)
            val end = text.getSpanEnd(it)
            text.removeSpan(it)
            // The new span covers exactly the range of the removed one.
            text.setSpan(ExternalLinkSpan(it.url), start, end, 0)
        }
        // LinkMovementMethod is installed only when links exist, since it makes the view handle
        // touches on its text.
        movementMethod = if (links.isEmpty()) null else LinkMovementMethod.getInstance()
        // trimEnd drops the newlines that fromHtml adds after the last paragraph.
        setText(text.trimEnd())
    }

    private class ExternalLinkSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            // The Elvis fallback runs only when the listener is null, since invoke otherwise
            // returns Unit.
            externalLinkListener?.invoke(url) ?: super.onClick(widget)
        }
    }

    companion object {
        private var externalLinkListener: ((String) -> Unit)? = null

        @JvmStatic
        fun setExternalLinkListener(listener: ((String) -> Unit)?) {
            externalLinkListener = listener
        }
    }
}

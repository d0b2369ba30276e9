/*
 * Lets OrTextView parse the HTML first, then enlarges and bolds the first character of the result.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet

/**
 * An article paragraph whose first letter is shown three times larger and bold.
 */
class DropCapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : OrTextView(context, attrs) {

    override fun setHtml(html: String) {
        super.setHtml(html)
        val text = SpannableStringBuilder(text)
        // Skipped for empty text, where the span range 0 to 1 would be out of bounds; the first
        // character can be a space, since only the end is trimmed.
        if (text.isNotEmpty()) {
            text.setSpan(RelativeSizeSpan(3f), 0, 1, 0)
            text.setSpan(StyleSpan(Typeface.BOLD), 0, 1, 0)
            setText(text)
        }
    }
}

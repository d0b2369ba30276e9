/*
 * Turns text that may contain a highlight tag pair into a Spanned with a HighlightSpan over the
 * tagged words. If nothing matches, or if the tagged text is not found after HTML parsing, the
 * original string comes back unchanged as a SpannedString.
 */
package app.summary2

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import app.ui.HighlightSpan

fun String.highlight(context: Context): Spanned = highlightText(this, context)

fun highlightText(string: String, context: Context): Spanned {
    // '.' does not match line breaks, so a match stays on one line. For foo <em
    // class="highlight">bar</em> baz, group 2 is "bar", the untagged text is "foo bar baz" and the
    // span runs from 4 to 7.
    val regex = Regex("(.*)<em class=\"highlight\">(.*)</em>(.*)", RegexOption.MULTILINE)
    val groups = regex.find(string)?.groups ?: return SpannedString(string)
    val highlighted = if (groups.size == 1) groups.first()!!.value else groups[2]!!.value

    val untagged = regex.replace(string, "$1$2$3") // drop the highlight tags, keep their text
    val fromHtml = Html.fromHtml(untagged)
    val spannable = SpannableString.valueOf(fromHtml)
    val start = spannable.indexOf(highlighted)
    val end = start + highlighted.length

    if (start != -1 && end != -1) {
        val span = HighlightSpan(
            context,
            android.R.color.holo_red_light,
            highlighted
        )
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } else {
        return SpannedString(string)
    }

    return spannable
}

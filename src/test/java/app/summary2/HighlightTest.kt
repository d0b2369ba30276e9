/*
 * Checks that the highlight extension strips the search API's em markup and puts one HighlightSpan
 * on the hit, and that text without tags comes back unchanged.
 */
package app.summary2

import android.text.Spanned
import app.ui.HighlightSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The search API's highlight markup becomes plain text with the hit underlined. */
@RunWith(RobolectricTestRunner::class)
class HighlightTest {
    @Test
    fun marksTheHighlightedWord() {
        val text = "City budget <em class=\"highlight\">approved</em>".highlight(RuntimeEnvironment.getApplication())
        assertEquals("City budget approved", text.toString())
        val span = text.getSpans(0, text.length, HighlightSpan::class.java).single()
        // "City budget " is 12 characters, so the span starts at 12.
        assertEquals(12, text.getSpanStart(span))
        assertEquals("no tag", "no tag".highlight(RuntimeEnvironment.getApplication()).toString())
    }
}

/*
 * Checks the app's own text, util, random and font helpers against set inputs. Number parsing must
 * yield null on bad text. The append helpers write nulls as "null". SafeLazy must retry after a
 * failing initialiser, and the random adapter must follow a Kotlin Random draw for draw. The
 * Robolectric runner supplies the application context used by the font test.
 */
package app

import android.content.res.TypedArray
import app.font.TypedArrayFonts
import app.random.KotlinRandomAdapter
import app.text.append
import app.text.appendRange
import app.text.toBigDecimalOrNull
import app.text.toBigIntegerOrNull
import app.text.toDoubleOrNull
import app.text.toFloatOrNull
import app.util.SafeLazy
import app.util.addSuppressed
import app.util.stackTraceToString
import app.util.suppressedExceptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class LibraryCopiesTest {

    @Test
    fun numbersParseOrGiveNull() {
        assertEquals(1.5f, "1.5".toFloatOrNull())
        assertEquals(1000.0, " 1e3 ".toDoubleOrNull())
        // A hex float: 0x1p8 is 1 × 2^8 = 256.
        assertEquals(256.0, "0x1p8".toDoubleOrNull())
        assertNull("1,5".toFloatOrNull())
        assertNull("".toDoubleOrNull())
        // Radix 16 with a sign: ff is 255, so "-ff" gives -255.
        assertEquals(BigInteger("-255"), "-ff".toBigIntegerOrNull(16))
        assertNull("-".toBigIntegerOrNull())
        assertNull("12a".toBigIntegerOrNull())
        // MathContext(3) keeps three significant digits, so 1.2345 becomes 1.23.
        assertEquals(BigDecimal("1.23"), "1.2345".toBigDecimalOrNull(MathContext(3)))
        assertNull("x".toBigDecimalOrNull())
        // An invalid radix must throw rather than give null.
        try {
            "1".toBigIntegerOrNull(1)
            fail()
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun appendHelpersWriteNullsAsText() {
        assertEquals("anullb", StringBuilder().append("a", null, "b").toString())
        assertEquals("1null2", StringBuilder().append(1, null, 2L).toString())
        val appendable: Appendable = StringBuilder()
        // The range is end-exclusive: indices 1 and 2 of "abcd" give "bc".
        assertEquals("bc", appendable.appendRange("abcd", 1, 3).toString())
    }

    @Test
    fun safeLazyInitialisesOnceAndRetriesAfterFailure() {
        var calls = 0
        // The first call throws and the second returns "v2", so a failed initialisation must not
        // be cached.
        val lazy = SafeLazy({ calls++; if (calls == 1) throw IllegalStateException() else "v$calls" })
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        try {
            lazy.value
            fail()
        } catch (expected: IllegalStateException) {
        }
        assertFalse(lazy.isInitialized())
        // Both reads give "v2" and calls ends at 2, so after success the initialiser is not run
        // again.
        assertEquals("v2", lazy.value)
        assertEquals("v2", lazy.value)
        assertTrue(lazy.isInitialized())
        assertEquals(2, calls)
    }

    @Test
    fun throwableHelpers() {
        val error = IllegalStateException("outer")
        error.addSuppressed(error)
        error.addSuppressed(RuntimeException("inner"))
        // The suppressed list is expected to hold only the exception with message "inner".
        assertEquals(listOf("inner"), error.suppressedExceptions.map { it.message })
        assertTrue(error.stackTraceToString().contains("Suppressed: java.lang.RuntimeException: inner"))
    }

    @Test
    fun randomAdapterDrawsFromKotlinRandom() {
        // Both generators share seed 42, so the adapter's draws must equal the plain Random's in
        // order.
        val adapter = KotlinRandomAdapter(Random(42))
        val expected = Random(42)
        assertEquals(expected.nextInt(10), adapter.nextInt(10))
        assertEquals(expected.nextLong(), adapter.nextLong())
        try {
            // Reseeding is not supported and must throw.
            adapter.setSeed(1)
            fail()
        } catch (expected: UnsupportedOperationException) {
        }
    }

    @Test
    fun fontLookupFailsOnAnUnsetAttribute() {
        val context = RuntimeEnvironment.getApplication()
        val array: TypedArray = context.obtainStyledAttributes(intArrayOf(android.R.attr.fontFamily))
        try {
            // The test expects getFont to throw NullPointerException for this attribute; finally
            // recycles the array even when the assertion fails.
            TypedArrayFonts.getFont(array, 0)
            fail()
        } catch (expected: NullPointerException) {
        } finally {
            array.recycle()
        }
    }
}

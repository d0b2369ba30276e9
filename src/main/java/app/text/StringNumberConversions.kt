package app.text

import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext

/**
 * Parses the string as a signed decimal number and returns the result or `null` if the string is not a valid
 * representation of a number.
 */
public fun String.toFloatOrNull(): Float? {
    return try {
        // Input must match ScreenFloatValueRegEx first. Anything parseFloat still rejects is
        // caught and gives null.
        if (ScreenFloatValueRegEx.value.matches(this)) {
            java.lang.Float.parseFloat(this)
        } else null
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Parses the string as a signed decimal number and returns the result or `null` if the string is not a valid
 * representation of a number.
 */
public fun String.toDoubleOrNull(): Double? {
    return try {
        if (ScreenFloatValueRegEx.value.matches(this)) {
            java.lang.Double.parseDouble(this)
        } else null
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Parses the string as a signed [BigInteger] number and returns the result or `null` if the string is not a valid
 * representation of a number.
 */
public fun String.toBigIntegerOrNull(): BigInteger? {
    return toBigIntegerOrNull(radix = 10)
}

/**
 * Parses the string as a signed [BigInteger] number in the specified [radix] and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toBigIntegerOrNull(radix: Int): BigInteger? {
    checkRadix(radix)
    val length = this.length
    // An empty string gives null, because BigInteger("") would throw.
    if (length == 0) return null

    var index = 0
    // A lone character must be a digit, so "-" gives null.
    if (length == 1) {
        val digit = this[index].digitOf(radix)
        if (digit < 0) return null
    }
    else {
        // Only one leading '-' is skipped; for example, "-ff" in radix 16 passes.
        if (this[index] == '-') index++
        for (i in index until length) {
            val digit = this[i].digitOf(radix)
            if (digit < 0) return null
        }
    }

    return BigInteger(this, checkRadix(radix))
}

/**
 * Parses the string as a signed [BigDecimal] number.
 */
public fun String.toBigDecimalOrNull(): BigDecimal? {
    return try {
        if (ScreenFloatValueRegEx.value.matches(this)) {
            BigDecimal(this)
        } else null
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Parses the string as a signed [BigDecimal] number.
 */
public fun String.toBigDecimalOrNull(mathContext: MathContext): BigDecimal? {
    return try {
        if (ScreenFloatValueRegEx.value.matches(this)) {
            // The result is rounded to mathContext. Precision 3 turns "1.2345" into 1.23, and
            // UNNECESSARY throws an uncaught ArithmeticException when rounding is needed.
            BigDecimal(this, mathContext)
        } else null
    } catch (e: NumberFormatException) {
        null
    }
}

package app.text

/**
 * The floating-point grammar that java.lang.Double.valueOf accepts, so that the parsers reject
 * anything parseFloat/parseDouble would not read as a number.
 */
internal object ScreenFloatValueRegEx {
    @JvmField val value = run {
        val digits = "(\\p{Digit}+)"
        val hexDigits = "(\\p{XDigit}+)"
        val exp = "[eE][+-]?$digits"
        val hexString = "(0[xX]$hexDigits(\\.)?)|(0[xX]$hexDigits?(\\.)$hexDigits)"
        val number = "($digits(\\.)?($digits?)($exp)?)|(\\.($digits)($exp)?)|(($hexString)[pP][+-]?$digits)"
        Regex("[\\x00-\\x20]*[+-]?(NaN|Infinity|(($number)[fFdD]?))[\\x00-\\x20]*")
    }
}

/** Returns [radix] when it is a valid radix, else throws IllegalArgumentException. */
internal fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}

/** The value of this digit in [radix], or -1 when it is not a digit of that radix. */
internal fun Char.digitOf(radix: Int): Int = Character.digit(code, radix)
